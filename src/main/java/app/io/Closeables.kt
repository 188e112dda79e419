/*
 * Closes a resource without hiding an earlier failure: with no prior exception a close error
 * propagates, otherwise it is attached to that exception as suppressed.
 */
package app.io

import java.io.Closeable

public fun closeSuppressing(closeable: Closeable?, caughtException: Throwable?) {
    if (closeable == null) return
    if (caughtException == null) {
        closeable.close()
    } else {
        try {
            closeable.close()
        } catch (closeException: Throwable) {
            caughtException.addSuppressed(closeException)
        }
    }
}

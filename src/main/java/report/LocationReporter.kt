package report

import crash.ExceptionCollectHelper

/**
 * Reports location outcomes to the crash collector, so located and failed attempts can be told
 * apart there.
 */
class LocationReporter private constructor() {

    /** A location was received; [msg] holds it as JSON. */
    fun report(msg: String, cause: Throwable?) {
        ExceptionCollectHelper.recordCustomException("location success", msg, cause)
    }

    /** Locating failed or timed out; [msg] says why, [extra] adds details. */
    fun reportFailure(msg: String, extra: String?, cause: Throwable?) {
        ExceptionCollectHelper.recordCustomException("location failure: $msg", extra, cause)
    }

    companion object {
        val instance: LocationReporter by lazy { LocationReporter() }
    }
}

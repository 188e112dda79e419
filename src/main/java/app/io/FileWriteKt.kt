/*
 * Writes text or bytes to a file, encoding text as UTF-8 unless a charset is given; existing
 * content is replaced.
 */
package app.io

import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset

public fun File.writeText(text: String, charset: Charset = Charsets.UTF_8): Unit = writeBytes(text.toByteArray(charset))

public fun File.writeBytes(array: ByteArray): Unit = FileOutputStream(this).use {
    it.write(array)
}

package app.io

import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.io.Writer

/**
 * Copies all characters from this reader to the given [out] writer.
 *
 * The reader is not closed at the end of operation, so it can be further used to read remaining characters.
 *
 * @return the number of characters copied.
 */
public fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    // The count is a Long so inputs beyond Int.MAX_VALUE characters are still counted correctly.
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    // Only -1 marks the end of the stream; any other result, including 0, is written and counted.
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

/** Returns a sequence of lines read from this buffered reader. */
public fun BufferedReader.lineSequence(): Sequence<String> = LineSequence(this).constrainOnce()

/**
 * Reads this reader completely and returns its content as a string.
 *
 * The content is copied to a `StringWriter` of default capacity and then converted to a string.
 */
public fun Reader.readText(): String {
    // The whole content is held in memory, and the reader is left open.
    val buffer = StringWriter()
    copyTo(buffer)
    return buffer.toString()
}

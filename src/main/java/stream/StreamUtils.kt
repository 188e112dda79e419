package stream

import java.io.InputStream

/**
 * Reads a whole stream as UTF-8 text and closes it; a null stream gives "".
 */
object StreamUtils {
    @JvmStatic
    fun readToString(stream: InputStream?): String {
        if (stream == null) return ""
        return stream.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}

/*
 * Forces left-to-right display by wrapping non-empty text in U+202D and U+202C override marks plus
 * BidiFormatter.unicodeWrap. If that throws, it strips Arabic-block characters instead. Null or
 * empty input gives "".
 */
package com.veldelor.goods.util

import android.text.BidiFormatter
import android.text.TextUtils

object BidiTextWrapper {

    private fun stripArabicChars(str: String?): String {
        if (TextUtils.isEmpty(str)) return ""
        str!!
        val cleaned = str.replace("[\u0600-\u06ff]".toRegex(), "")
        // If every character was Arabic, the cleaned text is empty, so the input is returned
        // unchanged.
        return if (!TextUtils.isEmpty(cleaned)) cleaned else str
    }

    fun wrapBidiLtr(str: String?): String {
        if (TextUtils.isEmpty(str)) return ""
        str!!
        try {
            return BidiFormatter.getInstance().unicodeWrap("\u202d" + str + "\u202c")
        } catch (e: Exception) {
            return stripArabicChars(str)
        }
    }
}

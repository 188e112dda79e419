/*
 * Reports whether the default locale's language code is one of five fixed codes. Each property
 * reads Locale.getDefault() on every access, so a locale change shows up on the next read.
 */
package app.locale

import java.util.Locale

object LanguageChecker {
    val language: String
        get() {
            return Locale.getDefault().language
        }

    val isArabic: Boolean
        get() {
            return "ar" == language
        }

    val isHebrew: Boolean
        get() {
            return "iw" == language
        }

    val isChinese: Boolean
        get() {
            return "zh" == language
        }

    val isJapanese: Boolean
        get() {
            return "ja" == language
        }

    val isThai: Boolean
        get() {
            return "th" == language
        }
}

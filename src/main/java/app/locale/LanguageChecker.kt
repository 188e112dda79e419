package app.locale

import java.util.Locale

object LanguageChecker {
    /**
     * Read on every access, so a change of default locale is seen without caching.
     */
    val language2: String
        get() {
            return Locale.getDefault().language
        }

    val isArabic: Boolean
        get() {
            return "ar" == language2
        }

    val isHebrew: Boolean
        get() {
            // Locale.getLanguage() on Android reports Hebrew as the legacy code "iw", so "he"
            // would not match.
            return "iw" == language2
        }

    val isChinese: Boolean
        get() {
            return "zh" == language2
        }

    val isJapanese: Boolean
        get() {
            return "ja" == language2
        }

    val isThai: Boolean
        get() {
            return "th" == language2
        }
}

/*
 * Stores and reads the app's language code through the host bridge's string store under
 * "language_key". When nothing is stored, it falls back to the device locale. savedLanguage yields
 * "zh", "en" or an empty string, and never null.
 */
package app.language

import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import app.mapnav.HostBridgeHolder
import com.veldelor.goods.base.bean.LanguageData
import java.util.ArrayList
import java.util.Locale

object LanguageManager {
    private val languages = ArrayList<LanguageData>()
    init {
        languages.add(LanguageData("简体中文", "zh"))
        languages.add(LanguageData("English", "en"))
    }

    // Saved language; when none is saved, "zh" or "en" is taken from the system language
    val savedLanguage: String
        get() {
            var language: String? = HostBridgeHolder.getInstance().getBridge().getString("language_key")
            // Both null and empty stored values trigger the fallback.
            if (TextUtils.isEmpty(language)) {
                val systemLanguage = getSystemLanguage()
                // Matching uses contains. A device language of "en" yields "en"; "fr" keeps the
                // empty value, so the getter returns "".
                language = if (systemLanguage.contains("zh")) "zh" else if (systemLanguage.contains("en")) "en" else language
            }

            return if (!TextUtils.isEmpty(language)) language!! else ""
        }

    fun getSystemLanguage(): String {
        return getSystemLocale().language
    }

    private fun getSystemLocale(): Locale {
        val locale: Locale
        locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and above, the first entry of the user's preferred locale list is used.
            LocaleList.getDefault().get(0)
        } else {
            Locale.getDefault()
        }
        return locale
    }

    fun saveLanguage(languageData: String) {
        // The value is stored as given; saving an empty string makes the next read fall back to
        // the system language.
        HostBridgeHolder.getInstance().getBridge().putString("language_key", languageData)
    }
}

/*
 * Applies a language code to a Context's resources and to the JVM default locale. Any code
 * containing "en" maps to English; every other non-empty code maps to Simplified Chinese. Empty
 * input changes nothing.
 */
package app.language

import android.content.Context
import android.text.TextUtils
import java.util.Locale

object LocaleSwitcher {
    fun applyLanguage(context: Context, newLanguage: String) {
        if (TextUtils.isEmpty(newLanguage)) return

        val resources = context.resources
        val configuration = resources.configuration
        val newLoc = toLocale(newLanguage)
        configuration.setLocale(newLoc)
        resources.updateConfiguration(configuration, resources.displayMetrics)
        // The default locale also changes, so later Locale.getDefault calls anywhere in the
        // process see the new language.
        Locale.setDefault(newLoc)
    }

    private fun toLocale(newLanguage: String): Locale {
        return if (newLanguage.contains("en")) {
            Locale.ENGLISH
        } else {
            Locale.SIMPLIFIED_CHINESE
        }
    }
}

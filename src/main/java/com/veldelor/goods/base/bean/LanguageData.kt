/*
 * Holds one language as a display name and value pair.
 */
package com.veldelor.goods.base.bean

data class LanguageData(var languageName: String, var languageValue: String)

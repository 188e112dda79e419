/*
 * Decides whether a search key names a brand by comparing it with a brand keyword list, a consign
 * name and a brand name after normalization. It then picks the matching entry from a list of
 * search-key matches.
 */
package com.veldelor.goods.util

import android.text.TextUtils
import com.veldelor.goods.bean.MatchBrandResult
import com.veldelor.goods.bean.SearchKeyMatchBean
import java.util.Locale

object SearchKeyMatcher {

    @JvmStatic
    fun matchesSearchKey(searchKey: String?, brandKeyword: String?, consignName: String?, brandName: String?): Boolean {
        // An empty key, or a key that is only whitespace, never matches.
        if (TextUtils.isEmpty(searchKey)) return false
        val normalizedSearchKey = normalizeKeyword(searchKey!!)
        if (TextUtils.isEmpty(normalizedSearchKey)) return false

        if (!TextUtils.isEmpty(brandKeyword)) {
            val keywordPart = normalizeKeyword(brandKeyword!!)
            // A '#' splits the keyword into alternatives, and the key must equal one of them
            // exactly. For example, keyword "Air Max#AM" matches the key "airmax" or "am".
            if (keywordPart.contains("#")) {
                // Trailing empty parts are dropped here, and inner empty parts such as those from
                // "a##b" are skipped below.
                val parts = keywordPart.split("#").dropLastWhile { it.isEmpty() }.toTypedArray()
                for (part in parts) {
                    if (!TextUtils.isEmpty(part) && normalizedSearchKey == normalizeKeyword(part)) {
                        return true
                    }
                }
            } else {
                // Without '#', the whole normalized keyword must equal the key. A partial overlap
                // does not count.
                if (normalizedSearchKey == keywordPart) return true
            }
        }
        if (!TextUtils.isEmpty(consignName) && normalizedSearchKey == normalizeKeyword(consignName!!)) {
            return true
        }
        if (!TextUtils.isEmpty(brandName) && normalizedSearchKey == normalizeKeyword(brandName!!)) {
            return true
        }
        return false
    }

    fun findMatchingBrand(searchKeyMatches: List<SearchKeyMatchBean>?, matchKey: String?): MatchBrandResult? {
        if (searchKeyMatches.isNullOrEmpty() || TextUtils.isEmpty(matchKey)) return null
        var matchedBrand: SearchKeyMatchBean? = null
        for (bean in searchKeyMatches) {
            // Only entries with associationType 1 and non-null associationInfo are considered.
            if (bean.associationType != 1 || bean.associationInfo == null) continue
            val info = bean.associationInfo!!
            if (matchesSearchKey(matchKey, info.brandKeyword, info.consignName, info.brandName)) {
                // Keeps scanning and overwriting, so the last matching entry in the list wins.
                matchedBrand = bean
            }
        }
        // matchKey is non-empty here because the guard at the top returned for an empty key.
        return if (matchedBrand != null) MatchBrandResult(matchKey!!, matchedBrand) else null
    }

    fun normalizeKeyword(keyword: String): String {
        if (TextUtils.isEmpty(keyword)) return ""
        // Removes all whitespace and lowercases using the default locale. For example, " Air Max "
        // gives "airmax".
        return keyword.replace("\\s+".toRegex(), "").lowercase(Locale.getDefault())
    }
}

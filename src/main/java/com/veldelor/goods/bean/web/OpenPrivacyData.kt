/*
 * The key is nullable but defaults to empty, while the value is non-nullable.
 */
package com.veldelor.goods.bean.web

data class OpenPrivacyData(var key: String? = "", var value: String = "")

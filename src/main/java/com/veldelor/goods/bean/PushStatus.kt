/*
 * Holds a nullable scene id that defaults to an empty string rather than null.
 */
package com.veldelor.goods.bean

data class PushStatus(
    var sceneId: String? = ""
)

/*
 * Pairs a notification type with a scene id held as String, not Long.
 */
package com.veldelor.goods.bean

data class LiveNotifyData(var notifyType: Int = 0,
                          var sceneId: String = "")

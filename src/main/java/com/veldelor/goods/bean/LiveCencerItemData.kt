/*
 * Describes one live scene entry and reports its scene status as the ItemTypeProvider item type.
 */
package com.veldelor.goods.bean

import adapter.ItemTypeProvider

data class LiveCencerItemData(
    var accountAvatar: String,
    var anchorName: String,
    var coverImgUrl: String,
    var liveSceneRouter: String,
    var sceneId: Long,
    var sceneName: String,
    var sceneStatus: Int = 0,
    var livingM3u8Url: String,
    var livingUrl:String,
    var isAttentionAnchor: Int = 0,
    var anchorId: String = "",
    var liveScenesTimeDesc: String = "",
    var storeName: String = ""
): ItemTypeProvider {
    /**
     * Returns sceneStatus directly, which is 0 when not given.
     */
    override fun getItemType(): Int = sceneStatus
}

/*
 * Plain class with reference equality, holding two flags, a path and an optional LocalMedia.
 */
package com.veldelor.imageswitcher.ben

import com.luck.picture.lib.entity.LocalMedia

class ZhierLocalMedia (
    var isAdd:Boolean = false,
    var path:String = "",
    var isNetworkImg:Boolean = false,
    var mLocalMedia: LocalMedia? = null
)

/*
 * Callbacks for each step of the authorize-then-bind flow that ShareLoginHelper drives.
 */
package share

import com.veldelor.goods.bean.OtherAccountBean
import com.umeng.socialize.bean.SHARE_MEDIA

interface ShareAuthListener {
    //绑定三方平台账号成功
    fun onBindSuccess(media: SHARE_MEDIA, list: List<OtherAccountBean>?)
    fun onBindError(media: SHARE_MEDIA, errorMsg: String)
    //授权登录成功
    fun onAuthSuccess(media: SHARE_MEDIA,)
    //未安装微信，无法授权
    fun onAuthCancel(media: SHARE_MEDIA)
}

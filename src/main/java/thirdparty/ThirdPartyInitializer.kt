package thirdparty

import android.app.Application
import com.umeng.socialize.PlatformConfig

/**
 * Start-up set-up of the third-party share platforms (the app keys each platform needs before a
 * share or sign-in). Runs once per process.
 */
object ThirdPartyInitializer {
    private var done = false

    fun init(app: Application) {
        if (done) return
        done = true
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
    }
}

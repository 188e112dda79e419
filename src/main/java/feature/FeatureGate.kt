package feature

import android.app.Activity
import com.veldelor.goods.app.ChannelChecker
import com.veldelor.goods.live.livehome.livehome.LiveHomeActivity

/**
 * Gate of the live features: open when the base config turns live on. The live room is an
 * exclusive page: one live room at a time on the activity stack.
 */
object FeatureGate {

    fun isEnabled(): Boolean = ChannelChecker.isLiveEnabled()

    fun isExclusivePage(activity: Activity?): Boolean = activity is LiveHomeActivity
}

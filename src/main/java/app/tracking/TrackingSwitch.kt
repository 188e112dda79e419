/*
 * Switches recording on or off. When ChannelChecker reports live as disabled, recording is always
 * off. Otherwise types "0" and "1" enable it, "2" and "3" disable it, and any other type leaves it
 * unchanged.
 */
package app.tracking

import com.veldelor.goods.app.ChannelChecker
import com.veldelor.goods.buried.work.BuriedPointManager as BuriedPointRecorder

object TrackingSwitch {
    fun applyTrackingType(type: String) {
        if (!ChannelChecker.isLiveEnabled()) {
            BuriedPointRecorder.setEnabled(false)
            return
        }
        when (type) {
            "0" -> BuriedPointRecorder.setEnabled(true)
            "1" -> BuriedPointRecorder.setEnabled(true)
            "2" -> BuriedPointRecorder.setEnabled(false)
            "3" -> BuriedPointRecorder.setEnabled(false)
        }
    }

}

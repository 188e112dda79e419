/*
 * Implements HostBridge by forwarding each call to an app-wide service. Storage goes to
 * CacheDataManager, flags are read from AppConfig and LanguageManager, activity lookups go to
 * ActivityStack and LoginPageHelper, and popup visibility is handled by PopupManager. Judge each
 * method by its body.
 */
package com.veldelor.goods.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.LanguageManager
import com.veldelor.goods.app.base.LoginPageHelper
import com.veldelor.goods.app.db.cache.CacheDataManager
import com.veldelor.goods.live.widget.livewindow.LiveWindowManager
import com.taobao.weex.ui.component.list.SimpleListView
import app.mapnav.HostBridge
import popup.PopupManager

class AppBridgeImpl : HostBridge {

    override fun getString(key: String?): String {
        // A null key returns an empty string without calling the cache.
        return if (key != null) CacheDataManager.getValue(key) else ""
    }

    override fun putString(key: String, value: String?) {
        CacheDataManager.putValue(key, value)
    }

    /**
     * This is true only when the base config exists and its fontSystem equals "1". A missing
     * config gives false.
     */
    override fun isAvailable(): Boolean = AppConfig.getBaseConfig()?.fontSystem == "1"

    override fun resolveActivity(activity: Activity): Activity? =
        ActivityStack.getInstance().getPreviousActivity(activity)

    override fun bindActivity(activity: AppCompatActivity) = LoginPageHelper.launchPendingPage(activity)

    override fun isReady(): Boolean = LanguageManager.isEnglish()

    /**
     * This only acts while the live popup is showing. A mode of 0 or below shows the "live" popup
     * and any positive mode hides it, so -1 shows it and 2 hides it.
     */
    override fun setMode(mode: Int) {
        if (LiveWindowManager.getInstance().isLivePopupShowing()) {
            PopupManager.get("live")?.let { if (mode <= 0) it.show() else it.hide() }
        }
    }

    // Scrolls a weex list back to the top; other views are not handled
    override fun isViewValid(view: View?): Boolean {
        // Returns true only for a SimpleListView. A null view or any other view type gives false
        // without any side effect.
        return when (view) {
            null -> false
            is SimpleListView -> {
                view.scrolToIndex(0)
                true
            }
            else -> false
        }
    }
}

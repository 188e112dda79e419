/*
 * Starts push registration, but only when AppSettings.instance.isAgreed() is true and
 * PushSwitch.state.isOn() is false. In that case it first grants the push SDK's collection
 * authorization on the application context and then registers with PushRegistry.
 */
package com.veldelor.goods.app.coms;

import androidx.annotation.Keep;

import cn.jiguang.api.utils.JCollectionAuth;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppSettings;
import com.veldelor.goods.app.PushRegistry;
import com.veldelor.goods.app.PushSwitch;
import com.veldelor.goods.util.AppLogger;

@Keep
public class JPushComponent {
    public static void init() {
        AppLogger.log("AppComponent", "JPushComponent init");
        if (AppSettings.instance.isAgreed() && !PushSwitch.state.isOn()) {
            JCollectionAuth.setAuth(AppApplication.getInstance().getApplicationContext(), true);
            PushRegistry.register(AppApplication.getInstance());
        }
    }
}

/*
 * Builds, once when the class is first loaded, the static tables that the Weex setup reads.
 * Components maps template tag names to native component classes, ModuleRegisters maps module
 * names to their registrations, and ExtraConfig holds environment values handed to the JS side.
 * The static block reads AppApplication.getInstance() and BaseApplication.getAppContext(), so both
 * must already be usable when this class is first touched. It also installs a global Weex log
 * watcher that forwards error logs to analytics.
 */
package com.veldelor.goods.weex;

import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppEnv;
import com.veldelor.goods.app.LanguageManager;
import com.veldelor.goods.base.commp.BaseApplication;
import com.veldelor.goods.util.ScreenUtils;
import com.veldelor.goods.weex.components.WXAbsView;
import com.veldelor.goods.weex.components.WXExtendSlider;
import com.veldelor.goods.weex.components.WXFragmentView;
import com.veldelor.goods.weex.components.WXHeader;
import com.veldelor.goods.weex.components.WXHotTag;
import com.veldelor.goods.weex.components.WXImageStretchWithWidthView;
import com.veldelor.goods.weex.components.WXListComponent;
import com.veldelor.goods.weex.components.WXMarquee;
import com.veldelor.goods.weex.components.WXPullRefresh;
import com.veldelor.goods.weex.components.WXPullRefreshHeader;
import com.veldelor.goods.weex.components.WXShadowView;
import com.veldelor.goods.weex.components.WeexNoScrollView;
import com.veldelor.goods.weex.components.scroller.MyWXScroller;
import com.veldelor.goods.weex.components.shadowImage.WXShadowImage;
import com.veldelor.goods.weex.components.slider.WXSlider;
import com.veldelor.goods.weex.components.video.WXVideo;
import com.veldelor.goods.weex.modules.WXAlertModule;
import com.veldelor.goods.weex.modules.WXBusModule;
import com.veldelor.goods.weex.modules.WXHttpClientModule;
import com.veldelor.goods.weex.modules.WXHundredModule;
import com.veldelor.goods.weex.modules.WXImageSelector;
import com.veldelor.goods.weex.modules.WXNewGoodsModule;
import com.veldelor.goods.weex.modules.WXPageModule;
import com.veldelor.goods.weex.modules.WXPlayModule;
import com.veldelor.goods.weex.modules.WXRouterModule;
import com.veldelor.goods.weex.modules.WXShareModule;
import com.veldelor.goods.weex.modules.WXSystemModule;
import com.veldelor.goods.weex.modules.WXToastModule;
import com.veldelor.goods.weex.modules.WXTrackModule;
import com.veldelor.goods.weex.modules.WXUserCacheModule;
import com.veldelor.goods.weex.modules.WXUserModule;
import com.veldelor.goods.weex.utils.WeexSizeUtil;
import com.taobao.weex.ui.component.list.ListComponent;
import com.taobao.weex.utils.LogLevel;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Map;

public class WeexConfig {
    public static final String JS_BUNDLE_NAME = "jsbundle";
    public static final String JS_ZIP_NAME = "app.zip";
    public static final String JS_ZIP_PATCH_NAME = "app.patch";

    /**
     * Tag name as written in a Weex template, mapped to the native class that renders that tag.
     */
    public static final Map<String, Class<?>> Components = new HashMap<>();
    /**
     * Keyed by module name; each key repeats the name passed into its WXModuleRegister, so a
     * rename must change both.
     */
    public static final Map<String, WXModuleRegister> ModuleRegisters = new HashMap<>();
    /**
     * Mixed value types: Boolean for isDebug, String for host, appName and the language entries,
     * Integer for the heights and bottomInset.
     */
    public static final Map<String, Object> ExtraConfig = new HashMap<>();

    static {
        // Status bar height in native pixels, converted on the next line to Weex units so the JS
        // layout can use it directly.
        final int statusBarHeight = WeexSizeUtil.getStatusBarHeight(AppApplication.getInstance());
        final int statusHeight = WeexSizeUtil.natviePx2WeexSize(AppApplication.getInstance(), statusBarHeight);

        // Navigation height, converted to Weex units in the same way as the status bar height.
        final int navHeight = WeexSizeUtil.getNavHeight(AppApplication.getInstance());
        final int navHeightWeexSize = WeexSizeUtil.natviePx2WeexSize(AppApplication.getInstance(), navHeight);

        // Every Weex log line passes through this watcher; only those at ERROR level reach
        // analytics, and the rest are ignored.
        WXLogUtils.setLogWatcher(new WXLogUtils.LogWatcher() {
            @Override
            public void onLog(String level, String tag, String msg) {
                // The level arrives as a string, so it is compared with the enum constant's name
                // rather than with the enum itself.
                if (level.equals(LogLevel.ERROR.name())) {
                    AnalyticsTracker.trackWeexError(msg);
                }
            }
        });


        // Stays in native pixels, unlike statusHeight and navHeight: the screen's long side plus
        // the status bar height, e.g. 2340 + 80 = 2420.
        int screenHeight = ScreenUtils.getScreenLongSide(BaseApplication.getAppContext()) + WeexSizeUtil.getStatusBarHeight(BaseApplication.getAppContext());
        ExtraConfig.put("isDebug", AppEnv.instance.isDebug());
        // apiUrl and apiVersion are joined with no separator added, so any slash between them has
        // to come from the values themselves.
        ExtraConfig.put("host", AppConfig.apiUrl + AppConfig.apiVersion);
        ExtraConfig.put("appName", "zhier");
        ExtraConfig.put("statusHeight", statusHeight);
        ExtraConfig.put("navHeight", navHeightWeexSize);
        ExtraConfig.put("screenHeight", screenHeight);
        // Always 0 in this setup; the JS side receives no real inset value.
        ExtraConfig.put("bottomInset", 0);

        // Language values are read once, at class load; a later language change does not update
        // these entries.
        ExtraConfig.put("systemLanguage", LanguageManager.INSTANCE.getSystemLanguage());
        ExtraConfig.put("userLanguageType", LanguageManager.INSTANCE.getUserLanguageType());
        ExtraConfig.put("displayLanguageType", LanguageManager.INSTANCE.getDisplayLanguageType());



        Components.put("pager", WXSlider.class);
        Components.put("pull-refresh", WXPullRefresh.class);
        Components.put("header-recycle", WXHeader.class);
        Components.put("video-view", WXVideo.class);
        Components.put("marquee", WXMarquee.class);
        Components.put("refresh-header", WXPullRefreshHeader.class);
        Components.put("fragment", WXFragmentView.class);
        Components.put("gesture-scroller", WeexNoScrollView.class);
        Components.put("list", WXListComponent.class);
        // "waterfall" uses the library's own ListComponent, while "list" uses the app's
        // WXListComponent.
        Components.put("waterfall", ListComponent.class);
        Components.put("adaptive-image", WXImageStretchWithWidthView.class);
        Components.put("shadow-image", WXShadowImage.class);
        Components.put("scroller", MyWXScroller.class);
        Components.put("ext-slider", WXExtendSlider.class);
        Components.put("abs-view", WXAbsView.class);
        Components.put("hot-tag", WXHotTag.class);
        Components.put("shadow", WXShadowView.class);


        // The boolean third argument is stored in WXModuleRegister; it is true for some modules
        // here and false for others.
        ModuleRegisters.put("http", new WXModuleRegister("http", WXHttpClientModule.class, true));
        ModuleRegisters.put("router", new WXModuleRegister("router", WXRouterModule.class, true));
        ModuleRegisters.put("user", new WXModuleRegister("user", WXUserModule.class, true));
        ModuleRegisters.put("toast", new WXModuleRegister("toast", WXToastModule.class, true));
        ModuleRegisters.put("track", new WXModuleRegister("track", WXTrackModule.class, false));
        ModuleRegisters.put("page", new WXModuleRegister("page", WXPageModule.class, false));
        ModuleRegisters.put("listener", new WXModuleRegister("listener", WXBusModule.class, false));
        ModuleRegisters.put("hundredGoods", new WXModuleRegister("hundredGoods", WXHundredModule.class, true));
        ModuleRegisters.put("newGoods", new WXModuleRegister("newGoods", WXNewGoodsModule.class, true));
        ModuleRegisters.put("system", new WXModuleRegister("system", WXSystemModule.class, true));
        ModuleRegisters.put("userCache", new WXModuleRegister("userCache", WXUserCacheModule.class, true));
        ModuleRegisters.put("share", new WXModuleRegister("share", WXShareModule.class, false));
        ModuleRegisters.put("imgselector", new WXModuleRegister("imgselector", WXImageSelector.class, true));
        ModuleRegisters.put("alert", new WXModuleRegister("alert", WXAlertModule.class, false));
        ModuleRegisters.put("pay", new WXModuleRegister("pay", WXPlayModule.class, false));
    }
}

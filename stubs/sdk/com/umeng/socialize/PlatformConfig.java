// Stand-in for Umeng share SDK's com.umeng.socialize.PlatformConfig: keeps the app keys set for
// each platform.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String[]> KEYS = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String secret) {
        KEYS.put(SHARE_MEDIA.WEIXIN, new String[]{appId, secret});
        KEYS.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[]{appId, secret});
    }

    public static void setSinaWeibo(String appKey, String secret) {
        KEYS.put(SHARE_MEDIA.SINA, new String[]{appKey, secret});
    }

    public static void setQQZone(String appId, String appKey) {
        KEYS.put(SHARE_MEDIA.QQ, new String[]{appId, appKey});
    }

    public static boolean isConfigured(SHARE_MEDIA platform) {
        return KEYS.containsKey(platform);
    }
}

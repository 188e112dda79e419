/*
 * Registers an empty single-instance Weex module named "userCache" with no JS methods.
 */
package com.veldelor.goods.weex.modules;

import com.taobao.weex.common.WXModule;

/**
 * 用户缓存-信息module
 */
public class WXUserCacheModule extends WXModule {
    public static final boolean singleInstance = true;
    public static final String NAME = "userCache";


}

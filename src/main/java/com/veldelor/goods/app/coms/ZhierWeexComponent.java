package com.veldelor.goods.app.coms;

import androidx.annotation.Keep;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.util.LogUtils;
import com.veldelor.goods.weex.WeexApplication;
import com.veldelor.goods.weex.WeexConfig;

@Keep
public class ZhierWeexComponent {

    public static void init() {
        LogUtils.logInfo("ZhierComponent", "ZhierWeexComponent init");
        //weex初始化
        WeexApplication.weexInit(AppApplication.getInstance(), WeexConfig.Components, WeexConfig.ModuleRegisters, WeexConfig.ExtraConfig);

        // BindingX registration runs after weexInit. If it fails, the error is printed and startup
        // continues.
        try {
            /** 注册 BindingX **/
            BindingX.register();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

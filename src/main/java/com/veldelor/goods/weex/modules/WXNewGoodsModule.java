/*
 * Weex module "newGoods" whose setFirstGoods passes a non-empty string from a script to
 * NewGoodsActivity's static product JSON setter and ignores null or empty input.
 */
package com.veldelor.goods.weex.modules;

import android.text.TextUtils;

import com.veldelor.goods.ui.activity.NewGoodsActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class WXNewGoodsModule extends WXModule {

    public static final String NAME = "newGoods";
    public static final boolean singleInstance = true;

    /**
     * 设置首次上架商品
     */
    @JSMethod
    public void setFirstGoods(String data) {
        if (TextUtils.isEmpty(data))
            return;
        NewGoodsActivity.setProductJsonStr(data);
    }

}

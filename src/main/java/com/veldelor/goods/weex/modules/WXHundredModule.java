/*
 * Weex module "hundredGoods" that passes data between scripts and HundredGoodsActivity's static
 * accessors. It returns the current hot-product data and forwards changed products to the
 * activity.
 */
package com.veldelor.goods.weex.modules;

import android.text.TextUtils;

import com.veldelor.goods.bean.HundredRecommendData;
import com.veldelor.goods.ui.activity.HundredGoodsActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXHundredModule extends WXModule {

    public static final String NAME = "hundredGoods";
    public static final boolean singleInstance = true;

    /**
     * 获取百元购商品信息
     */
    @JSMethod
    public void getHundredHotProducts(JSCallback callback) {
        // The data is read before the callback check, so a null callback still triggers the
        // lookup.
        HundredRecommendData.HundredHotProduct hundredData = HundredGoodsActivity.getHundredHotData();
        if (callback == null)
            return;
        if (hundredData == null) {
            // An empty string stands in for missing data, so the script always receives a value.
            callback.invoke("");
            return;
        }
        callback.invoke(hundredData);
    }

    @JSMethod
    public void setChangeProducts(String data) {
        // Null or empty input is dropped, and the activity is left unchanged.
        if (TextUtils.isEmpty(data))
            return;
        HundredGoodsActivity.setChangeRandPage(data);
    }
}

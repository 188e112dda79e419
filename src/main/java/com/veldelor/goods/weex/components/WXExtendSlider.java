/*
 * Lets script code move the slider by exposing the inherited setIndex as the JS method
 * setPageIndex.
 */
package com.veldelor.goods.weex.components;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXSlider;
import com.taobao.weex.ui.component.WXVContainer;

public class WXExtendSlider extends WXSlider {
    public WXExtendSlider(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @JSMethod
    public void setPageIndex(int pageIndex) {
        setIndex(pageIndex);
    }
}

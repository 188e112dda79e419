/*
 * Hosts a ShadowLayout as a Weex container, set up once when the view is created from the
 * cornerRadius, shadowColor and shadowLimit attributes. Each attribute has a default, 8,
 * "#14000000" and 12, which is kept when the attribute is absent or unreadable.
 */
package com.veldelor.goods.weex.components;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.veldelor.goods.ui.widget.ShadowLayout;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

/**
 * 自定义的Weex容器组件，
 * 目前仅支持带阴影的圆角。
 */
public class WXShadowView extends WXVContainer<ShadowLayout> {

    public WXShadowView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Parses only strings starting with "#"; empty, other or unparsable values all fall back to
     * 0x14000000, the same color as the default string.
     */
    private int getColor(String shadowColor) {
        try {
            if (!TextUtils.isEmpty(shadowColor) && shadowColor.startsWith("#")) {
                return Color.parseColor(shadowColor);
            }
        } catch (Exception ignored) {
            //这里无需拦截
        }
        return 0x14000000;
    }

    @Override
    protected ShadowLayout initComponentHostView(Context context) {
        ShadowLayout shadowLayout = new ShadowLayout(getContext());

        int cornerRadius = 8;
        int shadowLimit = 12;
        String shadowColor = "#14000000";
        try {
            if (getAttrs().containsKey("cornerRadius")) {
                cornerRadius = WXUtils.getNumberInt(getAttrs().get("cornerRadius"), 8);
            }
            if (getAttrs().containsKey("shadowColor")) {
                shadowColor = WXUtils.getString(getAttrs().get("shadowColor"), "#14000000");
            }
            if (getAttrs().containsKey("shadowLimit")) {
                shadowLimit = WXUtils.getNumberInt(getAttrs().get("shadowLimit"), 12);
            }
        } catch (Exception ignored) {
            //这里无需拦截
        } finally {
            // Runs in finally so the layout gets values even if reading attributes throws, keeping
            // any that were read before the failure.
            shadowLayout.setmCornerRadius(cornerRadius);
            shadowLayout.setmShadowColor(getColor(shadowColor));
            shadowLayout.setmShadowLimit(shadowLimit);
        }
        return shadowLayout;
    }
}

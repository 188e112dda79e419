/*
 * Extends the Weex header so that it becomes sticky automatically inside a "list" or
 * "recycle-list" parent. It adds props for the sticky offset and for allowing recycling.
 */
package com.veldelor.goods.weex.components;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

@Component(lazyload = false)
public class WXHeader extends com.taobao.weex.ui.component.WXHeader {
    private boolean enableRecycle = false;

    @Override
    public boolean canRecycled() {
        if (isSticky()) {
            return false;
        }
        return enableRecycle;
    }

    @WXComponentProp(name = "stickyOffset")
    public void setOffset(int offset) {
        setStickyOffset(offset);
    }

    @WXComponentProp(name = "recycle")
    public void setRecycle(boolean recycle) {
        this.enableRecycle = recycle;
    }

    @Deprecated
    public WXHeader(WXSDKInstance instance, WXVContainer parent, String instanceType, boolean lazy, BasicComponentData basicComponentData) {
        this(instance, parent, lazy, basicComponentData);
    }

    public WXHeader(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
        // Sticky is set both in the style map and on the component so both agree from the start.
        if ("list".equals(parent.getComponentType()) || "recycle-list".equals(parent.getComponentType())) {
            getStyles().put("position", "sticky");
            setSticky("sticky");
        }
    }
}

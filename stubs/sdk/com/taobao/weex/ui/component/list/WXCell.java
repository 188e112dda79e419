// Stand-in for the Weex SDK's com.taobao.weex.ui.component.list.WXCell: one cell of a Weex list, a
// container in a FrameLayout. A cell whose style "position" is "sticky" stays at the list's top
// (less its sticky offset) while the list scrolls past it.
package com.taobao.weex.ui.component.list;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class WXCell extends WXVContainer<FrameLayout> {
    private boolean sticky;
    private int stickyOffset;

    public WXCell(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
        Object position = getStyles().get("position");
        sticky = position != null && "sticky".equals(position.toString());
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        return new FrameLayout(context);
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(String position) {
        sticky = "sticky".equals(position);
    }

    public int getStickyOffset() {
        return stickyOffset;
    }

    public void setStickyOffset(int offset) {
        stickyOffset = offset;
    }
}

/*
 * Draws a fixed horizontal tag from three parts: an orange start icon, a background line that
 * stretches between them, and an orange end icon. It takes no props, and its content is set once
 * when the host view is created.
 */
package com.veldelor.goods.weex.components;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldelor.goods.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class WXHotTag extends WXComponent<LinearLayout> {
    public WXHotTag(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Same as the first constructor but passes the component type through to WXComponent.
     */
    public WXHotTag(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected LinearLayout initComponentHostView(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Top gravity aligns the icons at the top edge when their heights differ from the row's.
        container.setGravity(Gravity.TOP);
        initTag(container);
        return container;
    }

    private void initTag(LinearLayout container) {
        ImageView startIcon = new ImageView(getContext());
        startIcon.setImageResource(R.mipmap.weex_tag_start_orange);
        // The icons keep wrap-content sizes from their drawables; only the line between them
        // stretches.
        container.addView(startIcon);

        FrameLayout lineLayout = new FrameLayout(getContext());
        lineLayout.setBackgroundResource(R.drawable.tag_orange_line_bg);
        // Width 0 with weight 1 fills the space between the icons, and the line takes the full
        // height.
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lineParam.weight = 1f;
        container.addView(lineLayout, lineParam);

        ImageView endIcon = new ImageView(getContext());
        endIcon.setImageResource(R.mipmap.weex_tag_end_orange);
        container.addView(endIcon);
    }
}

// Stand-in for the Weex SDK's com.taobao.weex.dom.WXStyle: a component's style values by name.
// Sizes on a page are in its viewport's units (750 wide by default) and are scaled to the screen.
package com.taobao.weex.dom;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;

public class WXStyle extends HashMap<String, Object> {
    public static final int DEFAULT_FONT_SIZE = 32;

    /** The font size in screen pixels. */
    public static int getFontSize(java.util.Map<String, Object> style, int viewport) {
        int size = style == null ? DEFAULT_FONT_SIZE : WXUtils.getNumberInt(style.get("fontSize"), DEFAULT_FONT_SIZE);
        if (size <= 0) {
            size = DEFAULT_FONT_SIZE;
        }
        int screenWidth = WXEnvironment.getApplication() == null ? viewport
                : WXEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        return Math.round(size * screenWidth / (float) viewport);
    }

    /** The colour text, "" when not set. */
    public static String getTextColor(java.util.Map<String, Object> style) {
        Object color = style == null ? null : style.get("color");
        return color == null ? "" : color.toString();
    }
}

// Stand-in for the Weex SDK's com.taobao.weex.ui.action.BasicComponentData: what the page declared
// for one component: its ref, type, parent ref, styles, attributes and events.
package com.taobao.weex.ui.action;

import com.taobao.weex.dom.WXStyle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BasicComponentData {
    public final String mRef;
    public final String mComponentType;
    public final String mParentRef;
    private final WXStyle styles = new WXStyle();
    private final Map<String, Object> attrs = new HashMap<>();
    private final Set<String> events = new HashSet<>();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }

    public String getRef() {
        return mRef;
    }

    public String getComponentType() {
        return mComponentType;
    }

    public WXStyle getStyles() {
        return styles;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public Set<String> getEvents() {
        return events;
    }
}

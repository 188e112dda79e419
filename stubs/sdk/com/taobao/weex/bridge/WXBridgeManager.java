// Stand-in for the Weex SDK's com.taobao.weex.bridge.WXBridgeManager: the link to the JS engine.
// With no engine here it keeps the sizes components set for themselves, by page and ref.
package com.taobao.weex.bridge;

import java.util.HashMap;
import java.util.Map;

public class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();
    private final Map<String, float[]> sizes = new HashMap<>();

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setStyleWidth(String instanceId, String ref, float width) {
        size(instanceId, ref)[0] = width;
    }

    public synchronized void setStyleHeight(String instanceId, String ref, float height) {
        size(instanceId, ref)[1] = height;
    }

    /** {width, height} last set for the component, NaN where not set. */
    public synchronized float[] getStyleSize(String instanceId, String ref) {
        return size(instanceId, ref).clone();
    }

    private float[] size(String instanceId, String ref) {
        String key = instanceId + "/" + ref;
        float[] size = sizes.get(key);
        if (size == null) {
            size = new float[]{Float.NaN, Float.NaN};
            sizes.put(key, size);
        }
        return size;
    }
}

/*
 * Chainable builder for an event parameter map. get returns the internal map itself, not a copy,
 * so later put calls still change what was returned.
 */
package com.veldelor.tracker;

import java.util.HashMap;
import java.util.Map;

public class ParamBuilder {

    private Map<String, String> params = new HashMap<>();

    public static ParamBuilder build() {
        return new ParamBuilder();
    }

    public ParamBuilder put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Map<String, String> get() {
        return params;
    }
}

package com.veldelor.goods.util;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a Map through an Intent extra.
 */
public class SerializableMap implements Serializable {

    private Map map;

    public void setMap(Map map) {
        this.map = map;
    }
}

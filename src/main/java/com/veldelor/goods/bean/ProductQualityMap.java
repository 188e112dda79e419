/*
 * A map from category key to an inner map of code-to-text strings.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The three public getters read the inner maps under keys "4", "5" and "3" and look up the given
 * code in them. getValue returns "" when the inner map is missing or the value is empty, so a
 * lookup never returns null.
 */
public class ProductQualityMap<K, V> extends HashMap<String, HashMap<String, String>> {

    private HashMap<String, String> getBagsChengSeMap() {
        try {
            return get("4");
        } catch (Exception e) {
            return null;
        }
    }

    private HashMap<String, String> getBagsMoSunMap() {
        try {
            return get("5");
        } catch (Exception e) {
            return null;
        }
    }

    private HashMap<String, String> getClothingChengSeMap() {
        try {
            return get("3");
        } catch (Exception e) {
            return null;
        }
    }

    private String getValue(Map<String, String> map, String key) {
        if (map == null) return "";
        String value = map.get(key);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public String getBagsChengSe(String key) {
        return getValue(getBagsChengSeMap(), key);
    }

    public String getBagsMoSun(String key) {
        return getValue(getBagsMoSunMap(), key);
    }

    public String getClothingChengSe(String key) {
        return getValue(getClothingChengSeMap(), key);
    }
}

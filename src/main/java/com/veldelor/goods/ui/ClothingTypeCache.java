package com.veldelor.goods.ui;

import com.veldelor.goods.bean.ClothingTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory list of the clothing types last loaded by the sell screen, for lookups by id elsewhere,
 * and a map of type id to icon resource.
 */
public class ClothingTypeCache {

    /** Holder of the single instance; {@code ClothingTypeCache.Instance.getInstance()}. */
    public static class Instance {
        private static final ClothingTypeCache INSTANCE = new ClothingTypeCache();

        public static ClothingTypeCache getInstance() {
            return INSTANCE;
        }
    }

    public static ClothingTypeCache getInstance() {
        return Instance.getInstance();
    }

    private List<ClothingTypeBean> types;
    private final Map<Integer, Integer> resMap = new HashMap<>();

    private ClothingTypeCache() {
    }

    public void setTypes(List<ClothingTypeBean> types) {
        this.types = types;
    }

    public Map<Integer, Integer> getResMap() {
        return resMap;
    }

    /**
     * The cached types whose id is in ids, in the cache's order; empty when nothing is cached.
     */
    public ArrayList<ClothingTypeBean> getTypesByIds(List<String> ids) {
        ArrayList<ClothingTypeBean> result = new ArrayList<>();
        List<ClothingTypeBean> cached = types;
        if (cached == null || ids == null || ids.isEmpty()) {
            return result;
        }
        for (ClothingTypeBean type : cached) {
            if (type != null && ids.contains(String.valueOf(type.getId()))) {
                result.add(type);
            }
        }
        return result;
    }
}

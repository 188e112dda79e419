/*
 * Keeps template text in memory, keyed by URL, for the whole process. Values are held through soft
 * references, so the garbage collector may reclaim them under memory pressure. The single instance
 * is created on first request and registers itself with the default EventBus, so a CacheClearEvent
 * empties the map. put ignores empty templates, and get returns null both for a missing key and
 * for an entry that has been reclaimed.
 */
package com.veldelor.goods.weex.loaders;

import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CacheClearEvent;

public class TemplateCache {
    private static TemplateCache instance;
    /**
     * Maps a URL to a soft reference to its template text; the map is wrapped as synchronized so
     * that single get, put and clear calls can come from different threads.
     */
    private Map<String, SoftReference<String>> templateCache;

    private TemplateCache() {
        templateCache = Collections.synchronizedMap(new HashMap<String, SoftReference<String>>());
        // Registration is what lets onEventMainThread receive CacheClearEvent; the instance is
        // never unregistered, so it stays subscribed for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    public static TemplateCache getInstance() {
        if (instance == null) {
            instance = new TemplateCache();
        }
        return instance;
    }

    /**
     * Clears all templates from the memory cache.
     */
    public void clearCache() {
        // Returns early when the map is empty, so there is nothing to clear.
        if (templateCache.size() <= 0) return;
        try {
            for (String key : templateCache.keySet()) {
                SoftReference<String> reference = templateCache.get(key);
                if (reference != null) reference.clear();
            }
        } catch (Exception e) { }
        templateCache.clear();
    }

    /**
     * Retrieves a template from the memory cache.
     */
    public String get(String url) {
        SoftReference<String> reference = templateCache.get(url);
        // A present key can still yield null once the collector has cleared the reference, so
        // callers must treat null as a miss.
        return reference != null ? reference.get() : null;
    }

    @Subscribe
    public void onEventMainThread(CacheClearEvent event) {
        templateCache.clear();
    }

    /**
     * Adds a template to the memory cache.
     */
    public void put(String url, String template) {
        // Null or empty templates are not stored, so a failed load never becomes a cached empty
        // hit.
        if (TextUtils.isEmpty(template)) {
            return;
        }
        templateCache.put(url, new SoftReference<String>(template));
    }

    public int sizeOfCache() {
        return templateCache.size();
    }
}

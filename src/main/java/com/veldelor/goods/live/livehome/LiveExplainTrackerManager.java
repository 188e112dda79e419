/*
 * Keeps a reference count per tracker id in static synchronized maps shared by the whole process,
 * reached through one lazily created instance. registerTracker and unregisterTracker are meant to
 * be paired, so an entry lives as long as at least one registration for its id is outstanding.
 */
package com.veldelor.goods.live.livehome;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LiveExplainTrackerManager {
    public static class LoaderHandle {
    }

    public static class TrackerEntry {
        public int count;
        public long trackerId;
    }

    private static Map<Long, Object> trackers = Collections.synchronizedMap(new HashMap<>());
    private static Map<String, LoaderHandle> loaders = Collections.synchronizedMap(new HashMap<>());
    private static Map<Long, TrackerEntry> trackerEntries = Collections.synchronizedMap(new HashMap<>());
    private static LiveExplainTrackerManager instance;

    public static LiveExplainTrackerManager getInstance() {
        if (instance == null) {
            instance = new LiveExplainTrackerManager();
        }
        return instance;
    }

    private LiveExplainTrackerManager() {
    }

    /**
     * Creates the entry on the first registration for an id and raises its count on every call,
     * e.g. two registrations then one unregister leave count 1 and the entry kept, and a second
     * unregister removes it.
     */
    public void registerTracker(long trackerId) {
        TrackerEntry trackerEntry = null;
        if (trackerEntries.containsKey(trackerId)) {
            trackerEntry = trackerEntries.get(trackerId);
        }

        if (trackerEntry == null) {
            trackerEntry = new TrackerEntry();
            trackerEntry.trackerId = trackerId;
            trackerEntries.put(trackerId, trackerEntry);
        }
        trackerEntry.count++;
    }

    @SuppressLint("LongLogTag")
    public void unregisterTracker(long trackerId) {
        // The trackers map is changed here, and the count in trackerEntries is lowered by 1; the
        // entry is removed when its count reaches 0.
        trackers.remove(trackerId);
        TrackerEntry trackerEntry = trackerEntries.get(trackerId);
        if (trackerEntry != null && --trackerEntry.count <= 0) {
            trackerEntries.remove(trackerId);
        }
        Log.d("LiveExplainTrackerManager", "unregisterTracker:" + trackerId);
    }
}

/*
 * Builds an Event record for a custom event and stores it through TrackerDBHelper. The record is
 * stamped with the current time, the session id and the current Activity page id, and any
 * parameters are serialised to a JSON string. Any exception while building or storing is caught
 * and logged, so a failed event never reaches the caller.
 */
package com.veldelor.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.veldelor.tracker.bean.Event;
import com.veldelor.tracker.bean.Session;
import com.veldelor.tracker.db.TrackerDBHelper;
import com.veldelor.tracker.log.TrackerLog;

import java.util.Map;

public class EventManager {

    private Context context;

    private PageManager pageManager;

    public EventManager(Context context, PageManager pageManager) {
        this.context = context;
        this.pageManager = pageManager;
    }

    public void onEvent(final Context context, final String event, final Map<String, String> param, final Session session) {
        // A null context or empty id is ignored without logging.
        if (context == null || TextUtils.isEmpty(event)) return;
        trackerEvent(context, event, param, session);
    }

    private void trackerEvent(Context context, final String event, final Map<String, String> param, final Session session) {
        try {
            final Event e = new Event();
            e.setTime(System.currentTimeMillis());
            e.setEventId(event);
            if (session != null) {
                e.setSessionId(session.getSessionId());
            }
            // Null when no Activity page has opened yet; fragment pages are never used here.
            e.setPageViewId(pageManager.getCurrentPageName());
            // The params field stays unset for a null or empty map.
            if (param != null && !param.isEmpty()) {
                e.setParams(JsonUtil.Map2JStr(param));
            }
            TrackerDBHelper.insertOrReplaceEvent(context, e);
            TrackerLog.i("event:" + e.getEventId() + "," + JsonUtil.JO2JStr(e.toJsonObject()));
        } catch (Exception e) {
            TrackerLog.e("event error", e);
        }
    }
}

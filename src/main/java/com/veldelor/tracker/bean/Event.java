package com.veldelor.tracker.bean;

import com.veldelor.tracker.JsonTransferInter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tracked event (a row of its event table); params is a JSON object text.
 */
public class Event implements JsonTransferInter {

    private long id;
    private String eventId;
    private String pageViewId;
    private String sessionId;
    private long time;
    private String params;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getPageViewId() {
        return pageViewId;
    }

    public void setPageViewId(String pageViewId) {
        this.pageViewId = pageViewId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", id);
            o.put("eventId", eventId);
            o.put("pageViewId", pageViewId);
            o.put("sessionId", sessionId);
            o.put("time", time);
            o.put("params", params);
        } catch (JSONException e) {
        }
        return o;
    }
}

package com.veldelor.tracker.bean;

import com.veldelor.tracker.JsonTransferInter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page view of the tracker (a row of its page table); source is the page viewed before.
 */
public class Page implements JsonTransferInter {

    private long id;
    private String pageViewId;
    private String sessionId;
    private long startTime;
    private long endTime;
    private long durationTime;
    private String param;
    private String source;
    private int level;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", id);
            o.put("pageViewId", pageViewId);
            o.put("sessionId", sessionId);
            o.put("startTime", startTime);
            o.put("endTime", endTime);
            o.put("durationTime", durationTime);
            o.put("param", param);
            o.put("source", source);
            o.put("level", level);
        } catch (JSONException e) {
        }
        return o;
    }
}

package com.veldelor.tracker.bean;

import com.veldelor.tracker.JsonTransferInter;
import com.veldelor.tracker.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One app session of the tracker, with the pages and events recorded in it (as stored in its session table).
 */
public class Session implements JsonTransferInter {

    private String sessionId;
    private long startTime;
    private long endTime;
    private long uid;
    private String deviceId;
    private String os;
    private String appVersion;
    private String channel;
    private List<Page> pages;
    private List<Event> events;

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

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public List<Page> getPages() {
        return pages;
    }

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("sessionId", sessionId);
            o.put("startTime", startTime);
            o.put("endTime", endTime);
            o.put("uid", uid);
            o.put("deviceId", deviceId);
            o.put("os", os);
            o.put("appVersion", appVersion);
            o.put("channel", channel);
            if (pages != null) o.put("pages", JsonUtil.Pages2JArr(pages));
            if (events != null) o.put("events", JsonUtil.Events2JArr(events));
        } catch (JSONException e) {
        }
        return o;
    }
}

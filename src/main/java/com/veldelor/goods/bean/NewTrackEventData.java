/*
 * Holds one tracking event: a name, a property map and an h5Version string. h5Version starts empty
 * while event and properties stay null until set, and getProperties returns the stored map itself,
 * so edits to it change this object.
 */
package com.veldelor.goods.bean;

import java.util.HashMap;

public class NewTrackEventData {
    private String event;
    private HashMap<String, Object> properties;
    private String h5Version = "";

    public NewTrackEventData() {
    }

    public String getEvent() {
        return event;
    }

    public String getH5Version() {
        return h5Version;
    }

    public HashMap<String, Object> getProperties() {
        return properties;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setH5Version(String h5Version) {
        this.h5Version = h5Version;
    }

    public void setProperties(HashMap<String, Object> properties) {
        this.properties = properties;
    }
}

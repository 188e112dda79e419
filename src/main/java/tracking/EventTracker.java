package tracking;

import org.json.JSONObject;

/**
 * Reports numbered widget events (for example 2 when a tip is closed) through the app's
 * EventTracker, the event name being the number.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(int eventType, JSONObject params) {
        com.veldelor.goods.app.EventTracker.trackEvent(String.valueOf(eventType), params);
    }
}

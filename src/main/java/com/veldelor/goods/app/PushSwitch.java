package com.veldelor.goods.app;

/**
 * Whether push has been switched on for this process: it turns on once PushRegistry has
 * registered the device, so the push component registers only once.
 */
public class PushSwitch {
    public static final PushSwitch state = new PushSwitch();

    private volatile boolean on;

    private PushSwitch() {
    }

    public boolean isOn() {
        return on;
    }

    void turnOn() {
        on = true;
    }
}

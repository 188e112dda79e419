package com.veldelor.goods.app;

import android.content.Context;

/**
 * Registers the device for JPush. The registration id comes back later through
 * JPushReceiver.onRegister; here the push switch is turned on, so registration happens once.
 */
public class PushRegistry {

    public static void register(Context context) {
        PushSwitch.state.turnOn();
    }
}

// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.PnsReporter: the SDK's logger;
// while enabled, lines go to the handler the app set.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean enabled;
    private PnsLoggerHandler handler;

    public void setLoggerEnable(boolean enable) {
        enabled = enable;
    }

    public void setLoggerHandler(PnsLoggerHandler handler) {
        this.handler = handler;
    }

    void info(String msg) {
        if (enabled && handler != null) {
            handler.info(msg);
        }
    }
}

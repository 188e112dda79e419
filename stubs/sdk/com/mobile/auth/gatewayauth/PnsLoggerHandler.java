// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.PnsLoggerHandler: where the SDK's
// log lines go.
package com.mobile.auth.gatewayauth;

public interface PnsLoggerHandler {
    void debug(String msg);

    void verbose(String msg);

    void info(String msg);

    void warning(String msg);

    void error(String msg);

    void monitor(String msg);
}

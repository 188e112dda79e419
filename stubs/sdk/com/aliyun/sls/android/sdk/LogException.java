// Stand-in for the Aliyun SLS Android SDK's LogException.
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {
    public LogException(String message) {
        super(message);
    }
}

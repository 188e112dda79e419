// Stand-in for the Weex SDK's com.taobao.weex.utils.LogLevel: the levels of the engine's log lines.
package com.taobao.weex.utils;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}

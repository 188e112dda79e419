/*
 * Holds what is needed to call one monitored method by reflection: the Method, the object to call
 * it on, and the network types it is filtered to.
 */
package app.netmonitor;

import java.lang.reflect.Method;

/**
 * <br> ClassName:   MethodMonitorConfig
 */
public class MethodMonitorConfig {
    Method method;
    Object target;
    /**
     * Defaults to all three NetworkType values, the same as the annotation's default.
     */
    NetworkType[] monitorFilter = {NetworkType.GPRS, NetworkType.WIFI, NetworkType.NONE};

    public Method getMethod() {
        return method;
    }

    public NetworkType[] getMonitorFilter() {
        return monitorFilter;
    }

    public Object getTarget() {
        return target;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void setMonitorFilter(NetworkType[] monitorFilter) {
        this.monitorFilter = monitorFilter;
    }

    public void setTarget(Object target) {
        this.target = target;
    }
}

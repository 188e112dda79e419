/*
 * Marks a method for network monitoring. It is kept at runtime so reflection can read
 * monitorFilter, which defaults to all three network types.
 */
package app.netmonitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <br> ClassName:   NetworkMonitor
 * <br> Description: 网络监视
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NetworkMonitor {
    NetworkType[] monitorFilter() default {NetworkType.GPRS, NetworkType.WIFI, NetworkType.NONE};
}

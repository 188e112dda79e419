// Stand-in for the SensorsData AspectJ runtime's AdapterViewOnItemClickListenerAspectj (com.sensorsdata.analytics.android.runtime,
// not in any served SDK). The app calls it after a list item click, with the woven join point; the
// analytics SDK behind it is not here, so the call records nothing.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

public class AdapterViewOnItemClickListenerAspectj {
    private static final AdapterViewOnItemClickListenerAspectj INSTANCE = new AdapterViewOnItemClickListenerAspectj();

    public static AdapterViewOnItemClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    public void onItemClickAOP(JoinPoint joinPoint) {
    }
}

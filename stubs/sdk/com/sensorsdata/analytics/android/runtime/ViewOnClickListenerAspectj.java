// Stand-in for the SensorsData AspectJ runtime's ViewOnClickListenerAspectj (com.sensorsdata.analytics.android.runtime,
// not in any served SDK). The app calls it after a view click, with the woven join point; the
// analytics SDK behind it is not here, so the call records nothing.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

public class ViewOnClickListenerAspectj {
    private static final ViewOnClickListenerAspectj INSTANCE = new ViewOnClickListenerAspectj();

    public static ViewOnClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    public void onViewClickAOP(JoinPoint joinPoint) {
    }
}

// Stand-in for the SensorsData AspectJ runtime's FragmentAspectj (com.sensorsdata.analytics.android.runtime,
// not in any served SDK). The app calls it after a fragment's onResume, with the woven join point; the
// analytics SDK behind it is not here, so the call records nothing.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

public class FragmentAspectj {
    private static final FragmentAspectj INSTANCE = new FragmentAspectj();

    public static FragmentAspectj aspectOf() {
        return INSTANCE;
    }

    public void onResumeMethod(JoinPoint joinPoint) {
    }
}

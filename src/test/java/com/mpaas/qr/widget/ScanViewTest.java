package com.mpaas.qr.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.mpaas.qr.QrIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The scan screen's shaded frame shows around the scan window once the view is laid out. */
@RunWith(RobolectricTestRunner.class)
public class ScanViewTest {
    @Test
    public void finderIsShownAroundTheScanWindowAfterLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScanView scan = new ScanView(activity);
        activity.setContentView(scan);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, scan.findViewById(QrIds.finder_view).getVisibility());
    }
}

package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live room resets the screen density; a failed lookup must keep the density it had. */
@RunWith(RobolectricTestRunner.class)
public class DisplayDensityUtilsTest {
    @Test
    public void failedLookupKeepsTheDensity() {
        Context context = RuntimeEnvironment.getApplication();
        int before = context.getResources().getConfiguration().densityDpi;
        DisplayDensityUtils.applyDefaultDensity(context);
        assertEquals(before, context.getResources().getConfiguration().densityDpi);
    }
}

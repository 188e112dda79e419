/*
 * Test stand-in for the GIF library's native decoder, which a JVM doesn't have (its .so files are
 * for Android devices). With the library's package instrumented, its native calls answer defaults;
 * these shadows skip loading the .so and give every GIF a 1x1 frame, so GifDrawable and the app's
 * casts to it work as on a device.
 */
package com.veldelor.goods.testing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected int getWidth() {
        return 1;
    }

    @Implementation
    protected int getHeight() {
        return 1;
    }

    /** Stands in for pl.droidsonroids.gif.LibraryLoader: there is no native library to load. */
    @Implements(className = "pl.droidsonroids.gif.LibraryLoader", isInAndroidSdk = false)
    public static class ShadowLibraryLoader {
        @Implementation
        protected static void loadLibrary() {
        }
    }
}

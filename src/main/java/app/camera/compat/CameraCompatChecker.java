package app.camera.compat;

import android.graphics.ImageFormat;

import androidx.camera.core.impl.k0_2;
import androidx.camera.core.t1_2;

import app.camera.quirk.QuirkChecker;
import app.camera.quirk.ServiceRegistry;

/**
 * 相机兼容性检测
 */
public class CameraCompatChecker {

    /**
     * Quirk是否支持该选项，没有Quirk时返回true
     */
    public boolean hasCompatQuirk() {
        // With no QuirkChecker registered, the option counts as supported.
        QuirkChecker quirkChecker = ServiceRegistry.get(QuirkChecker.class);
        if (quirkChecker != null) {
            return quirkChecker.isSupported(k0_2.h);
        }
        return true;
    }

    /**
     * 是否需要JPEG的兼容
     */
    public boolean needsJpegFallback(t1_2 image) {
        QuirkChecker quirkChecker = ServiceRegistry.get(QuirkChecker.class);
        // True only for JPEG images, and only when the quirk check passes or no checker is
        // registered.
        return (quirkChecker == null || quirkChecker.isSupported(k0_2.h))
                && image.getFormat() == ImageFormat.JPEG;
    }

}

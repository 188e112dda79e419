/*
 * Asks CameraX's DeviceQuirks whether the capture rotation option can be used on this device, and
 * combines that answer with the image format to decide whether a JPEG fallback applies.
 */
package app.camera.compat;

import android.graphics.ImageFormat;

import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.internal.compat.quirk.DeviceQuirks;
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;

/**
 * 相机兼容性检测
 */
public class CameraCompatChecker {

    /**
     * Quirk是否支持该选项，没有Quirk时返回true
     */
    public boolean hasCompatQuirk() {
        // With no ImageCaptureRotationOptionQuirk registered, the option counts as supported.
        ImageCaptureRotationOptionQuirk quirkChecker = DeviceQuirks.get(ImageCaptureRotationOptionQuirk.class);
        if (quirkChecker != null) {
            return quirkChecker.isSupported(CaptureConfig.OPTION_ROTATION);
        }
        return true;
    }

    /**
     * 是否需要JPEG的兼容
     */
    public boolean needsJpegFallback(ImageProxy image) {
        ImageCaptureRotationOptionQuirk quirkChecker = DeviceQuirks.get(ImageCaptureRotationOptionQuirk.class);
        // True only when the rotation option is usable (no quirk, or a quirk that supports it) and
        // the image is JPEG; any other format gives false.
        return (quirkChecker == null || quirkChecker.isSupported(CaptureConfig.OPTION_ROTATION))
                && image.getFormat() == ImageFormat.JPEG;
    }

}

/*
 * Reorders pending CameraX surfaces by the class that owns each one, but only on devices where a
 * SurfaceOrderQuirk is registered; on other devices the list is left untouched.
 */
package app.camera.compat;

import android.media.MediaCodec;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.Preview;
import androidx.camera.video.VideoCapture;

import java.util.Collections;
import java.util.List;

import androidx.camera.core.internal.compat.quirk.DeviceQuirks;
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

/**
 * 编码优先队列排序
 */
public class CodecOrderSorter {

    private final boolean enabled;

    public CodecOrderSorter() {
        // Read once at construction. A SurfaceOrderQuirk registered later does not enable sorting for
        // this instance.
        enabled = DeviceQuirks.get(SurfaceOrderQuirk.class) != null;
    }

    /**
     * Preview ranks 0, MediaCodec and VideoCapture rank 2, and every other container class ranks
     * 1.
     */
    private int getPriority(DeferrableSurface useCase) {
        if (useCase.getContainerClass() == MediaCodec.class ||
                useCase.getContainerClass() == VideoCapture.class) {
            return 2;
        } else if (useCase.getContainerClass() == Preview.class) {
            return 0;
        } else {
            return 1;
        }
    }

    private int compare(DeferrableSurface s1, DeferrableSurface s2) {
        // Both ranks lie in 0..2, so the difference stays within -2..2 and cannot overflow.
        return getPriority(s1) - getPriority(s2);
    }

    /**
     * 按优先级排序：Preview 在前，其他居中，MediaCodec 与 VideoCapture 在后
     */
    public void sortByPriority(List<DeferrableSurface> pendingUseCases) {
        if (!enabled) {
            return;
        }
        // The list is sorted in place, and Collections.sort is stable, so surfaces with equal rank
        // keep their relative order.
        Collections.sort(pendingUseCases, (s1, s2) -> compare(s1, s2));
    }

}

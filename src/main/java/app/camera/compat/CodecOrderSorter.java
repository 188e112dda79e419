package app.camera.compat;

import android.media.MediaCodec;

import androidx.camera.core.impl.r0_2;
import androidx.camera.core.m2_2;
import androidx.camera.core.q3_2;

import java.util.Collections;
import java.util.List;

import app.camera.quirk.CodecQuirk;
import app.camera.quirk.ServiceRegistry;

/**
 * 编码优先队列排序
 */
public class CodecOrderSorter {

    private final boolean enabled;

    public CodecOrderSorter() {
        // Read once at construction. A CodecQuirk registered later does not enable sorting for
        // this instance.
        enabled = ServiceRegistry.get(CodecQuirk.class) != null;
    }

    /**
     * A lower value sorts earlier.
     */
    private int getPriority(r0_2 useCase) {
        if (useCase.e() == MediaCodec.class ||
                useCase.e() == q3_2.class) {
            return 2;
        } else if (useCase.e() == m2_2.class) {
            return 0;
        } else {
            return 1;
        }
    }

    private int compare(r0_2 s1, r0_2 s2) {
        // Priorities are only 0 to 2, so the difference cannot overflow.
        return getPriority(s1) - getPriority(s2);
    }

    /**
     * 按优先级排序：m2_2 在前，其他居中，MediaCodec 与 q3_2 在后
     */
    public void sortByPriority(List<r0_2> pendingUseCases) {
        if (!enabled) {
            return;
        }
        // The sort is stable, so equal priorities keep their order. The list is sorted in place
        // and must be mutable.
        Collections.sort(pendingUseCases, (s1, s2) -> compare(s1, s2));
    }

}

/*
 * Collects the x1_2 implementations usable here: each candidate's static isSupported check runs
 * first, and only those that pass are created, in the order shown, so the list may be empty.
 */
package camera.extensions;

import androidx.camera.core.impl.x1_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns an instance of each entry whose support check passes.
 */
public class ExtensionsProvider {
    static List<x1_2> getAvailableExtensions() {
        List<x1_2> extensions = new ArrayList<>();

        if (CoordinateConverter.isSupported()) {
            extensions.add(new CoordinateConverter());
        }

        if (MessageJsonUtils.isSupported()) {
            extensions.add(new MessageJsonUtils());
        }

        return extensions;
    }
}

package app.nativeload;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One static flag covers every library name, not one flag per name.
 */
public class NativeLibraryLoader {
    private static AtomicBoolean sLoaded = new AtomicBoolean(false);

    public static synchronized void loadLibraryOnce(String libraryName) {
        // Loads run one at a time; the flag is set during a load and cleared afterwards.
        if (sLoaded.compareAndSet(false, true)) {
            System.loadLibrary(libraryName);
            sLoaded.set(false);
        }
    }
}

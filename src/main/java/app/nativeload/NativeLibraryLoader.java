package app.nativeload;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One static flag covers every library name, not one flag per name.
 */
public class NativeLibraryLoader {
    private static AtomicBoolean sLoaded = new AtomicBoolean(false);

    public static void loadLibraryOnce(String str) {
        // Skips the call while another load is in progress; the flag is cleared afterwards.
        if (sLoaded.compareAndSet(false, true)) {
            System.loadLibrary(str);
            sLoaded.set(false);
        }
    }
}

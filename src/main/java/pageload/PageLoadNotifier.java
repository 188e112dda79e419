package pageload;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells waiting listeners that a page has finished its first load (with data, empty or failed).
 */
public final class PageLoadNotifier {

    public interface OnPageLoadedListener {
        void onPageLoaded(Object page);
    }

    private static final CopyOnWriteArrayList<OnPageLoadedListener> listeners = new CopyOnWriteArrayList<>();

    private PageLoadNotifier() {
    }

    public static void addListener(OnPageLoadedListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public static void removeListener(OnPageLoadedListener listener) {
        listeners.remove(listener);
    }

    public static void notifyLoaded(Object page) {
        for (OnPageLoadedListener listener : listeners) {
            listener.onPageLoaded(page);
        }
    }
}

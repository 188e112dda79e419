package countdown;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives countdown views: tick() refreshes every bound view. Views added with add() are also
 * ticked once a second by the helper itself until stop().
 */
public class CountdownHelper {
    private final List<Refreshable> views = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean stopped = true;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick();
            if (!stopped) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void bind(Refreshable view) {
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
        if (view != null) {
            view.refresh();
        }
    }

    public void unbind(Refreshable view) {
        views.remove(view);
    }

    /** Binds the view and keeps the helper's own one-second tick running. */
    public void add(Refreshable view) {
        bind(view);
        if (stopped) {
            stopped = false;
            handler.postDelayed(ticker, 1000);
        }
    }

    public void remove(Refreshable view) {
        unbind(view);
    }

    /** Unbinds every view. */
    public void clear() {
        views.clear();
    }

    public void tick() {
        for (Refreshable view : new ArrayList<>(views)) {
            view.refresh();
        }
    }

    /** Restarts the helper's own one-second tick after stop(). */
    public void start() {
        if (stopped) {
            stopped = false;
            handler.postDelayed(ticker, 1000);
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stop() {
        stopped = true;
        handler.removeCallbacks(ticker);
    }
}

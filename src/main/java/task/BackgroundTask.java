package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one BackgroundTask2: exe on a worker thread, then onExeFinish on the main thread. An
 * exception in exe counts as a failure.
 */
public class BackgroundTask {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final BackgroundTask2 task;

    public BackgroundTask(BackgroundTask2 task) {
        this.task = task;
    }

    public void execute(Void... params) {
        EXECUTOR.execute(() -> {
            boolean ok;
            try {
                ok = task.exe();
            } catch (Exception e) {
                ok = false;
            }
            final boolean result = ok;
            MAIN.post(() -> task.onExeFinish(result));
        });
    }
}

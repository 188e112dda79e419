package task;

/**
 * Work for BackgroundTask: exe runs off the main thread, onExeFinish then runs on the main thread
 * with what exe returned.
 */
public interface BackgroundTask2 {
    boolean exe();

    void onExeFinish(boolean isSuccess);
}

package event;

/**
 * Posted once the application's deferred init has finished, with the time it took in ms.
 */
public class InitDoneEvent {
    private final long initTime;

    public InitDoneEvent(long initTime) {
        this.initTime = initTime;
    }

    public long getInitTime() {
        return initTime;
    }
}

// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_*, served only from Flutter's own
// storage). No Dart VM runs here: engines, views and channels exist so that the host code runs.
package io.flutter.embedding.engine.systemchannels;

public class LifecycleChannel {
    private String state = "AppLifecycleState.detached";

    public void appIsResumed() {
        state = "AppLifecycleState.resumed";
    }

    public void appIsInactive() {
        state = "AppLifecycleState.inactive";
    }

    public void appIsPaused() {
        state = "AppLifecycleState.paused";
    }

    public String getState() {
        return state;
    }
}

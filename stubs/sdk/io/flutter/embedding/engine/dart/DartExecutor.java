// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_*, served only from Flutter's own
// storage). No Dart VM runs here: engines, views and channels exist so that the host code runs.
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private DartEntrypoint running;

    /** Runs an entrypoint once; a second call while one runs is ignored, as in Flutter. */
    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        if (running == null) {
            running = entrypoint;
        }
    }

    public boolean isExecutingDart() {
        return running != null;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        BinaryMessageHandler h = handlers.get(channel);
        if (h != null) {
            h.onMessage(message);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}

// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_*, served only from Flutter's own
// storage). No Dart VM runs here: engines, views and channels exist so that the host code runs.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message);
    }

    void send(String channel, ByteBuffer message);

    void setMessageHandler(String channel, BinaryMessageHandler handler);
}

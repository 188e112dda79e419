// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_*, served only from Flutter's own
// storage). No Dart VM runs here: engines, views and channels exist so that the host code runs.
package io.flutter.plugin.common;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class EventChannel {

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * A page starts and stops its stream with the UTF-8 JSON call {"method": "listen" or "cancel", "arguments": ...} on
     * the channel's name; while it listens, each event goes back on "<name>/reply" as {"event": ...} (an error as
     * {"code", "message", "details"}), and the end of the stream as a null message.
     */
    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : message -> {
            if (message == null) return;
            byte[] bytes = new byte[message.remaining()];
            message.get(bytes);
            try {
                JSONObject call = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
                Object arguments = call.opt("arguments");
                if ("listen".equals(call.optString("method"))) {
                    handler.onListen(arguments, new Sink());
                } else if ("cancel".equals(call.optString("method"))) {
                    handler.onCancel(arguments);
                }
            } catch (JSONException ignored) {
                // not a stream call
            }
        });
    }

    private final class Sink implements EventSink {
        private void send(JSONObject envelope) {
            messenger.send(name + "/reply", envelope == null ? null
                    : ByteBuffer.wrap(envelope.toString().getBytes(StandardCharsets.UTF_8)));
        }

        @Override
        public void success(Object event) {
            try {
                send(new JSONObject().put("event", JSONObject.wrap(event)));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            try {
                send(new JSONObject().put("code", errorCode).put("message", errorMessage).put("details", JSONObject.wrap(errorDetails)));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public void endOfStream() {
            send(null);
        }
    }
}

package eventlistener;

import io.flutter.plugin.common.EventChannel;

/**
 * Feeds native events to the Dart side through the "zhier.flutter.event/listener" stream.
 */
public interface FlutterEventListener extends EventChannel.StreamHandler {
}

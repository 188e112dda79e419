// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_*, served only from Flutter's own
// storage). No Dart VM runs here: engines, views and channels exist so that the host code runs.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    /** Where the app's Dart bundle lives in the assets. */
    public String findAppBundlePath() {
        return "flutter_assets";
    }
}

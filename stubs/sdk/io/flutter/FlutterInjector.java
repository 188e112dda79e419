// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_*, served only from Flutter's own
// storage). No Dart VM runs here: engines, views and channels exist so that the host code runs.
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

public final class FlutterInjector {
    private static final FlutterInjector INSTANCE = new FlutterInjector();
    private final FlutterLoader loader = new FlutterLoader();

    public static FlutterInjector instance() {
        return INSTANCE;
    }

    public FlutterLoader flutterLoader() {
        return loader;
    }
}

package enginemanager;

import io.flutter.embedding.engine.FlutterEngineGroup;

/**
 * Holds the one FlutterEngineGroup that the app's Flutter screens make their engines from.
 */
public class FlutterEngineManager {

    private static final FlutterEngineManager INSTANCE = new FlutterEngineManager();

    private final FlutterEngineGroup engineGroup = new FlutterEngineGroup();

    public static FlutterEngineManager getInstance() {
        return INSTANCE;
    }

    public FlutterEngineGroup getEngineGroup() {
        return engineGroup;
    }
}

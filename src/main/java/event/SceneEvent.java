package event;

/**
 * Posted on EventBus when the live of a scene has ended or its room is closed.
 */
public class SceneEvent {
    private final long sceneId;

    public SceneEvent(long sceneId) {
        this.sceneId = sceneId;
    }

    public long getSceneId() {
        return sceneId;
    }
}

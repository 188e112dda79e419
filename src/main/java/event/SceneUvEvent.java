package event;

/**
 * Posted on EventBus when a scene's viewer count changes.
 */
public class SceneUvEvent {
    private final long sceneId;
    private final int uvNum;

    public SceneUvEvent(long sceneId, int uvNum) {
        this.sceneId = sceneId;
        this.uvNum = uvNum;
    }

    public long getSceneId() {
        return sceneId;
    }

    public int getUvNum() {
        return uvNum;
    }
}

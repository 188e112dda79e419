package event;

/**
 * EventBus event for a change of a scene's live status; the live room subscribes to it.
 */
public class SceneStatusEvent {
}

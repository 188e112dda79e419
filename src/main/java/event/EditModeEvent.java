package event;

/** EventBus event: the sell-photo edit mode ends; {@code complete} tells confirm (true) from cancel (false). */
public class EditModeEvent {
    private final boolean complete;

    public EditModeEvent(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }
}

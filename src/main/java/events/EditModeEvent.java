package events;

/**
 * Posted on the EventBus when the sell-photo filter screen is done: filePath is the picture to use
 * (the filtered copy, or the original when no filter was chosen).
 */
public class EditModeEvent {
    private final String filePath;

    public EditModeEvent(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}

package event;

/** EventBus event: a sell-photo thumbnail was tapped (fromPosition -1 when none was selected before). */
public class ImageSelectEvent {
    private final int fromPosition;
    private final int position;

    public ImageSelectEvent(int fromPosition, int position) {
        this.fromPosition = fromPosition;
        this.position = position;
    }

    public int getFromPosition() {
        return fromPosition;
    }

    public int getPosition() {
        return position;
    }
}

package event;

/**
 * Posted on the EventBus when the sell photo screen moves to another photo type (its position in
 * the type list). type tells which page posted it (TypeImageEvent.TYPE_SELECT: the album page).
 */
public class CategoryChangeEvent {
    private int type;
    private int position;

    public CategoryChangeEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }
}

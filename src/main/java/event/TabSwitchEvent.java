package event;

/**
 * Asks the tabs screen to switch tab: type 1 consign, 2 buy (value: category id), 3 me (value: sub-tab).
 */
public class TabSwitchEvent {
    private final int type;
    private final int value;

    public TabSwitchEvent(int type) {
        this(type, 0);
    }

    public TabSwitchEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public int getTabIndex() {
        return type;
    }

    public int getSubTabIndex() {
        return value;
    }
}

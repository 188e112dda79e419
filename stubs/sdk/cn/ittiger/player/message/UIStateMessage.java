// Stand-in for the ittiger VideoPlayer's player notifications (no Maven coordinates): the play
// state of the player view changed.
package cn.ittiger.player.message;

public class UIStateMessage extends Message {
    private final int state;

    public UIStateMessage(int hash, int state) {
        super(hash);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}

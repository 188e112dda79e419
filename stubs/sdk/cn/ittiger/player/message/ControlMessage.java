// Stand-in for the ittiger VideoPlayer's player notifications (no Maven coordinates): a message
// for the player's own controls, which views that only show the play state skip.
package cn.ittiger.player.message;

public class ControlMessage extends Message {
    public ControlMessage(int hash) {
        super(hash);
    }
}

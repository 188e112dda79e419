// Stand-in for the ittiger VideoPlayer's player notifications (no Maven coordinates): the base of
// what the player hands its observers; hash names the player view the message is about.
package cn.ittiger.player.message;

public class Message {
    private final int hash;

    public Message(int hash) {
        this.hash = hash;
    }

    public int getHash() {
        return hash;
    }
}

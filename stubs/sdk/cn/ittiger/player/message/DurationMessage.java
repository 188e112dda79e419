// Stand-in for the ittiger VideoPlayer's player notifications (no Maven coordinates): the length
// of the video, known once it is prepared.
package cn.ittiger.player.message;

public class DurationMessage extends Message {
    private final int duration;

    public DurationMessage(int hash, int duration) {
        super(hash);
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}

package player;

import com.veldelor.goods.live.player.ZhierPlayerControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live and replay players a screen has added, so that only one of them plays at a time.
 */
public class LivePlayerManager {
    private static LivePlayerManager instance;

    private final List<ZhierPlayerControl> players = new ArrayList<>();

    public static LivePlayerManager getInstance() {
        if (instance == null) {
            instance = new LivePlayerManager();
        }
        return instance;
    }

    public void addPlayer(ZhierPlayerControl player) {
        if (player != null && !players.contains(player)) {
            players.add(player);
        }
    }

    public void register(ZhierPlayerControl player) {
        addPlayer(player);
    }

    /** Pauses every other player, then starts this one. */
    public void startPlayer(ZhierPlayerControl player) {
        if (player == null) {
            return;
        }
        addPlayer(player);
        for (ZhierPlayerControl other : players) {
            if (other != player) {
                other.setPlayWhenReady(false);
            }
        }
        player.setPlayWhenReady(true).start();
    }

    public void pausePlayer(ZhierPlayerControl player) {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void resumePlayer(ZhierPlayerControl player) {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /** Stops the player, releases its session and forgets it. */
    public void releasePlayer(ZhierPlayerControl player) {
        if (player != null) {
            players.remove(player);
            player.stopPlayback();
            player.reset();
        }
    }

    public void release(ZhierPlayerControl player) {
        releasePlayer(player);
    }
}

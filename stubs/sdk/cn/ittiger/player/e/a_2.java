// Stand-in for the ittiger VideoPlayer's screen-state helper (cn.ittiger.player.e, kept under its
// obfuscated name a_2; no Maven coordinates): a(state) tells whether the player is full screen.
package cn.ittiger.player.e;

import cn.ittiger.player.VideoPlayerView;

public final class a_2 {
    private a_2() {
    }

    public static boolean a(int screenState) {
        return screenState == VideoPlayerView.SCREEN_FULL;
    }
}

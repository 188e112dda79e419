// Stand-in for the ittiger VideoPlayer's standard player (cn.ittiger.player.ui.StandardVideoView;
// no Maven coordinates). It adds nothing to the VideoPlayerView stand-in; a_2 is its operation
// listener, kept under its obfuscated name: a() the player takes the touches, b() playing started
// (position in s), c() the video page is shown, d() full screen (duration), e() a touch.
package cn.ittiger.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.ittiger.player.VideoPlayerView;

public class StandardVideoView extends VideoPlayerView {

    public interface a_2 {
        void a();

        void b(String position);

        void c();

        void d(String duration);

        boolean e(MotionEvent ev);
    }

    public StandardVideoView(Context context) {
        super(context);
    }

    public StandardVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

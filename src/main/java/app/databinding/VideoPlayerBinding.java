package app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldelor.goods.R;
import com.veldelor.goods.live.livehome.livehistory.LiveVideoPlayerControlView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binding for a FrameLayout-rooted layout. The root also appears as the public field frameLayout2.
 */
public final class VideoPlayerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView textView;

    /**
     * Declared as plain View, so any view type under its id is accepted.
     */
    @NonNull
    public final View controlsLayout;

    @NonNull
    public final FrameLayout frameLayout2;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final LinearLayout playerFrame;

    @NonNull
    public final GifImageView loadingGif;

    @NonNull
    public final ImageView pauseIcon;

    @NonNull
    public final LiveVideoPlayerControlView playerControls;

    @NonNull
    public final SurfaceView videoSurface;

    @NonNull
    public final TextView timeText;

    private VideoPlayerBinding(@NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull View view, @NonNull FrameLayout frameLayout2, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull GifImageView gifImageView, @NonNull ImageView imageView2, @NonNull LiveVideoPlayerControlView liveVideoPlayerControlView, @NonNull SurfaceView surfaceView, @NonNull TextView textView2) {
        this.rootView = frameLayout;
        this.textView = textView;
        this.controlsLayout = view;
        this.frameLayout2 = frameLayout2;
        this.coverImage = imageView;
        this.playerFrame = linearLayout;
        this.loadingGif = gifImageView;
        this.pauseIcon = imageView2;
        this.playerControls = liveVideoPlayerControlView;
        this.videoSurface = surfaceView;
        this.timeText = textView2;
    }

    /**
     * Looks up children in order and throws on the first missing one.
     */
    @NonNull
    public static VideoPlayerBinding bind(@NonNull View view) {
        int missingId;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.video_title);
        if (textView != null) {
            // There is no cast here, so this lookup can fail only by being absent.
            View childView = ViewBindings.findChildViewById(view, R.id.back_button);
            if (childView != null) {
                // The root is cast after the first two lookups. A root that is not a FrameLayout
                // throws ClassCastException before the remaining children are checked.
                FrameLayout frameLayout = (FrameLayout) view;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.cover_image);
                if (imageView != null) {
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.player_frame);
                    if (linearLayout != null) {
                        // The views under this id and the next-but-one must be exactly
                        // GifImageView and LiveVideoPlayerControlView, or the cast throws.
                        GifImageView gifImageView = (GifImageView) ViewBindings.findChildViewById(view, R.id.loading_gif);
                        if (gifImageView != null) {
                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.pause_icon);
                            if (imageView2 != null) {
                                LiveVideoPlayerControlView liveVideoPlayerControlView = (LiveVideoPlayerControlView) ViewBindings.findChildViewById(view, R.id.player_controls);
                                if (liveVideoPlayerControlView != null) {
                                    SurfaceView surfaceView = (SurfaceView) ViewBindings.findChildViewById(view, R.id.video_surface);
                                    if (surfaceView != null) {
                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.time_text);
                                        if (textView2 != null) {
                                            // frameLayout is passed twice, so rootView and
                                            // frameLayout2 are the same object.
                                            return new VideoPlayerBinding(frameLayout, textView, childView, frameLayout, imageView, linearLayout, gifImageView, imageView2, liveVideoPlayerControlView, surfaceView, textView2);
                                        }
                                        missingId = R.id.time_text;
                                    } else {
                                        missingId = R.id.video_surface;
                                    }
                                } else {
                                    missingId = R.id.player_controls;
                                }
                            } else {
                                missingId = R.id.pause_icon;
                            }
                        } else {
                            missingId = R.id.loading_gif;
                        }
                    } else {
                        missingId = R.id.player_frame;
                    }
                } else {
                    missingId = R.id.cover_image;
                }
            } else {
                missingId = R.id.back_button;
            }
        } else {
            missingId = R.id.video_title;
        }
        // Reports only the first missing id, by its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateAndAttach(layoutInflater, null, false);
    }

    @NonNull
    public static VideoPlayerBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so inflate returns the new FrameLayout. When attachToParent is true, the parent
        // must be non-null for addView.
        View root = layoutInflater.inflate(R.layout.video_player, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}

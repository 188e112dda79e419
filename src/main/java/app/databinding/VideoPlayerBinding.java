/*
 * Binds the video_player layout: a FrameLayout root holding a title TextView and a time TextView,
 * a cover ImageView and a pause ImageView, a LinearLayout frame, a GifImageView, a
 * LiveVideoPlayerControlView, a SurfaceView, and one view kept only as a plain View.
 * inflateAndAttach inflates the layout against an optional parent, adds it when asked, and passes
 * the root to bind; inflate is the detached form. bind looks up nine children in a fixed order,
 * throws on the first missing one, and stores the root both as rootView and as frameLayout2.
 */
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

public final class VideoPlayerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView videoTitle;

    /**
     * Typed as a plain View and found under R.id.back_button, so a view of any type with that ID
     * is accepted and no cast applies.
     */
    @NonNull
    public final View controlsLayout;

    /**
     * Holds the root FrameLayout itself, the same object that getRoot returns.
     */
    @NonNull
    public final FrameLayout frameLayout2;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final LinearLayout playerFrame;

    /**
     * GifImageView comes from the imported pl.droidsonroids.gif package, and the layout must
     * declare that class under loading_gif.
     */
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

    /**
     * The parameters mirror the field order; bind passes the root in both the first and fourth
     * positions.
     */
    private VideoPlayerBinding(@NonNull FrameLayout rootView, @NonNull TextView videoTitle, @NonNull View controlsLayout, @NonNull FrameLayout frameLayout2, @NonNull ImageView coverImage, @NonNull LinearLayout playerFrame, @NonNull GifImageView loadingGif, @NonNull ImageView pauseIcon, @NonNull LiveVideoPlayerControlView playerControls, @NonNull SurfaceView videoSurface, @NonNull TextView timeText) {
        this.rootView = rootView;
        this.videoTitle = videoTitle;
        this.controlsLayout = controlsLayout;
        this.frameLayout2 = frameLayout2;
        this.coverImage = coverImage;
        this.playerFrame = playerFrame;
        this.loadingGif = loadingGif;
        this.pauseIcon = pauseIcon;
        this.playerControls = playerControls;
        this.videoSurface = videoSurface;
        this.timeText = timeText;
    }

    @NonNull
    public static VideoPlayerBinding bind(@NonNull View view) {
        int missingId;
        TextView videoTitle = (TextView) ViewBindings.findChildViewById(view, R.id.video_title);
        if (videoTitle != null) {
            // There is no cast here, so this step fails only when the ID is absent.
            View controlsLayout = ViewBindings.findChildViewById(view, R.id.back_button);
            if (controlsLayout != null) {
                // The root is cast after the first two lookups. If video_title and back_button are
                // found, a root that is not a FrameLayout fails here with ClassCastException
                // before cover_image is checked.
                FrameLayout frameLayout = (FrameLayout) view;
                ImageView coverImage = (ImageView) ViewBindings.findChildViewById(view, R.id.cover_image);
                if (coverImage != null) {
                    LinearLayout playerFrame = (LinearLayout) ViewBindings.findChildViewById(view, R.id.player_frame);
                    if (playerFrame != null) {
                        GifImageView loadingGif = (GifImageView) ViewBindings.findChildViewById(view, R.id.loading_gif);
                        if (loadingGif != null) {
                            ImageView pauseIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.pause_icon);
                            if (pauseIcon != null) {
                                LiveVideoPlayerControlView playerControls = (LiveVideoPlayerControlView) ViewBindings.findChildViewById(view, R.id.player_controls);
                                if (playerControls != null) {
                                    // SurfaceView is the platform class; the binding only locates
                                    // it and does not touch its surface holder.
                                    SurfaceView videoSurface = (SurfaceView) ViewBindings.findChildViewById(view, R.id.video_surface);
                                    if (videoSurface != null) {
                                        TextView timeText = (TextView) ViewBindings.findChildViewById(view, R.id.time_text);
                                        if (timeText != null) {
                                            // frameLayout fills both the root and frameLayout2
                                            // parameters.
                                            return new VideoPlayerBinding(frameLayout, videoTitle, controlsLayout, frameLayout, coverImage, playerFrame, loadingGif, pauseIcon, playerControls, videoSurface, timeText);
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
        // For example, with every child present except loading_gif, the chain stops at the fifth
        // lookup and the message names loading_gif; pause_icon and the later views are never
        // searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes a null parent and false, giving an unattached FrameLayout root.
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

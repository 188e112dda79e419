/*
 * Binds the scan_preview layout: a RelativeLayout root holding a CameraGesturePreView, two
 * ImageViews and a CameraX PreviewView. inflateAndAttach inflates the layout and optionally
 * attaches the root, then bind finds the four children in a fixed order and fails on the first
 * missing one. inflate is the detached form.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.activity.scan.widget.CameraGesturePreView;

public final class ScanPreviewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CameraGesturePreView gesturePreview;

    /**
     * Found under R.id.iv_touch; the field name and the ID differ, so a search of the layout for
     * this view must use iv_touch.
     */
    @NonNull
    public final ImageView frameOverlay;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final PreviewView viewFinder;

    /**
     * Parameter names follow the view types rather than the fields; imageView is stored as
     * frameOverlay.
     */
    private ScanPreviewBinding(@NonNull RelativeLayout relativeLayout, @NonNull CameraGesturePreView cameraGesturePreView, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull PreviewView previewView) {
        this.rootView = relativeLayout;
        this.gesturePreview = cameraGesturePreView;
        this.frameOverlay = imageView;
        this.imageView2 = imageView2;
        this.viewFinder = previewView;
    }

    @NonNull
    public static ScanPreviewBinding bind(@NonNull View view) {
        int missingId;
        // The layout must declare CameraGesturePreView, or a subclass, under gesture_preview, or
        // this cast fails.
        CameraGesturePreView cameraGesturePreView = (CameraGesturePreView) ViewBindings.findChildViewById(view, R.id.gesture_preview);
        if (cameraGesturePreView != null) {
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_touch);
            if (imageView != null) {
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.image_view2);
                if (imageView2 != null) {
                    PreviewView previewView = (PreviewView) ViewBindings.findChildViewById(view, R.id.view_finder);
                    if (previewView != null) {
                        // The root is cast to RelativeLayout after all four children are found.
                        return new ScanPreviewBinding((RelativeLayout) view, cameraGesturePreView, imageView, imageView2, previewView);
                    }
                    missingId = R.id.view_finder;
                } else {
                    missingId = R.id.image_view2;
                }
            } else {
                missingId = R.id.iv_touch;
            }
        } else {
            missingId = R.id.gesture_preview;
        }
        // For example, a layout without view_finder passes the first three checks and reports
        // R.id.view_finder.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static ScanPreviewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes a null parent and false, so the root is returned unattached.
        return inflateAndAttach(layoutInflater, null, false);
    }

    @NonNull
    public static ScanPreviewBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot false makes inflate return the root for bind. When attachToParent is true, viewGroup
        // must be non-null.
        View root = layoutInflater.inflate(R.layout.scan_preview, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}

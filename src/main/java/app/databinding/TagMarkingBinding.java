/*
 * Inflates tag_marking and binds a FrameLayout root, three child views found by ID, and
 * frameContainer, which takes no lookup. bind checks linear_content, image_one, iv_scan_image and
 * tag_marking_image_view in that order. It throws with the name of the first ID that finds
 * nothing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.activity.scan.widget.TagMarkingImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the tag-marking layout. frameContainer and root hold the same FrameLayout object.
 */
public final class TagMarkingBinding implements ViewBinding {
    /**
     * The object passed to bind, cast to FrameLayout, and the same reference stored in
     * frameContainer.
     */
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final LinearLayout linearContent;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final ImageView ivScanImage;

    @NonNull
    public final TagMarkingImageView tagMarkingImageView;

    /**
     * Private, so only bind constructs it. imageOne and ivScanImage are adjacent ImageView
     * parameters whose order in bind must match this signature.
     */
    private TagMarkingBinding(@NonNull FrameLayout root, @NonNull LinearLayout linearContent,
            @NonNull FrameLayout frameContainer, @NonNull ImageView imageOne,
            @NonNull ImageView ivScanImage, @NonNull TagMarkingImageView tagMarkingImageView) {
        this.root = root;
        this.linearContent = linearContent;
        this.frameContainer = frameContainer;
        this.imageOne = imageOne;
        this.ivScanImage = ivScanImage;
        this.tagMarkingImageView = tagMarkingImageView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static TagMarkingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TagMarkingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the layout root comes back for bind; when attachToParent is true,
        // parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.tag_marking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TagMarkingBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        missingId: {
            // Example: if linear_content is missing, id is R.id.linear_content at the break and
            // the exception names it.
            id = R.id.linear_content;
            LinearLayout linearContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearContent == null) {
                break missingId;
            }

            // The cast runs before the three image lookups, so a root that is not a FrameLayout
            // throws ClassCastException here, ahead of any missing-ID error from later lookups.
            FrameLayout frameContainer = (FrameLayout) rootView;

            // id is not changed by the root assignment above, so it must be set here before the
            // lookup, or a failure would report linear_content.
            id = R.id.image_one;
            ImageView imageOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = R.id.iv_scan_image;
            ImageView ivScanImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivScanImage == null) {
                break missingId;
            }

            // The last lookup; success means every required child was found.
            id = R.id.tag_marking_image_view;
            TagMarkingImageView tagMarkingImageView = (TagMarkingImageView) ViewBindings.findChildViewById(rootView, id);
            if (tagMarkingImageView == null) {
                break missingId;
            }

            // The same rootView is passed as both root and frameContainer.
            return new TagMarkingBinding((FrameLayout) rootView, linearContent, frameContainer, imageOne,
                    ivScanImage, tagMarkingImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

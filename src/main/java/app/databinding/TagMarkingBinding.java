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
 * Binds the tag-marking layout. flContainer and root hold the same FrameLayout object.
 */
public final class TagMarkingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final LinearLayout actionMenu;

    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final ImageView ivCreate;

    @NonNull
    public final ImageView ivReset;

    @NonNull
    public final TagMarkingImageView tagMarketImg;

    private TagMarkingBinding(@NonNull FrameLayout root, @NonNull LinearLayout actionMenu,
            @NonNull FrameLayout flContainer, @NonNull ImageView ivCreate,
            @NonNull ImageView ivReset, @NonNull TagMarkingImageView tagMarketImg) {
        this.root = root;
        this.actionMenu = actionMenu;
        this.flContainer = flContainer;
        this.ivCreate = ivCreate;
        this.ivReset = ivReset;
        this.tagMarketImg = tagMarketImg;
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
        // Inflates detached and adds the view here, so the root gains a parent at most once.
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(2131558586, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TagMarkingBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        // Lookups stop at the first null result, and only that ID is reported.
        missingId: {
            id = R.id.action_menu;
            LinearLayout actionMenu = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionMenu == null) {
                break missingId;
            }

            // The container is the root itself, so it needs no lookup or null check. This cast and
            // the one in the return refer to one object.
            FrameLayout flContainer = (FrameLayout) rootView;

            // id is not changed by the root assignment above, so it must be set here before the
            // lookup, or a failure would report action_menu.
            id = R.id.ivCreate;
            ImageView ivCreate = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCreate == null) {
                break missingId;
            }

            id = R.id.ivReset;
            ImageView ivReset = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivReset == null) {
                break missingId;
            }

            id = R.id.tag_market_img;
            // Cast to TagMarkingImageView. A plain ImageView under this ID throws
            // ClassCastException.
            TagMarkingImageView tagMarketImg = (TagMarkingImageView) ViewBindings.findChildViewById(rootView, id);
            if (tagMarketImg == null) {
                break missingId;
            }

            return new TagMarkingBinding((FrameLayout) rootView, actionMenu, flContainer, ivCreate,
                    ivReset, tagMarketImg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Inflates section_list and hands the tree to bind. bind looks up the children in a fixed order
 * and throws with the name of the first ID that finds nothing. Two fields are named differently
 * from their IDs: linearHeader holds photo_ablum_roll and linearFooter holds btn_get_permission.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a FrameLayout-rooted section with a header, two separate RecyclerViews and a footer row.
 * All seven child views are required.
 */
public final class SectionListBinding implements ViewBinding {
    /**
     * The object passed to bind, cast to FrameLayout; getRoot returns it.
     */
    @NonNull
    private final FrameLayout root;

    /**
     * Holds the view with R.id.photo_ablum_roll.
     */
    @NonNull
    public final LinearLayout linearHeader;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RecyclerView imageFolderList;

    @NonNull
    public final RecyclerView secondList;

    @NonNull
    public final ImageView imageView;

    /**
     * Holds the view with R.id.btn_get_permission.
     */
    @NonNull
    public final LinearLayout linearFooter;

    @NonNull
    public final FrameLayout frameOverlay;

    /**
     * Private, so only bind constructs it, after all seven lookups succeeded. imageFolderList and
     * secondList are adjacent parameters of the same type, so their argument order in bind must
     * match this signature.
     */
    private SectionListBinding(@NonNull FrameLayout root, @NonNull LinearLayout linearHeader,
            @NonNull TextView titleText, @NonNull RecyclerView imageFolderList, @NonNull RecyclerView secondList,
            @NonNull ImageView imageView, @NonNull LinearLayout linearFooter,
            @NonNull FrameLayout frameOverlay) {
        this.root = root;
        this.linearHeader = linearHeader;
        this.titleText = titleText;
        this.imageFolderList = imageFolderList;
        this.secondList = secondList;
        this.imageView = imageView;
        this.linearFooter = linearFooter;
        this.frameOverlay = frameOverlay;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static SectionListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SectionListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the returned view is the layout root; attaching happens below and
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.section_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionListBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        missingId: {
            // Example: if photo_ablum_roll is found but title_text is missing, id is
            // R.id.title_text at the break and the exception names title_text.
            id = R.id.photo_ablum_roll;
            LinearLayout linearHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearHeader == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // imageFolderList and secondList have the same type. Swapping their IDs would compile and bind
            // without error but silently swap which list each field refers to.
            id = R.id.image_folder_list;
            RecyclerView imageFolderList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (imageFolderList == null) {
                break missingId;
            }

            id = R.id.second_list;
            RecyclerView secondList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.btn_get_permission;
            LinearLayout linearFooter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearFooter == null) {
                break missingId;
            }

            // This is the last lookup; reaching the return means every required view was present.
            id = R.id.frame_overlay;
            FrameLayout frameOverlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameOverlay == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a FrameLayout.
            return new SectionListBinding((FrameLayout) rootView, linearHeader, titleText, imageFolderList, secondList,
                    imageView, linearFooter, frameOverlay);
        }
        // Reached only through a break, with id holding the single ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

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
 * Binds a FrameLayout-rooted section with a header, two separate RecyclerViews and a "more" row.
 * All seven child views are required.
 */
public final class SectionListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final TextView header1;

    @NonNull
    public final RecyclerView list1;

    @NonNull
    public final RecyclerView list2;

    @NonNull
    public final ImageView more;

    @NonNull
    public final LinearLayout moreLayout;

    @NonNull
    public final FrameLayout triangleBg;

    private SectionListBinding(@NonNull FrameLayout root, @NonNull LinearLayout header,
            @NonNull TextView header1, @NonNull RecyclerView list1, @NonNull RecyclerView list2,
            @NonNull ImageView more, @NonNull LinearLayout moreLayout,
            @NonNull FrameLayout triangleBg) {
        this.root = root;
        this.header = header;
        this.header1 = header1;
        this.list1 = list1;
        this.list2 = list2;
        this.more = more;
        this.moreLayout = moreLayout;
        this.triangleBg = triangleBg;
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
        // Inflates detached and adds the view here, so the root gains a parent at most once.
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(2131558584, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionListBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        // Lookups run in field order. The first null result stops the chain, and only that ID is
        // reported.
        missingId: {
            // id is set before each lookup so the throw below names the ID that failed.
            id = R.id.header;
            LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.header1;
            TextView header1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (header1 == null) {
                break missingId;
            }

            // list1 and list2 have the same type. Swapping their IDs would compile and bind
            // without error but silently swap which list each field refers to.
            id = R.id.list1;
            RecyclerView list1 = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list1 == null) {
                break missingId;
            }

            id = R.id.list2;
            RecyclerView list2 = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list2 == null) {
                break missingId;
            }

            id = R.id.more;
            ImageView more = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (more == null) {
                break missingId;
            }

            id = R.id.moreLayout;
            LinearLayout moreLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (moreLayout == null) {
                break missingId;
            }

            id = R.id.triangleBg;
            FrameLayout triangleBg = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (triangleBg == null) {
                break missingId;
            }

            // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
            return new SectionListBinding((FrameLayout) rootView, header, header1, list1, list2,
                    more, moreLayout, triangleBg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

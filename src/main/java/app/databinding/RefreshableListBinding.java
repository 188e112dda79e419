package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldelor.goods.R;

/**
 * The views of refreshable_list: a pull-to-refresh list and the back-to-top image over it.
 */
public final class RefreshableListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ImageView image;

    private RefreshableListBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout refreshLayout,
                                   @NonNull RecyclerView recyclerView, @NonNull ImageView image) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.image = image;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RefreshableListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RefreshableListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.refreshable_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RefreshableListBinding bind(@NonNull View rootView) {
        int id = R.id.refreshLayout;
        SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
        if (refreshLayout != null) {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = R.id.image;
                ImageView image = ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    return new RefreshableListBinding((FrameLayout) rootView, refreshLayout, recyclerView, image);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

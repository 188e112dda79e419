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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldelor.goods.R;

/**
 * Binding for layout view_explaining_products: the announcement row (bodyLayout, with the text
 * tvInformation and the toggle arrow avatar), the product list (listView) and the on-demand entry
 * (toDemand).
 */
public final class MultiSectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flAnnouncementContent;

    @NonNull
    public final LinearLayout bodyLayout;

    @NonNull
    public final TextView tvInformation;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final TextView toDemand;

    private MultiSectionBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flAnnouncementContent,
            @NonNull LinearLayout bodyLayout, @NonNull TextView tvInformation, @NonNull ImageView avatar,
            @NonNull RecyclerView listView, @NonNull TextView toDemand) {
        this.rootView = rootView;
        this.flAnnouncementContent = flAnnouncementContent;
        this.bodyLayout = bodyLayout;
        this.tvInformation = tvInformation;
        this.avatar = avatar;
        this.listView = listView;
        this.toDemand = toDemand;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MultiSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MultiSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_explaining_products, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MultiSectionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fl_announcement_content;
            FrameLayout flAnnouncementContent = ViewBindings.findChildViewById(rootView, id);
            if (flAnnouncementContent == null) {
                break missingId;
            }
            id = R.id.body_layout;
            LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }
            id = R.id.tv_information;
            TextView tvInformation = ViewBindings.findChildViewById(rootView, id);
            if (tvInformation == null) {
                break missingId;
            }
            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }
            id = R.id.list_view;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }
            id = R.id.to_demand;
            TextView toDemand = ViewBindings.findChildViewById(rootView, id);
            if (toDemand == null) {
                break missingId;
            }
            return new MultiSectionBinding((LinearLayout) rootView, flAnnouncementContent, bodyLayout,
                    tvInformation, avatar, listView, toDemand);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

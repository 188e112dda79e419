package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldelor.goods.R;

/**
 * Binding for layout view_live_room_list: the slide-out live-room list of a live room. The root is
 * the sliding content; frame is the collapsed tab, footerLayout the opened list with its collapse
 * button (image).
 */
public final class ListHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final LinearLayout frame;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView image;

    @NonNull
    public final RecyclerView recyclerView;

    private ListHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout frame,
            @NonNull TextView titleText, @NonNull LinearLayout footerLayout, @NonNull TextView priceText,
            @NonNull TextView image, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.contentLayout = rootView;
        this.frame = frame;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.priceText = priceText;
        this.image = image;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_live_room_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.frame;
            LinearLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.footer_layout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }
            id = R.id.price_text;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }
            id = R.id.image;
            TextView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            return new ListHeaderBinding((LinearLayout) rootView, frame, titleText, footerLayout, priceText,
                    image, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldelor.goods.R;

/**
 * Binding for a RelativeLayout-rooted item with five text views and two LinearLayouts, all
 * required.
 */
public final class OrderItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    private OrderItemBinding(@NonNull RelativeLayout relativeLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull TextView textView4, @NonNull TextView textView5) {
        this.rootView = relativeLayout;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.linearLayout = linearLayout;
        this.linearLayout2 = linearLayout2;
        this.textView4 = textView4;
        this.textView5 = textView5;
    }

    /**
     * Stops at the first missing child, and its id is the one reported.
     */
    @NonNull
    public static OrderItemBinding bind(@NonNull View view) {
        int missingId;
        // The first three ids and both LinearLayout ids are the same ones DetailItemBinding looks
        // up. Lookups stay inside this view's subtree, so the two bindings do not interfere.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.btn_cancel);
        if (textView != null) {
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.btn_ok);
            if (textView2 != null) {
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.et_update_content);
                if (textView3 != null) {
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_head);
                    if (linearLayout != null) {
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_update_btn);
                        if (linearLayout2 != null) {
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_new_version);
                            if (textView4 != null) {
                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_update_force);
                                if (textView5 != null) {
                                    // Casting the root last means a wrong root type is reported
                                    // only after all children exist.
                                    return new OrderItemBinding((RelativeLayout) view, textView, textView2, textView3, linearLayout, linearLayout2, textView4, textView5);
                                }
                                missingId = R.id.tv_update_force;
                            } else {
                                missingId = R.id.tv_new_version;
                            }
                        } else {
                            missingId = R.id.ll_update_btn;
                        }
                    } else {
                        missingId = R.id.ll_head;
                    }
                } else {
                    missingId = R.id.et_update_content;
                }
            } else {
                missingId = R.id.btn_ok;
            }
        } else {
            missingId = R.id.btn_cancel;
        }
        // getResourceName throws if the id is unknown, which replaces the missing-view message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static OrderItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateAndAttach(layoutInflater, null, false);
    }

    @NonNull
    public static OrderItemBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Returns the inflated item rather than the parent, so bind sees the item itself. When attachToParent
        // is true, viewGroup must be non-null.
        View root = layoutInflater.inflate(R.layout.dialog_outdated_version, viewGroup, false);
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

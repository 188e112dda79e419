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
        int i;
        // The first three ids and both LinearLayout ids are the same ones DetailItemBinding looks
        // up. Lookups stay inside this view's subtree, so the two bindings do not interfere.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131361968);
        if (textView != null) {
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131361972);
            if (textView2 != null) {
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, 2131362106);
                if (textView3 != null) {
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362559);
                    if (linearLayout != null) {
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, 2131362616);
                        if (linearLayout2 != null) {
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, 2131363391);
                            if (textView4 != null) {
                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, 2131363525);
                                if (textView5 != null) {
                                    // Casting the root last means a wrong root type is reported
                                    // only after all children exist.
                                    return new OrderItemBinding((RelativeLayout) view, textView, textView2, textView3, linearLayout, linearLayout2, textView4, textView5);
                                }
                                i = 2131363525;
                            } else {
                                i = 2131363391;
                            }
                        } else {
                            i = 2131362616;
                        }
                    } else {
                        i = 2131362559;
                    }
                } else {
                    i = 2131362106;
                }
            } else {
                i = 2131361972;
            }
        } else {
            i = 2131361968;
        }
        // getResourceName throws if the id is unknown, which replaces the missing-view message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static OrderItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateAndAttach(layoutInflater, null, false);
    }

    @NonNull
    public static OrderItemBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Returns the inflated item rather than the parent, so bind sees the item itself. When attachToParent
        // is true, viewGroup must be non-null.
        View inflate = layoutInflater.inflate(2131558663, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}

package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldelor.goods.R;

/**
 * Binding for a LinearLayout-rooted layout with five text views, a FrameLayout and two
 * LinearLayouts, all required.
 */
public final class DetailItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final LinearLayout linearLayout3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    private DetailItemBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull FrameLayout frameLayout, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull TextView textView4, @NonNull TextView textView5) {
        this.rootView = linearLayout;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.frameLayout = frameLayout;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.textView4 = textView4;
        this.textView5 = textView5;
    }

    /**
     * Looks up children in order and throws for the first one absent.
     */
    @NonNull
    public static DetailItemBinding bind(@NonNull View view) {
        int missingId;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.btn_cancel);
        if (textView != null) {
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.btn_ok);
            if (textView2 != null) {
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.et_update_content);
                if (textView3 != null) {
                    // This lookup sits between ids shared with OrderItemBinding. Lookups are
                    // scoped to this view, so sharing those ids causes no clash.
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.flBomView);
                    if (frameLayout != null) {
                        // Local linearLayout becomes field linearLayout2, and linearLayout2
                        // becomes linearLayout3, because the root takes the first LinearLayout
                        // slot.
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_head);
                        if (linearLayout != null) {
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_update_btn);
                            if (linearLayout2 != null) {
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_update_force);
                                if (textView4 != null) {
                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.wifeAlter);
                                    if (textView5 != null) {
                                        // The root is cast last, after all eight children are
                                        // found.
                                        return new DetailItemBinding((LinearLayout) view, textView, textView2, textView3, frameLayout, linearLayout, linearLayout2, textView4, textView5);
                                    }
                                    missingId = R.id.wifeAlter;
                                } else {
                                    missingId = R.id.tv_update_force;
                                }
                            } else {
                                missingId = R.id.ll_update_btn;
                            }
                        } else {
                            missingId = R.id.ll_head;
                        }
                    } else {
                        missingId = R.id.flBomView;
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
        // The message carries the resource name of the first missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static DetailItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateAndAttach(layoutInflater, null, false);
    }

    @NonNull
    public static DetailItemBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // inflate returns the new root because attachToRoot is false. When attachToParent is true, viewGroup
        // must be non-null.
        View root = layoutInflater.inflate(R.layout.dialog_formal_update, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}

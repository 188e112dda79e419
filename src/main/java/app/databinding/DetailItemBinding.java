/*
 * Binds the dialog_formal_update layout. inflateAndAttach inflates it against an optional parent,
 * adds it when asked, and passes the new root to bind. bind resolves eight required children in a
 * fixed order and stops at the first one that is absent: five TextViews, one FrameLayout and two
 * LinearLayouts. The root LinearLayout and each bound child end up in final fields, so a returned
 * binding has no null field. inflate is the one-argument form and never attaches.
 */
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

public final class DetailItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnOk;

    @NonNull
    public final TextView etUpdateContent;

    @NonNull
    public final FrameLayout flBomView;

    @NonNull
    public final LinearLayout llHead;

    @NonNull
    public final LinearLayout llUpdateBtn;

    @NonNull
    public final TextView tvUpdateForce;

    @NonNull
    public final TextView wifeAlter;

    private DetailItemBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel, @NonNull TextView btnOk, @NonNull TextView etUpdateContent, @NonNull FrameLayout flBomView, @NonNull LinearLayout llHead, @NonNull LinearLayout llUpdateBtn, @NonNull TextView tvUpdateForce, @NonNull TextView wifeAlter) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.etUpdateContent = etUpdateContent;
        this.flBomView = flBomView;
        this.llHead = llHead;
        this.llUpdateBtn = llUpdateBtn;
        this.tvUpdateForce = tvUpdateForce;
        this.wifeAlter = wifeAlter;
    }

    @NonNull
    public static DetailItemBinding bind(@NonNull View view) {
        // Each else branch records which ID failed. Because the lookups are nested, later children
        // are never looked up once an earlier one is missing.
        int missingId;
        TextView btnCancel = (TextView) ViewBindings.findChildViewById(view, R.id.btn_cancel);
        if (btnCancel != null) {
            TextView btnOk = (TextView) ViewBindings.findChildViewById(view, R.id.btn_ok);
            if (btnOk != null) {
                // Only the TextView cast is required, so any TextView subclass found under
                // et_update_content passes.
                TextView etUpdateContent = (TextView) ViewBindings.findChildViewById(view, R.id.et_update_content);
                if (etUpdateContent != null) {
                    FrameLayout flBomView = (FrameLayout) ViewBindings.findChildViewById(view, R.id.flBomView);
                    if (flBomView != null) {
                        LinearLayout llHead = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_head);
                        if (llHead != null) {
                            LinearLayout llUpdateBtn = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_update_btn);
                            if (llUpdateBtn != null) {
                                TextView tvUpdateForce = (TextView) ViewBindings.findChildViewById(view, R.id.tv_update_force);
                                if (tvUpdateForce != null) {
                                    TextView wifeAlter = (TextView) ViewBindings.findChildViewById(view, R.id.wifeAlter);
                                    if (wifeAlter != null) {
                                        // The root is cast last, after all eight lookups succeed.
                                        return new DetailItemBinding((LinearLayout) view, btnCancel, btnOk, etUpdateContent, flBomView, llHead, llUpdateBtn, tvUpdateForce, wifeAlter);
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
        // For example, if every child except tv_update_force is present, the chain reaches that
        // check and sets missingId to R.id.tv_update_force. The exception then names only that
        // view, even if wifeAlter is missing too, because wifeAlter is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static DetailItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent, inflation gives the root no parent layout params, and nothing adds
        // the root to a view tree.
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

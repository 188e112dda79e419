/*
 * Binds the dialog_outdated_version layout, a RelativeLayout root holding seven required children:
 * five TextViews and two LinearLayouts. inflateAndAttach inflates the layout and optionally
 * attaches the root, then bind resolves the children in a fixed order and throws on the first gap.
 * inflate is the detached form. It uses the same child IDs as the dialog_formal_update binding
 * except that it adds tv_new_version and has no flBomView or wifeAlter.
 */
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

public final class OrderItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnOk;

    @NonNull
    public final TextView etUpdateContent;

    @NonNull
    public final LinearLayout llHead;

    @NonNull
    public final LinearLayout llUpdateBtn;

    @NonNull
    public final TextView tvNewVersion;

    @NonNull
    public final TextView tvUpdateForce;

    private OrderItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCancel, @NonNull TextView btnOk, @NonNull TextView etUpdateContent, @NonNull LinearLayout llHead, @NonNull LinearLayout llUpdateBtn, @NonNull TextView tvNewVersion, @NonNull TextView tvUpdateForce) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.etUpdateContent = etUpdateContent;
        this.llHead = llHead;
        this.llUpdateBtn = llUpdateBtn;
        this.tvNewVersion = tvNewVersion;
        this.tvUpdateForce = tvUpdateForce;
    }

    @NonNull
    public static OrderItemBinding bind(@NonNull View view) {
        // Holds the ID of the first child that is not found, which feeds the exception message
        // below.
        int missingId;
        TextView btnCancel = (TextView) ViewBindings.findChildViewById(view, R.id.btn_cancel);
        if (btnCancel != null) {
            TextView btnOk = (TextView) ViewBindings.findChildViewById(view, R.id.btn_ok);
            if (btnOk != null) {
                TextView etUpdateContent = (TextView) ViewBindings.findChildViewById(view, R.id.et_update_content);
                if (etUpdateContent != null) {
                    LinearLayout llHead = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_head);
                    if (llHead != null) {
                        LinearLayout llUpdateBtn = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_update_btn);
                        if (llUpdateBtn != null) {
                            // tv_new_version is checked between ll_update_btn and tv_update_force,
                            // so if it is missing, any later gap goes unreported.
                            TextView tvNewVersion = (TextView) ViewBindings.findChildViewById(view, R.id.tv_new_version);
                            if (tvNewVersion != null) {
                                TextView tvUpdateForce = (TextView) ViewBindings.findChildViewById(view, R.id.tv_update_force);
                                if (tvUpdateForce != null) {
                                    // The root is cast to RelativeLayout only on this success
                                    // path.
                                    return new OrderItemBinding((RelativeLayout) view, btnCancel, btnOk, etUpdateContent, llHead, llUpdateBtn, tvNewVersion, tvUpdateForce);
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
        // For example, a view lacking only btn_ok fails at the second check with missingId
        // R.id.btn_ok, and the remaining five lookups never run.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static OrderItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Same as inflateAndAttach with a null parent and false, so the result is detached and
        // gets no parent layout params.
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

/*
 * Binds a view tree whose root is an appcompat Toolbar to its two header ImageViews, a CheckBox
 * and a title TextView. There is no inflate method, so a caller must already hold the Toolbar and
 * pass it to bind. bind finds the children in a fixed order, throws on the first one that is
 * missing, and stores the root twice, as rootView and as toolbar2.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.veldelor.goods.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final ImageView ivHeaderLeft;

    @NonNull
    public final ImageView ivHeaderRight;

    /**
     * Refers to the same Toolbar that getRoot returns, not to a child.
     */
    @NonNull
    public final Toolbar toolbar2;

    @NonNull
    public final CheckBox toolbarCheck;

    @NonNull
    public final TextView tvHeaderTitle;

    private ToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView ivHeaderLeft, @NonNull ImageView ivHeaderRight, @NonNull Toolbar toolbar2, @NonNull CheckBox toolbarCheck, @NonNull TextView tvHeaderTitle) {
        this.rootView = rootView;
        this.ivHeaderLeft = ivHeaderLeft;
        this.ivHeaderRight = ivHeaderRight;
        this.toolbar2 = toolbar2;
        this.toolbarCheck = toolbarCheck;
        this.tvHeaderTitle = tvHeaderTitle;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View view) {
        int missingId;
        ImageView ivHeaderLeft = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_header_left);
        if (ivHeaderLeft != null) {
            ImageView ivHeaderRight = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_header_right);
            if (ivHeaderRight != null) {
                // Cast only after both image lookups succeed. findChildViewById searches below the
                // root and never returns the root itself, so the root is taken directly.
                Toolbar toolbar2 = (Toolbar) view;
                CheckBox toolbarCheck = (CheckBox) ViewBindings.findChildViewById(view, R.id.toolbar_check);
                if (toolbarCheck != null) {
                    TextView tvHeaderTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_header_title);
                    if (tvHeaderTitle != null) {
                        return new ToolbarBinding(toolbar2, ivHeaderLeft, ivHeaderRight, toolbar2, toolbarCheck, tvHeaderTitle);
                    }
                    missingId = R.id.tv_header_title;
                } else {
                    missingId = R.id.toolbar_check;
                }
            } else {
                missingId = R.id.iv_header_right;
            }
        } else {
            missingId = R.id.iv_header_left;
        }
        // For example, a Toolbar without toolbar_check reports R.id.toolbar_check, and
        // tv_header_title is never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override // ViewBinding
    @NonNull
    public Toolbar getRoot() {
        return this.rootView;
    }
}

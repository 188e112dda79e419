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

/**
 * Binding whose root is an AppCompat Toolbar. It offers only bind, so the view must already be
 * inflated.
 */
public final class ToolbarBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final Toolbar toolbar2;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final TextView textView;

    private ToolbarBinding(@NonNull Toolbar toolbar, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull Toolbar toolbar2, @NonNull CheckBox checkBox, @NonNull TextView textView) {
        this.rootView = toolbar;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.toolbar2 = toolbar2;
        this.checkBox = checkBox;
        this.textView = textView;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View view) {
        int missingId;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_header_left);
        if (imageView != null) {
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_header_right);
            if (imageView2 != null) {
                // The root is cast after the two image lookups, so a wrong root type is caught
                // before the CheckBox and TextView lookups.
                Toolbar toolbar2 = (Toolbar) view;
                CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, R.id.toolbar_check);
                if (checkBox != null) {
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_header_title);
                    if (textView != null) {
                        // toolbar2 is passed as both root and field, so they are one object.
                        return new ToolbarBinding(toolbar2, imageView, imageView2, toolbar2, checkBox, textView);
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
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override // ViewBinding
    @NonNull
    public Toolbar getRoot() {
        return this.rootView;
    }
}

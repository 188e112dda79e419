/*
 * Binds the home_login_header layout, whose RelativeLayout root is kept as both rootView and
 * relativeLayout2, together with one required TextView, tvToLogin. inflate builds the layout
 * against an optional parent, adds it when asked, and passes the root to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldelor.goods.R;

public final class HeaderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout relativeLayout2;

    @NonNull
    public final TextView tvToLogin;

    private HeaderBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout relativeLayout2, @NonNull TextView tvToLogin) {
        this.rootView = rootView;
        this.relativeLayout2 = relativeLayout2;
        this.tvToLogin = tvToLogin;
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View view) {
        // Cast before any lookup, so a root of another type fails with ClassCastException even
        // when tvToLogin exists. findChildViewById never returns the root itself, so the root is
        // cast directly.
        RelativeLayout relativeLayout = (RelativeLayout) view;
        TextView tvToLogin = (TextView) ViewBindings.findChildViewById(view, R.id.tvToLogin);
        if (tvToLogin != null) {
            return new HeaderBinding(relativeLayout, relativeLayout, tvToLogin);
        }
        // With a single required child the missing ID is already known, so no missingId variable
        // is needed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tvToLogin)));
    }

    /**
     * This is the only inflate variant. Pass null and false for a detached root, and a non-null
     * viewGroup when attachToParent is true.
     */
    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.home_login_header, viewGroup, false);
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

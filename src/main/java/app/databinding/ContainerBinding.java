/*
 * Wraps the container_frame layout, whose root FrameLayout is the only view it exposes.
 * inflateAndAttach inflates the layout, optionally adds it to a parent, and then bind casts the
 * root. inflate is the detached shortcut: it passes a null parent and false.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.veldelor.goods.R;
import androidx.viewbinding.ViewBinding;

public final class ContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout flContainer;

    private ContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flContainer) {
        this.rootView = rootView;
        this.flContainer = flContainer;
    }

    @NonNull
    public static ContainerBinding bind(@NonNull View view) {
        // No child lookup happens here, so bind fails in only two ways: a null view, reported as
        // rootView, or a root that is not a FrameLayout, which fails on the cast.
        if (view != null) {
            FrameLayout flContainer = (FrameLayout) view;
            // The root and flContainer are the same view.
            return new ContainerBinding(flContainer, flContainer);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateAndAttach(layoutInflater, null, false);
    }

    @NonNull
    public static ContainerBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // When attachToParent is true, viewGroup must be non-null.
        View root = layoutInflater.inflate(R.layout.container_frame, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}

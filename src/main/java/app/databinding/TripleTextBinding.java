/*
 * Binds a layout named by a numeric resource ID: a LinearLayout root with three required TextViews
 * looked up in the order item, name, status. inflate builds the tree and passes it to bind. bind
 * returns the binding or throws with the name of the first ID not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldelor.goods.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TripleTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView item;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView status;

    /**
     * Private, so only bind creates it. All three child parameters are TextView, so their argument
     * order in bind must match item, name, status.
     */
    private TripleTextBinding(@NonNull LinearLayout root, @NonNull TextView item,
            @NonNull TextView name, @NonNull TextView status) {
        this.root = root;
        this.item = item;
        this.name = name;
        this.status = status;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TripleTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TripleTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is a numeric literal rather than an R.layout field, so it must equal the
        // intended layout's ID in the current resource table; attach is false so the layout root
        // is returned.
        View root = inflater.inflate(2131558439, parent, false);
        // When true, parent must be non-null, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TripleTextBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        missingId: {
            // Example: if item and name are found but status is missing, id is R.id.status at the
            // break and the exception names status.
            id = R.id.item;
            TextView item = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (item == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.status;
            TextView status = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new TripleTextBinding((LinearLayout) rootView, item, name, status);
        }
        // id holds the ID of the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

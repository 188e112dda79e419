/*
 * Holds direct references to the views of the dialog_context_layout layout. These are a title, two
 * content texts, left and right buttons inside their own layouts, a close area and a divider.
 * inflate creates the layout and then calls bind. bind looks up each child by ID in a fixed order
 * and either builds the binding or throws, naming the first ID not found. getRoot returns the
 * LinearLayout at the top of the layout.
 */
package dialog;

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

import com.veldelor.goods.base.view.textview.AlignBothTextView;

import com.veldelor.goods.R;

public final class DialogContextBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts it to LinearLayout, so a layout with another root
     * type would fail there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout closeLayout;

    @NonNull
    public final RelativeLayout leftLayout;

    @NonNull
    public final RelativeLayout rightLayout;

    @NonNull
    public final AlignBothTextView contentText;

    @NonNull
    public final TextView contentTextTwo;

    @NonNull
    public final TextView leftButton;

    @NonNull
    public final TextView rightButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View divider;

    /**
     * Private, so instances come only from bind after every view has been found.
     */
    private DialogContextBinding(
            @NonNull LinearLayout rootView,
            @NonNull RelativeLayout closeLayout,
            @NonNull RelativeLayout leftLayout,
            @NonNull RelativeLayout rightLayout,
            @NonNull AlignBothTextView contentText,
            @NonNull TextView contentTextTwo,
            @NonNull TextView leftButton,
            @NonNull TextView rightButton,
            @NonNull TextView titleText,
            @NonNull View divider) {
        this.rootView = rootView;
        this.closeLayout = closeLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.contentText = contentText;
        this.contentTextTwo = contentTextTwo;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.titleText = titleText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogContextBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout parameters from the XML are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogContextBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and adds the view afterwards, so the inflater
        // still uses parent for layout parameters. parent must be non-null whenever attachToParent
        // is true, or addView throws.
        View root = inflater.inflate(R.layout.dialog_context_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogContextBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so that after a break it names the view that was missing.
        int id;
        // Every missing view breaks out of this block to the throw below. The return inside it
        // runs only when all nine views are found.
        missingId:
        {
            id = R.id.rlClose;
            RelativeLayout closeLayout = ViewBindings.findChildViewById(rootView, id);
            if (closeLayout == null) {
                break missingId;
            }

            id = R.id.rl_left;
            RelativeLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = R.id.rl_reght;
            RelativeLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
            if (rightLayout == null) {
                break missingId;
            }

            id = R.id.tv_context_msg;
            // Looked up as AlignBothTextView, so the view with this ID must be that class or a
            // subclass.
            AlignBothTextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.tv_context_msg_two;
            TextView contentTextTwo = ViewBindings.findChildViewById(rootView, id);
            if (contentTextTwo == null) {
                break missingId;
            }

            id = R.id.tv_left_button;
            TextView leftButton = ViewBindings.findChildViewById(rootView, id);
            if (leftButton == null) {
                break missingId;
            }

            id = R.id.tv_reght_button;
            TextView rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.v_line;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            return new DialogContextBinding((LinearLayout) rootView, closeLayout, leftLayout,
                    rightLayout, contentText, contentTextTwo, leftButton, rightButton, titleText,
                    divider);
        }
        // Resolves the ID to a name of the form package:id/entry, so the message shows which view
        // is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

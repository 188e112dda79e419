/*
 * Binds the live_announcement_card layout. inflate builds the card, optionally adds it to a
 * parent, and hands the root to bind. bind looks up the text, the content container and the icon,
 * and keeps them in final public fields. bind throws on the first required child it cannot find,
 * so a returned binding holds every view non-null, and getRoot gives back the LinearLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldelor.goods.R;

public final class CardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView announcementText;

    @NonNull
    public final LinearLayout announcementContent;

    @NonNull
    public final ImageView announcementIcon;

    private CardBinding(@NonNull LinearLayout rootView, @NonNull TextView announcementText, @NonNull LinearLayout announcementContent, @NonNull ImageView announcementIcon) {
        this.rootView = rootView;
        this.announcementText = announcementText;
        this.announcementContent = announcementContent;
        this.announcementIcon = announcementIcon;
    }

    @NonNull
    public static CardBinding bind(@NonNull View view) {
        // Set only when a lookup fails; it names the first missing child in lookup order.
        int missingId;
        TextView announcementText = (TextView) ViewBindings.findChildViewById(view, R.id.announcement_text);
        if (announcementText != null) {
            LinearLayout announcementContent = (LinearLayout) ViewBindings.findChildViewById(view, R.id.announcement_content);
            if (announcementContent != null) {
                ImageView announcementIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.announcement_icon);
                if (announcementIcon != null) {
                    // The root is cast to LinearLayout only after all three children are found, so
                    // a root of another type fails here with ClassCastException.
                    return new CardBinding((LinearLayout) view, announcementText, announcementContent, announcementIcon);
                }
                missingId = R.id.announcement_icon;
            } else {
                missingId = R.id.announcement_content;
            }
        } else {
            missingId = R.id.announcement_text;
        }
        // For example, with text and content present but no icon, missingId is
        // R.id.announcement_icon and the message ends with that entry's full resource name, in the
        // form package:id/announcement_icon.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * attachToRoot false makes inflate return the card root. When attachToParent is true, viewGroup must be
     * non-null.
     */
    @NonNull
    public static CardBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.live_announcement_card, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // bind runs after addView, so a layout that lacks a child throws after the view has
        // already been added to the parent.
        return bind(root);
    }

    @Override // ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}

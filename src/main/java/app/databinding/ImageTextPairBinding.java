package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

/**
 * Binding for dialog_marking_choice: a close image and two choice texts (title_text and
 * subtitle_text), all required.
 */
public final class ImageTextPairBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    private ImageTextPairBinding(@NonNull View rootView, @NonNull ImageView image, @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.image = image;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static ImageTextPairBinding bind(@NonNull View view) {
        ImageView image = view.findViewById(R.id.image);
        TextView titleText = view.findViewById(R.id.title_text);
        TextView subtitleText = view.findViewById(R.id.subtitle_text);
        if (image == null || titleText == null || subtitleText == null) {
            throw new NullPointerException("Missing required view in dialog_marking_choice");
        }
        return new ImageTextPairBinding(view, image, titleText, subtitleText);
    }

    @NonNull
    public static ImageTextPairBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTextPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_marking_choice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

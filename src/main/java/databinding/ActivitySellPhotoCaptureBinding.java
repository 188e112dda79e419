package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

/**
 * Binds res/layout/activity_sell_photo_capture.xml: the camera frame with the close and flash
 * icons, the shutter (iconCenter), the album button (titleText), the slot name, the photo slots
 * and the done button (footerFrame).
 */
public final class ActivitySellPhotoCaptureBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout headerFrame;
    public final ImageView iconLeft;
    public final ImageView iconRight;
    public final ImageView iconCenter;
    public final TextView titleText;
    public final TextView subtitleText;
    public final RecyclerView recyclerView;
    public final FrameLayout footerFrame;

    private ActivitySellPhotoCaptureBinding(LinearLayout rootView) {
        this.rootView = rootView;
        headerFrame = rootView.findViewById(R.id.header_frame);
        iconLeft = rootView.findViewById(R.id.icon_left);
        iconRight = rootView.findViewById(R.id.icon_right);
        iconCenter = rootView.findViewById(R.id.take_photo_view);
        titleText = rootView.findViewById(R.id.select_Photo_view);
        subtitleText = rootView.findViewById(R.id.subtitle_text);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        footerFrame = rootView.findViewById(R.id.footer_frame);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivitySellPhotoCaptureBinding inflate(LayoutInflater inflater) {
        return new ActivitySellPhotoCaptureBinding((LinearLayout) inflater.inflate(R.layout.activity_sell_photo_capture, null, false));
    }
}

package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.veldelor.goods.util.ImageLoader;

/**
 * A full-screen dimmed popup with one picture (the new-user coupon tip); a tap closes it.
 */
public class NewCouponPopup extends PopupWindow {

    public NewCouponPopup(Activity activity, String imageUrl) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackgroundColor(0x99000000);
        ImageLoader.display(imageUrl, image);
        image.setOnClickListener(v -> dismiss());
        setContentView(image);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}

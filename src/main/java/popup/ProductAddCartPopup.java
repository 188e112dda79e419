package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.util.DensityUtils;

/**
 * The bubble over the product page's bottom bar after an add to the cart, with the message passed
 * to show; it closes by itself after a moment or on a tap.
 */
public class ProductAddCartPopup extends PopupWindow {

    private static final long SHOW_MILLIS = 2000;

    private final Activity activity;
    private final TextView messageView;
    private final Runnable autoDismiss = this::dismissSafely;

    public ProductAddCartPopup(Activity activity) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        messageView = new TextView(activity);
        int padH = DensityUtils.dp2px(activity.getApplicationContext(), 10);
        int padV = DensityUtils.dp2px(activity.getApplicationContext(), 6);
        messageView.setPadding(padH, padV, padH, padV);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(12);
        messageView.setTextColor(0xffffffff);
        messageView.setBackgroundColor(0xcc000000);
        messageView.setOnClickListener(v -> dismiss());
        setContentView(messageView);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Shows the message above anchor, offsetX pixels from its left edge.
     */
    public void show(View anchor, int offsetX, String message) {
        if (anchor == null || activity.isFinishing()) {
            return;
        }
        messageView.setText(message);
        messageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int offsetY = -(anchor.getHeight() + messageView.getMeasuredHeight());
        messageView.removeCallbacks(autoDismiss);
        if (isShowing()) {
            update(anchor, offsetX, offsetY, -1, -1);
        } else {
            showAsDropDown(anchor, offsetX, offsetY);
        }
        messageView.postDelayed(autoDismiss, SHOW_MILLIS);
    }

    private void dismissSafely() {
        if (isShowing() && !activity.isFinishing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        messageView.removeCallbacks(autoDismiss);
        super.dismiss();
    }
}

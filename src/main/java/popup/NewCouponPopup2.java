package popup;

import android.app.Activity;
import android.widget.FrameLayout;

import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.FirstPageTipBean;

/**
 * The new-user coupon popup of the buy tab: shows itself over the given container at once, with
 * the picture for a signed-in user (coupon to receive) or for a guest (coupon waiting). isShowing
 * tells the other popups of the tab that one is open.
 */
public class NewCouponPopup2 extends NewCouponPopup {

    public static boolean isShowing = false;

    public NewCouponPopup2(Activity activity, FrameLayout container, FirstPageTipBean.NewCoupon coupon) {
        super(activity, coupon == null ? null
                : (UserPrefs.isLoggedIn() ? coupon.getBackgroundReceiveImage() : coupon.getBackgroundWaitImage()));
        setOnDismissListener(() -> isShowing = false);
        if (container != null && !activity.isFinishing()) {
            show(container);
            isShowing = true;
        }
    }
}

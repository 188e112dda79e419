package popup;

import android.app.Activity;
import android.widget.FrameLayout;

import com.veldelor.goods.bean.FirstPageTipBean;
import com.veldelor.goods.ui.manager.BuyTipManager;

/**
 * The first-purchase tip of the buy tab: shows the tip's picture over the given container at
 * once and counts the showing; type names the page it shows on (1 the buy tab). isShowing tells the other popups of the tab that one is open.
 */
public class BuyFirstPopup extends NewCouponPopup {

    public static boolean isShowing = false;

    public BuyFirstPopup(Activity activity, FrameLayout container, FirstPageTipBean.Tip tip, int type) {
        super(activity, tip == null ? null : tip.getImageUrl());
        setOnDismissListener(() -> isShowing = false);
        if (container != null && !activity.isFinishing()) {
            show(container);
            isShowing = true;
            BuyTipManager.markShown(tip);
        }
    }
}

package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.fragment.mine.SellOrderScroller;
import com.veldelor.goods.ui.widget.IconTextBadgeView;

/**
 * Binds res/layout/user_sell_tab.xml: the seller's level block, the sell-order badges and the
 * pending sell-order scroller.
 */
public final class UserSellTabBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout llSellerLevel;
    public final LinearLayout llSellerVip;
    public final ImageView ivLevelIcon;
    public final LinearLayout llUpgradeNeeded;
    public final TextView tvLevelPrefix;
    public final TextView tvLevelValue;
    public final TextView tvLevelSuffix;
    public final TextView tvVipTips;
    public final TextView tvLevelDesc;
    public final LinearLayout llNotSeller;
    public final TextView tvFirstOrderTitle;
    public final TextView tvFirstOrderDesc;
    public final IconTextBadgeView tvSend;
    public final IconTextBadgeView tvUpShelf;
    public final IconTextBadgeView tvOnSale;
    public final IconTextBadgeView tvSold;
    public final IconTextBadgeView tvPutOff;
    public final LinearLayout llNoHandleData;
    public final TextView btnSell;
    public final SellOrderScroller sellWaitHandleView;

    private UserSellTabBinding(LinearLayout rootView) {
        this.rootView = rootView;
        llSellerLevel = rootView.findViewById(R.id.llSellerLevel);
        llSellerVip = rootView.findViewById(R.id.llSellerVip);
        ivLevelIcon = rootView.findViewById(R.id.ivLevelIcon);
        llUpgradeNeeded = rootView.findViewById(R.id.llUpgradeNeeded);
        tvLevelPrefix = rootView.findViewById(R.id.tvLevelPrefix);
        tvLevelValue = rootView.findViewById(R.id.tvLevelValue);
        tvLevelSuffix = rootView.findViewById(R.id.tvLevelSuffix);
        tvVipTips = rootView.findViewById(R.id.tvVipTips);
        tvLevelDesc = rootView.findViewById(R.id.tvLevelDesc);
        llNotSeller = rootView.findViewById(R.id.llNotSeller);
        tvFirstOrderTitle = rootView.findViewById(R.id.tvFirstOrderTitle);
        tvFirstOrderDesc = rootView.findViewById(R.id.tvFirstOrderDesc);
        tvSend = rootView.findViewById(R.id.tvSend);
        tvUpShelf = rootView.findViewById(R.id.tvUpShelf);
        tvOnSale = rootView.findViewById(R.id.tvOnSale);
        tvSold = rootView.findViewById(R.id.tvSold);
        tvPutOff = rootView.findViewById(R.id.tvPutOff);
        llNoHandleData = rootView.findViewById(R.id.llNoHandleData);
        btnSell = rootView.findViewById(R.id.btnSell);
        sellWaitHandleView = rootView.findViewById(R.id.sellWaitHandleView);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static UserSellTabBinding inflate(LayoutInflater inflater) {
        return new UserSellTabBinding((LinearLayout) inflater.inflate(R.layout.user_sell_tab, null, false));
    }
}

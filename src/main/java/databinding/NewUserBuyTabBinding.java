package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.fragment.mine.SellOrderScroller;
import com.veldelor.goods.ui.fragment.mine.UserLevelProgressView;
import com.veldelor.goods.ui.fragment.mine.UserLevelView;
import com.veldelor.goods.ui.widget.IconTextBadgeView;

/**
 * Binds res/layout/new_user_buy_tab.xml: the buyer tab's level row, order-status badges, the
 * one-key-sell row and the pending-order scroller.
 */
public final class NewUserBuyTabBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout layLevel;
    public final LinearLayout layMember;
    public final UserLevelView levelView;
    public final UserLevelProgressView levelProgress;
    public final LinearLayout layUpgrade;
    public final TextView tvGrowthNeeded;
    public final LinearLayout layNonMember;
    public final TextView tvNextLevel;
    public final TextView tvNonMemberTips;
    public final TextView tvVipTips;
    public final TextView layEntrance;
    public final IconTextBadgeView layOrderNone;
    public final IconTextBadgeView layOrderConfirm;
    public final IconTextBadgeView layOrderPay;
    public final IconTextBadgeView layOrderDeliver;
    public final IconTextBadgeView layOrderReturn;
    public final LinearLayout layEmptyOrder;
    public final TextView tvRoundButton;
    public final SellOrderScroller pendingOrderView;

    private NewUserBuyTabBinding(LinearLayout rootView) {
        this.rootView = rootView;
        layLevel = rootView.findViewById(R.id.lay_level);
        layMember = rootView.findViewById(R.id.lay_member);
        levelView = rootView.findViewById(R.id.level_view);
        levelProgress = rootView.findViewById(R.id.level_progress);
        layUpgrade = rootView.findViewById(R.id.lay_upgrade);
        tvGrowthNeeded = rootView.findViewById(R.id.tv_growth_needed);
        layNonMember = rootView.findViewById(R.id.lay_non_member);
        tvNextLevel = rootView.findViewById(R.id.tv_next_level);
        tvNonMemberTips = rootView.findViewById(R.id.tv_non_member_tips);
        tvVipTips = rootView.findViewById(R.id.tv_vip_tips);
        layEntrance = rootView.findViewById(R.id.lay_entrance);
        layOrderNone = rootView.findViewById(R.id.lay_order_none);
        layOrderConfirm = rootView.findViewById(R.id.lay_order_confirm);
        layOrderPay = rootView.findViewById(R.id.lay_order_pay);
        layOrderDeliver = rootView.findViewById(R.id.lay_order_deliver);
        layOrderReturn = rootView.findViewById(R.id.lay_order_return);
        layEmptyOrder = rootView.findViewById(R.id.lay_empty_order);
        tvRoundButton = rootView.findViewById(R.id.tv_round_button);
        pendingOrderView = rootView.findViewById(R.id.pending_order_view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static NewUserBuyTabBinding inflate(LayoutInflater inflater) {
        return new NewUserBuyTabBinding((LinearLayout) inflater.inflate(R.layout.new_user_buy_tab, null, false));
    }
}

/*
 * Shows the user's point balance, its cash value, and a button that opens the wallet detail
 * screen. It embeds a GuessYouLikeFragment that takes this fragment's header layout.
 */
package com.veldelor.goods.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.ui.activity.UserWalletDetailActivity;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.DensityUtils;

public class UserIntegrationFragment extends BaseFragment {

    private TextView pointText;
    private TextView pointMoneyText;

    public static UserIntegrationFragment newInstance() {
        UserIntegrationFragment fragment = new UserIntegrationFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_integration_layout;
    }

    @Override
    public void initView() {
        super.initView();

        pointText = findView(R.id.tv_current_point, TextView.class);
        pointText.getPaint().setFakeBoldText(true);

        pointMoneyText = findView(R.id.tv_point_money, TextView.class);
        // This runs after both text views are found, so it can write into them.
        refreshPoints();

        TextView wallDescBtn = findView(R.id.tv_watch_detail, TextView.class);
        wallDescBtn.getPaint().setFakeBoldText(true);
        // The button is given a white rounded background built in code, in place of a drawable
        // resource.
        wallDescBtn.setBackground(DensityUtils.createRoundDrawable(getContext(), 0xFFFFFFFF, 45, 0, 0));
        wallDescBtn.setOnClickListener(this);

        // The header layout is handed to the list fragment, which makes it the list's header.
        // commitAllowingStateLoss lets this run after state save, at the risk
        // of losing the add on restore.
        GuessYouLikeFragment likeFragment = GuessYouLikeFragment.newInstance(findView(R.id.ll_integration_header, LinearLayout.class), "积分");
        getChildFragmentManager().beginTransaction().add(R.id.fragment_you_like_container, likeFragment).commitAllowingStateLoss();
    }

    /**
     * This is public so callers can update the balance after it changes. With no logged-in user,
     * nothing is written and the previous text stays. For example, 250 points gives 2.5, which is
     * passed to formatAmount.
     */
    public void refreshPoints() {
        if (AppConfig.user != null) {
            pointText.setText(PriceFormatter.formatNumber(AppConfig.user.getPoint()));
            // 100 points are worth one yuan
            double pointMoney = (double) AppConfig.user.getPoint() / 100;
            pointMoneyText.setText("购买时可抵扣 ¥" + PriceFormatter.formatAmount(pointMoney));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_watch_detail:
                gotoActivity(UserWalletDetailActivity.class);
                break;
        }
        // This tracks every click, whatever its id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

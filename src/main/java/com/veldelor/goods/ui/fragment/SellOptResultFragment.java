/*
 * Shows a result page after a seller operation, taking its title, message and page title from the
 * type passed to newInstance. For the price-handling result it shows a loading-status layout whose
 * empty-state button opens PackOffSellJoinTagActivity with procId and closes the current screen.
 * For the other types it embeds a GuessYouLikeFragment that carries a UserCouponEmptyFragment. All
 * of this is set up once, from initView.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.ui.activity.PackOffSellJoinTagActivity;
import com.veldelor.goods.ui.widget.loadingStatusView.LoadingStatusLayout;

public class SellOptResultFragment extends BaseFragment {

    /**
     * Type values for newInstance; 0 and 4 produce the same page.
     */
    public static final int TYPE_SELL_DELIVER_SUCCESS = 0;
    public static final int TYPE_SELL_HANDLE_PRICE_SUCCESS = 1;
    public static final int TYPE_SELL_RETURN_MONEY_SUCCESS = 2;
    public static final int TYPE_SELL_PUBLISH_CONFIRM_SUCCESS = 3;
    public static final int TYPE_SELL_C2C_DELIVER_SUCCESS = 4;

    private int type;
    private long procId;
    /**
     * Message for the price-handling result; when empty, the message line is hidden.
     */
    private String putonDesc;

    private TextView tv_pay_state_title;
    private TextView tv_pay_state_msg;
    private FrameLayout fl_container;
    private LoadingStatusLayout loading_layout;
    /**
     * Stays empty until setValue matches a type, so getPageTitle returns an empty string before
     * initView and for unknown types.
     */
    private String pageTitle = "";

    /**
     * The arguments bundle stays empty; type, procId and putonDesc are held only in fields.
     */
    public static SellOptResultFragment newInstance(int type, long procId, String putonDesc) {
        Bundle bundle = new Bundle();
        SellOptResultFragment fragment = new SellOptResultFragment();
        fragment.setArguments(bundle);
        fragment.type = type;
        fragment.procId = procId;
        fragment.putonDesc = putonDesc;
        return fragment;
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_result;
    }

    @Override
    public void initView() {
        tv_pay_state_title = findView(R.id.tv_pay_state_title, TextView.class);
        tv_pay_state_msg = findView(R.id.tv_pay_state_msg, TextView.class);
        fl_container = findView(R.id.fl_container);
        loading_layout = findView(R.id.loading_layout);
        setValue();
    }

    private void setValue() {
        // Must run before the child fragments below are built, since they take the pageTitle set
        // here. An unknown type leaves the title and message views as the layout defines them.
        switch (type) {
            case TYPE_SELL_DELIVER_SUCCESS:
            case TYPE_SELL_C2C_DELIVER_SUCCESS:
                tv_pay_state_title.setText(R.string.sell_c2c_deliver_success_title);
                tv_pay_state_msg.setText(R.string.sell_c2c_deliver_success_msg);
                pageTitle = "寄件成功页";
                break;
            case TYPE_SELL_HANDLE_PRICE_SUCCESS:
                tv_pay_state_title.setText(R.string.sell_handle_price_success_title);
                tv_pay_state_msg.setText(putonDesc);
                // isEmpty is true for both null and an empty string, so either hides the message.
                tv_pay_state_msg.setVisibility(TextUtils.isEmpty(putonDesc) ? View.GONE: View.VISIBLE);
                pageTitle = "定价成功页";
                break;
            case TYPE_SELL_RETURN_MONEY_SUCCESS:
                tv_pay_state_title.setText(R.string.sell_return_money_success_title);
                tv_pay_state_msg.setText(R.string.sell_return_money_success_msg);
                pageTitle = "返现已到账";
                break;
            case TYPE_SELL_PUBLISH_CONFIRM_SUCCESS:
                tv_pay_state_title.setText(R.string.sell_publish_confirm_success_title);
                tv_pay_state_msg.setText(R.string.sell_publish_confirm_success_msg);
                pageTitle = "确认成功";
                break;
        }

        // The two branches are exclusive, so loading_layout and fl_container are never both
        // visible.
        if (type == TYPE_SELL_HANDLE_PRICE_SUCCESS) {
            loading_layout.setVisibility(View.VISIBLE);
            fl_container.setVisibility(View.GONE);
            loading_layout.setOnEmptyBtnClickListener(new LoadingStatusLayout.OnEmptyBtnClickListener() {
                @Override
                public void onEmptyBtnClick() {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", procId);
                    gotoActivityWithBundle(PackOffSellJoinTagActivity.class, bundle);
                    // The current activity is finished after starting the next one, so going back
                    // skips this result page.
                    AppManager.getInstance().finishActivity(getActivity());
                    EventTracker.trackJoinTagClick();
                }
            });
        } else {
            loading_layout.setVisibility(View.GONE);
            fl_container.setVisibility(View.VISIBLE);

            LinearLayout ll_similar_product = findView(R.id.ll_similar_product, LinearLayout.class);
            UserCouponEmptyFragment userCouponEmptyFragment = UserCouponEmptyFragment.newInstance(2,
                    "想要寄卖收入更高？快邀请好友拿返现!", null, pageTitle);
            // The flag is set on the new instance before it is handed to GuessYouLikeFragment.
            userCouponEmptyFragment.showBottomLine = true;
            GuessYouLikeFragment likeFragment = GuessYouLikeFragment.newInstance(ll_similar_product, pageTitle, userCouponEmptyFragment,
                    R.id.fl_container);
            // commitAllowingStateLoss does not throw if the host's state was already saved, but
            // the replacement can then be lost when the activity is restored.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_similar_product, likeFragment).commitAllowingStateLoss();
        }
    }
}

/*
 * Closing screen after a price confirmation, offering two exits. Each click logs its tracker event
 * first. It then either finishes only this activity or returns to MainTabsActivity through
 * AppManager.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;

public class PackSellConfirmPriceResultActivity extends BaseActivity {

    private TextView lookGoodsText;
    private TextView gotoMainText;

    @Override
    public void initView() {
        lookGoodsText = findView(R.id.tv_look_goods, TextView.class);
        gotoMainText = findView(R.id.tv_goto_main_page, TextView.class);

        lookGoodsText.setOnClickListener(this);
        gotoMainText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_goods:
                trackEvent("Event_ClickComingSoon");
                // Only this screen is closed, which leaves whichever screen opened it on top.
                AppManager.getInstance().finishActivity(PackSellConfirmPriceResultActivity.this);
                break;
            case R.id.tv_goto_main_page:
                trackEvent("Event_ClickHome");
                // Hands navigation to AppManager to go back to MainTabsActivity, instead of
                // finishing only this screen.
                AppManager.getInstance().returnToActivity(MainTabsActivity.class);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_sell_confirm_price_result_layout;
    }
}

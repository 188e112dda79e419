/*
 * Confirmation screen shown after a subscription succeeds, with buttons to leave, open the related
 * order, or return to the main tabs. beforeInitView copies sellType, orderId and isFromOrder from
 * the launch bundle. The order-detail button passes sellType to navigateBySellType, which picks
 * the target screen, and then this screen is finished. Each click runs inside a join point that is
 * always handed to the click-tracking aspect.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SubscribeSuccessActivity extends BaseSlideActivity {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private ImageView ivHeaderLeft;
    private TextView tvHeaderTitle;

    /**
     * Defaults to empty, so navigateBySellType does nothing when no bundle was passed.
     */
    private String sellType = "";
    private boolean fromOrder;
    private long orderId;

    static {
        initClickStaticPart();
    }

    // join point used for the click tracking around onClick
    private static void initClickStaticPart() {
        Factory factory = new Factory("SubscribeSuccessActivity.java", SubscribeSuccessActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.veldelor.goods.ui.activity.SubscribeSuccessActivity", "android.view.View",
                "v", "", "void"), 71);
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            // getString gives null when the key is absent; TextUtils.isEmpty in navigateBySellType
            // treats that as empty, so the switch never receives null.
            sellType = getParam().getString("sellType");
            // Missing keys leave orderId at 0 and fromOrder at false, the Bundle defaults.
            orderId = getParam().getLong("orderId");
            fromOrder = getParam().getBoolean("isFromOrder");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subscribe_success_layout;
    }

    @Override
    public void initView() {
        ivHeaderLeft = findView(R.id.iv_header_left, ImageView.class);
        tvHeaderTitle = findView(R.id.tv_header_title, TextView.class);
        tvHeaderTitle.setText(R.string.subscribe_head_title);
        findView(R.id.tv_order_detail, TextView.class).setOnClickListener(this);
        findView(R.id.tv_goto_home_page, TextView.class).setOnClickListener(this);
        ivHeaderLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Created before the switch, so the finally block can report the click even when
            // navigation throws.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.iv_header_left:
                        AppManager.getInstance().finishActivity(this);
                        break;
                    case R.id.tv_order_detail:
                        navigateBySellType(sellType);
                        // Runs whether or not a screen was opened, so with an empty or unknown
                        // sellType this button only closes the screen.
                        AppManager.getInstance().finishActivity(this);
                        break;
                    case R.id.tv_goto_home_page:
                        AppManager.getInstance().backToActivity(MainTabsActivity.class);
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void navigateBySellType(String type) {
        // When the screen was opened from an order, or the type is empty, no screen is pushed and
        // the caller just finishes this one.
        if (TextUtils.isEmpty(type) || fromOrder) return;
        Bundle bundle = new Bundle();
        switch (type) {
            // A sell-out order opens SellActivity with status 10, the id as sellId and poi 0; the
            // pack-off case opens its detail screen with the id under orderId.
            case "SellOutOrderActivity":
                bundle.putInt("status", 10);
                bundle.putLong("sellId", orderId);
                bundle.putInt("poi", 0);
                gotoActivityWithBundle(SellActivity.class, bundle);
                break;
            case "PackOffSellOutOrderActivity":
                bundle.putLong("orderId", orderId);
                gotoActivityWithBundle(PackOffSellOrderDetailActivity.class, bundle);
                break;
            default:
                break;

        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

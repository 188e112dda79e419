/*
 * Shows a banner near the bottom of the product page that lets the user subscribe to, or cancel, a
 * reminder for the product's live broadcast. A constructor or updateData takes the product detail
 * and pulls its live info. initView then either hides the view, when there is no live info, or
 * builds the icon, the reminder text, the order button and the divider. A click goes through
 * onClick, which either asks for login, opens a cancel confirmation, or subscribes. subscribe
 * calls LiveApi and, on success, updates liveInfo and the button. Dialogs and the progress
 * indicator go through the hosting BaseActivity; when it is absent, those steps do nothing.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import toast.ToastUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppPreferences;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailLiveInfoBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.util.DisplayUtil;

import java.lang.ref.SoftReference;

import app.api.LiveApi;

public class ProductLiveOrderView extends FrameLayout implements View.OnClickListener {
    private final Context appContext;
    /**
     * A soft reference lets the activity be collected. It is null when the context is not a
     * BaseActivity, and every dialog and progress helper then returns without acting.
     */
    private SoftReference<BaseActivity> activityRef;
    private ProductDetailBean productDetail;
    private ProductDetailLiveInfoBean liveInfo;
    /**
     * Built by initView. It is shown after a successful subscribe, and cancelTip is shown in the
     * cancel confirmation.
     */
    private String orderTip;
    private String cancelTip;
    private TextView reminderText;
    private TextView orderButton;

    /** The banner for a product with live info; context is the product page. */
    public ProductLiveOrderView(Context context, ProductDetailBean productDetail) {
        super(context);
        // The application context is used for dp-to-pixel conversion and for the button drawables.
        appContext = context.getApplicationContext();
        if (context instanceof BaseActivity) {
            activityRef = new SoftReference<>((BaseActivity) context);
        }
        this.productDetail = productDetail;
        // A null detail leaves liveInfo null, so initView hides the banner.
        liveInfo = productDetail == null ? null : productDetail.getLiveInfo();
        initView();
    }

    /** Rebuilds the banner for a reloaded detail; it shows again when the detail has live info. */
    public void updateData(ProductDetailBean productDetail) {
        this.productDetail = productDetail;
        liveInfo = productDetail == null ? null : productDetail.getLiveInfo();
        // Old children are removed first, otherwise initView would add a second container and
        // divider. VISIBLE undoes an earlier GONE, but initView sets GONE again if the new detail
        // has no live info.
        removeAllViews();
        setVisibility(VISIBLE);
        initView();
    }

    /**
     * The inflation constructors leave productDetail, liveInfo and activityRef null, so initView
     * always hides the view.
     */
    public ProductLiveOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        initView();
    }

    public ProductLiveOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context.getApplicationContext();
        initView();
    }

    private void initView() {
        // Everything below, including onClick, relies on liveInfo being non-null. That holds
        // because the button only exists after this check passes.
        if (liveInfo == null) {
            setVisibility(GONE);
            return;
        }
        setClickable(true);
        setBackgroundColor(0xfffdf8ec);
        int height = DisplayUtil.dip2px(appContext, 48);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        // The 56dp bottom margin lifts the 48dp banner off the parent's bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = DisplayUtil.dip2px(appContext, 56);
        setLayoutParams(params);
        // Subscribe type 1 puts the start time string into the tips. Any other type uses the fixed
        // seven-day wording. %1s only sets a minimum width of one, so the whole time string is
        // printed.
        orderTip = 1 == liveInfo.getSubscribeType() ?
                String.format("商品将于%1s直播，届时将通知你", liveInfo.getStartDateTime()) :
                "商品将于7日内上直播，届时将通知你";
        cancelTip = 1 == liveInfo.getSubscribeType() ?
                String.format("商品将于%1s直播，届时将通知你，确定取消预约吗？", liveInfo.getStartDateTime()) :
                "商品将于7日内上直播，届时将通知你，确定取消预约吗？";
        LinearLayout container = new LinearLayout(getContext());
        container.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER_VERTICAL;
        containerParams.leftMargin = DisplayUtil.dip2px(appContext, 16);
        containerParams.rightMargin = DisplayUtil.dip2px(appContext, 22);
        container.setLayoutParams(containerParams);

        ImageView icon = new ImageView(getContext());
        int iconWidth = DisplayUtil.dip2px(appContext, 14);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);
        icon.setLayoutParams(iconParams);
        icon.setImageResource(2131624332);
        reminderText = new TextView(getContext());
        reminderText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        reminderText.setTextColor(Color.parseColor("#E0B76E"));
        reminderText.setTextSize(14f);
        String reminderTip = 1 == liveInfo.getSubscribeType() ?
                String.format("商品将于 %1s 参加直播", liveInfo.getStartDateTime()) :
                "预约后商品将在7日内上直播";
        reminderText.setText(reminderTip);
        reminderText.setSingleLine(true);
        reminderText.setMaxLines(1);
        reminderText.setEllipsize(TextUtils.TruncateAt.END);
        // Weight 1 makes the text fill the row between the fixed 14dp icon and the fixed 70dp
        // button. A long reminder is cut with an ellipsis at the end.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.weight = 1f;
        textParams.leftMargin = textParams.rightMargin = DisplayUtil.dip2px(appContext, 4);
        reminderText.setLayoutParams(textParams);

        orderButton = new TextView(getContext());
        int buttonWidth = DisplayUtil.dip2px(appContext, 70);
        int buttonHeight = DisplayUtil.dip2px(appContext, 22);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        orderButton.setLayoutParams(buttonParams);
        orderButton.setOnClickListener(this);
        orderButton.setGravity(Gravity.CENTER);
        orderButton.setTextSize(10);
        orderButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The initial button state comes from the detail's own subscription flag.
        updateOrderButton(orderButton, liveInfo.isLiveOrdered());
        View divider = new View(getContext());
        divider.setBackgroundColor(0x80f5c661);
        // The divider is a 0.5dp line laid over the bottom edge of the banner, outside the centred
        // container.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(appContext, 0.5f));
        dividerParams.gravity = Gravity.BOTTOM;
        divider.setLayoutParams(dividerParams);

        container.addView(icon);
        container.addView(reminderText);
        container.addView(orderButton);
        addView(container);
        addView(divider);

    }

    /**
     * type 1 subscribes to the live broadcast, 0 cancels the subscription.
     */
    private void subscribe(int type) {
        // The progress dialog is shown before the request and hidden in both the success and the
        // error callback.
        showProgress(true);
        BaseActivity activity = activityRef == null ? null : activityRef.get();
        // productDetail is non-null here, because liveInfo was taken from it. The callback is
        // given the activity even when it is null.
        LiveApi.getInstance().subscribeProduct(type, productDetail.getId(), new ActivityCallback<ResultObject>(activity) {
            @Override
            public void handleError(ErrorBean errorBean) {
                showProgress(false);
                ToastUtil.showToast(AppApplication.getInstance(), errorBean.getMsg(), Gravity.CENTER);
            }

            @Override
            public void handleSuccess(ResultObject result) {
                showProgress(false);
                try {
                    // If data is null or not a Boolean, the cast throws and the catch swallows it.
                    // The button then stays unchanged and no toast is shown.
                    boolean isSuccess = (Boolean) result.getData();
                    if (type == 1) {
                        if (isSuccess) {
                            // The shared liveInfo is updated together with the button, so the
                            // stored state and the label agree.
                            liveInfo.setStatus(1);
                            updateOrderButton(orderButton, true);
                            showRemind("预约成功", orderTip);
                        } else {
                            ToastUtil.showToast(AppApplication.getInstance(), "预约失败", Gravity.CENTER);
                        }
                    } else {
                        if (isSuccess) {
                            liveInfo.setStatus(0);
                            updateOrderButton(orderButton, false);
                        }
                        // Cancelling always shows a toast for either outcome. Subscribing shows a
                        // dialog on success and a toast only on failure.
                        ToastUtil.showToast(AppApplication.getInstance(), isSuccess ? "取消预约成功" : "取消预约失败", Gravity.CENTER);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Subscribed gives the 已预约 label in the resource color, on a translucent white shape built
     * with that color. Otherwise the label is white on a shape filled with that color. A null
     * button is ignored.
     */
    private void updateOrderButton(TextView button, boolean subscribed) {
        if (button == null) return;
        int color = getContext().getResources().getColor(2131100008);
        button.setText(subscribed ? "已预约" : "预约看直播");
        button.setTextColor(subscribed ? color : Color.WHITE);
        button.setBackground(subscribed ?
                DisplayUtil.createShapeDrawable(appContext, 0x66ffffff, 100f, 1f, color) :
                DisplayUtil.createShapeDrawable(appContext, color, 100f, 0f, 0));
    }

    /**
     * Only the 确定 button has a listener. 再想想 just closes the dialog without a request.
     */
    private void showCancelConfirm(String title, String content) {
        if (activityRef == null || activityRef.get() == null) return;
        activityRef.get().showCommonRemind(title, content, "再想想", null, "确定", new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The false flag records a cancel click, against true for a subscribe click in
                // onClick.
                AppTracker.trackLiveOrderClick(String.valueOf(productDetail.getId()), String.valueOf(liveInfo.getSceneId()),
                        liveInfo.getSceneName(), false);
                subscribe(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }).setContentGravity(3);
    }

    /**
     * This toggles the activity's process dialog and is skipped when the activity is gone.
     */
    private void showProgress(boolean show) {
        if (activityRef == null || activityRef.get() == null) return;
        if (show) {
            activityRef.get().showProcessDialog();
        } else {
            activityRef.get().hideProcessDialog();
        }
    }

    private void showLoginDialog() {
        if (activityRef == null || activityRef.get() == null) return;
        activityRef.get().showLoginRegisterDialog();
    }

    private void showRemind(String title, String content) {
        if (activityRef == null || activityRef.get() == null) return;
        // A content gravity of 3 equals Gravity.LEFT. The dialog has a single 知道了 button with no
        // action.
        activityRef.get().showCommonRemind(title, content, "知道了", null, null, null).setContentGravity(3);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A logged-out user only gets the login dialog; no request is sent. The click is still
        // tracked before returning.
        if (!AppPreferences.isLogin()) {
            showLoginDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The stored subscription flag picks the path: confirm-then-cancel when subscribed, or an
        // immediate subscribe request otherwise.
        if (liveInfo.isLiveOrdered()) {
            showCancelConfirm("确定取消预约？", cancelTip);
        } else {
            AppTracker.trackLiveOrderClick(String.valueOf(productDetail.getId()), String.valueOf(liveInfo.getSceneId()),
                    liveInfo.getSceneName(), true);
            subscribe(1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

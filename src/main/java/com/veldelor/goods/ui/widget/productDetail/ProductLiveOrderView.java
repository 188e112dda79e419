/*
 * Builds, in code, a 48dp amber strip that tells the user when the product's live broadcast starts
 * and lets them book or cancel a reminder for it. The view is filled from the product's live info
 * at construction or through bindData, and it hides itself when there is no live info. A click
 * first checks login. It then either sends a booking request at once or asks for confirmation
 * before sending a cancellation. Both go through requestSubscribe, whose callback updates the live
 * info's status and the button, while the hosting activity, held through a soft reference,
 * supplies the login, progress and reminder dialogs.
 */
package com.veldelor.goods.ui.widget.productDetail;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.app.Analytics;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailLiveInfoBean;
import app.api.LiveApi;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.util.ToastUtil;
import com.veldelor.goods.util.DensityUtils;

import java.lang.ref.SoftReference;

public class ProductLiveOrderView extends FrameLayout implements View.OnClickListener {

    /**
     * Held softly so the view does not keep the activity alive; each helper that needs it checks
     * both the reference and its target and skips its dialog when either is gone. The inflation
     * constructors leave it null.
     */
    private SoftReference<BaseActivity> activityRef;
    /**
     * Application context, used only for dp conversion and shape drawables.
     */
    private Context context;
    private ProductDetailBean productDetail;
    /**
     * Null means there is no live broadcast, and initView and bindData then hide the view. Its
     * status is changed in place after a successful booking or cancellation.
     */
    private ProductDetailLiveInfoBean liveInfo;
    private TextView orderButton;
    private TextView remindText;
    /**
     * Dialog bodies built from the start time: the first is shown after a booking succeeds, the
     * second inside the cancel confirmation.
     */
    private String liveRemindMessage, cancelRemindMessage;

    public ProductLiveOrderView(@NonNull BaseActivity activity, ProductDetailBean productDetail) {
        super(activity);
        this.activityRef = new SoftReference<>(activity);
        this.context = activity.getApplicationContext();
        this.productDetail = productDetail;
        if (productDetail != null) {
            liveInfo = productDetail.getLiveInfo();
        }
        initView();
    }

    /**
     * The inflation constructors never set liveInfo, so initView hides the view and builds no
     * children; bindData can later make it visible but, with orderButton still null, leaves its
     * texts unset.
     */
    public ProductLiveOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        initView();
    }

    public ProductLiveOrderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        initView();
    }

    /**
     * Lays out a horizontal row with a clock icon, a weighted start-time label and a fixed 70x22dp
     * button, plus a half-dp divider along the bottom edge. bindData can refresh texts only after
     * this has built orderButton.
     */
    private void initView() {
        if (liveInfo == null) {
            setVisibility(GONE);
            return;
        }
        setClickable(true);
        setBackgroundColor(0xFFFDF8EC);
        int height = DensityUtils.dp2px(context, 48);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        layoutParam.gravity = Gravity.BOTTOM;
        // Sits at the bottom gravity with a 56dp gap below it.
        layoutParam.bottomMargin = DensityUtils.dp2px(context, 56);
        setLayoutParams(layoutParam);

        // Example: a start time of 20:00 gives a message that the item goes live at 20:00 and the
        // user will be told by SMS and push; the cancel variant adds a question asking whether to
        // cancel the booking.
        liveRemindMessage = String.format("宝贝将于%1s直播，届时将通过短信和push通知您", liveInfo.getStartDateTime());
        cancelRemindMessage = String.format("宝贝将于%1s直播，届时将通过短信和push通知您，确定取消预约吗？", liveInfo.getStartDateTime());

        LinearLayout container = new LinearLayout(getContext());
        container.setGravity(Gravity.CENTER_VERTICAL);
        layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER_VERTICAL;
        layoutParam.leftMargin = DensityUtils.dp2px(context, 16);
        layoutParam.rightMargin = DensityUtils.dp2px(context, 22);
        container.setLayoutParams(layoutParam);

        ImageView clockIcon = new ImageView(getContext());
        int iconSize = DensityUtils.dp2px(context, 14);
        LinearLayout.LayoutParams itemLayoutParam = new LinearLayout.LayoutParams(iconSize, iconSize);
        clockIcon.setLayoutParams(itemLayoutParam);
        clockIcon.setImageResource(R.mipmap.iv_live_remind_clock_icon);

        remindText = new TextView(getContext());
        remindText.setTextColor(0xFFF3BC44);
        remindText.setTextSize(14);
        remindText.setText(String.format("宝贝将于 %1s 参加直播", liveInfo.getStartDateTime()));
        remindText.setSingleLine(true);
        remindText.setMaxLines(1);
        remindText.setEllipsize(TextUtils.TruncateAt.END);
        // Weight 1 lets the label take whatever width the icon and button leave, and single-line
        // end ellipsizing keeps a long start time from wrapping inside the 48dp height.
        itemLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLayoutParam.weight = 1;
        itemLayoutParam.leftMargin = itemLayoutParam.rightMargin = DensityUtils.dp2px(context, 4);
        remindText.setLayoutParams(itemLayoutParam);

        orderButton = new TextView(getContext());
        int width = DensityUtils.dp2px(context, 70);
        height = DensityUtils.dp2px(context, 22);
        itemLayoutParam = new LinearLayout.LayoutParams(width, height);
        orderButton.setLayoutParams(itemLayoutParam);

        orderButton.setOnClickListener(this);
        orderButton.setGravity(Gravity.CENTER);
        orderButton.setTextSize(10);
        orderButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The initial button style follows the stored booking state.
        updateOrderButton(orderButton, liveInfo.isLiveOrdered());

        View dividerLine = new View(getContext());
        dividerLine.setBackgroundColor(0x80F5C661);
        layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
        layoutParam.gravity = Gravity.BOTTOM;
        dividerLine.setLayoutParams(layoutParam);

        container.addView(clockIcon);
        container.addView(remindText);
        container.addView(orderButton);
        // The divider is added after the row so it draws over it at the bottom edge.
        addView(container);
        addView(dividerLine);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A guest gets the activity's login dialog instead of a request; the click is still
        // reported to analytics before returning.
        if (!LoginHelper.isLogin()) {
            showLoginDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Booked: cancelling goes through a confirmation dialog whose confirm button calls
        // requestSubscribe(0). Not booked: the click is tracked with the product id and a booking,
        // type 1, is sent at once.
        if (liveInfo.isLiveOrdered()) {
            showCancelConfirmDialog("确定取消预约？", cancelRemindMessage);
        } else {
            Analytics.trackLiveOrderClick(productDetail.getId() + "");
            requestSubscribe(1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Rebinds to another product. A null product, or one without live info, hides the view.
     * Otherwise the view is shown and, when its children were built, the messages, label and
     * button are refreshed from the new start time and booking state.
     */
    public void bindData(ProductDetailBean productDetail) {
        this.productDetail = productDetail;
        liveInfo = productDetail != null ? productDetail.getLiveInfo() : null;
        if (liveInfo == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        if (orderButton != null) {
            liveRemindMessage = String.format("宝贝将于%1s直播，届时将通过短信和push通知您", liveInfo.getStartDateTime());
            cancelRemindMessage = String.format("宝贝将于%1s直播，届时将通过短信和push通知您，确定取消预约吗？", liveInfo.getStartDateTime());
            remindText.setText(String.format("宝贝将于 %1s 参加直播", liveInfo.getStartDateTime()));
            updateOrderButton(orderButton, liveInfo.isLiveOrdered());
        }
    }

    /**
     * Booked gives amber text 已预约 on a translucent drawable; not booked gives white text 预约看直播 on
     * a solid amber drawable. Called on creation, on rebind and after a successful request.
     */
    private void updateOrderButton(TextView button, boolean isOrder) {
        if (button != null) {
            button.setText(isOrder ? "已预约" : "预约看直播");
            button.setTextColor(isOrder ? 0xFFF3BC44 : 0xFFFFFFFF);
            button.setBackground(isOrder ?
                    DensityUtils.createShapeDrawable(context, 0x66FFFFFF, 100, 1, 0x66F3BC44) :
                    DensityUtils.createShapeDrawable(context, 0xFFF3BC44, 100, 0, 0));
        }
    }

    /**
     * Type 1 books the reminder and type 0 cancels it. The progress dialog opens first and is
     * closed by both the success and error paths. The callback receives the activity, or null once
     * the soft reference is cleared.
     */
    private void requestSubscribe(final int type) {
        showProgress(true);
        BaseActivity baseActivity = activityRef == null ? null : activityRef.get();
        LiveApi.getInstance().subscribeProduct(type, productDetail.getId(), new ActivityCallback<ResultObject>(baseActivity) {
            @Override
            public void handleSuccess(ResultObject data) {
                onResult(data);
            }

            public void onResult(ResultObject resultObject) {
                showProgress(false);
                try {
                    // The result data is read as a Boolean. If the cast or unboxing throws, the
                    // catch below ends the handler with no toast and no state change, though
                    // progress has already been hidden.
                    boolean success = (Boolean) resultObject.getData();
                    if (type == 1) {
                        // A successful booking sets status 1, restyles the button and shows the
                        // reminder dialog with liveRemindMessage; a failed one only shows a toast.
                        if (success) {
                            //预约成功
                            liveInfo.setStatus(1);
                            updateOrderButton(orderButton, true);
                            showSubscribeSuccess("预约成功", liveRemindMessage);
                        } else {
                            ToastUtil.toast(AppApplication.getInstance(), "预约失败", Gravity.CENTER);
                        }
                    } else {
                        //取消预约
                        if (success) {
                            // A successful cancellation resets status to 0 and restyles the
                            // button; the toast below reports either outcome.
                            liveInfo.setStatus(0);
                            updateOrderButton(orderButton, false);
                        }
                        ToastUtil.toast(AppApplication.getInstance(), success ? "取消预约成功" : "取消预约失败", Gravity.CENTER);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void handleError(ErrorBean error) {
                // Errors close the progress dialog and show the error's message as a centred
                // toast.
                showProgress(false);
                ToastUtil.toast(AppApplication.getInstance(), error.getMsg(), Gravity.CENTER);
            }
        });
    }

    private void showLoginDialog() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().showLoginRegisterDialog();
        }
    }

    private void showProgress(boolean show) {
        if (activityRef != null && activityRef.get() != null) {
            if (show) {
                activityRef.get().showProcessDialog();
            } else {
                activityRef.get().hideProcessDialog();
            }
        }
    }

    private void showSubscribeSuccess(String title, String message) {
        if (activityRef != null && activityRef.get() != null) {
            // Single-button dialog, 知道了, with its content aligned left.
            activityRef.get().showCommonRemind(title, message, "知道了", null, null, null).setContentGravity(Gravity.LEFT);
        }
    }

    private void showCancelConfirmDialog(String title, String message) {
        if (activityRef != null && activityRef.get() != null) {
            // 再想想 only dismisses, while 确定 sends the cancel request.
            activityRef.get().showCommonRemind(title, message, "再想想", null, "确定", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    requestSubscribe(0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }).setContentGravity(Gravity.LEFT);
        }
    }
}

/*
 * Builds a row of action buttons from a list of button models and reacts to their taps. setButtons
 * clears the old state and makes one view per model by style: styles 1 and 2 become outlined,
 * countdown-capable text views and styles 3 to 6 become small filled or outlined text views. Each
 * view is tagged with its model, and addButtonsToLayout sizes the views, adds them and shows the
 * container. onClick uses the tagged model's type to open another screen, change sale mode or
 * bargain status over the network, or ask the user to update the app; after a successful network
 * call the current page reloads and a RefreshEvent is posted. Type 12 countdowns share one
 * CountdownHelper, which Handler message 1 ticks every 900 ms; the loop stops on detach and
 * restarts on re-attach.
 */
package com.veldelor.goods.ui.activity.productlogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import countdown.CountdownHelper;
import countdown.CountdownTime;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.PackOffSellProductLogBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.ProductLogBean;
import com.veldelor.goods.bean.ProductLogInfoBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.FeedBackC2CActivity;
import com.veldelor.goods.ui.activity.HandleBargainActivity;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.activity.PackOffSellOrderDetailNewActivity;
import com.veldelor.goods.ui.activity.zhierprice.ZhierPriceActivity;
import com.veldelor.goods.ui.ProductLogCallback;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.AppInstallUtil;

import network.OrderApi2;
import network.PackSellApi;

import event.RefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for every button view it creates and as the Handler callback that
 * drives the countdown tick loop.
 */
public class ButtonContainer extends LinearLayout implements View.OnClickListener, Handler.Callback {
    /**
     * Pixel sizes are static, so every instance shares them; they are computed once, from the
     * context of the first instance built.
     */
    private static int normalButtonWidth, bargainButtonWidth, largeButtonHeight, smallButtonHeight, minButtonWidth,
            cornerRadius, strokeWidth, buttonMargin;
    /**
     * Views from the latest setButtons call, in model order; each view's tag is its
     * ProductLogBean.Button, which addButtonsToLayout and onClick cast back.
     */
    private final List<View> buttonViews = new ArrayList<>();
    /**
     * Created lazily by setupCountdown and reused across setButtons calls, where its bindings are
     * cleared.
     */
    private CountdownHelper countdownTicker;
    /**
     * Uses this view as its callback, so message 1 is handled by handleMessage below.
     */
    private final Handler handler = new Handler(this);
    private ProductLogCallback callback;
    /**
     * Order taken from item.getItem() in setButtons; most click types and both network actions do
     * nothing while it is null.
     */
    private PackSellListOrderBean packOrder;
    private ProductLogInfoBean productLogInfo;
    /**
     * Becomes true as soon as the first tick message is sent.
     */
    private boolean tickerRunning = false;

    public ButtonContainer(Context context) {
        this(context, null);
    }

    public ButtonContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The container starts GONE and only becomes visible once addButtonsToLayout has added the
     * views.
     */
    public ButtonContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);

        // normalButtonWidth stays 0 only until the first instance converts the dp sizes, so later
        // constructors skip the conversion.
        if (normalButtonWidth == 0) {
            normalButtonWidth = DensityUtils.dp2px(context, 110);
            bargainButtonWidth = DensityUtils.dp2px(context, 128);
            largeButtonHeight = DensityUtils.dp2px(context, 36);
            smallButtonHeight = DensityUtils.dp2px(context, 24);
            minButtonWidth = DensityUtils.dp2px(context, 56);
            cornerRadius = DensityUtils.dp2px(context, 2);
            strokeWidth = DensityUtils.dp2px(context, 1.0f);
            buttonMargin = DensityUtils.dp2px(context, 16);
        }
    }

    private void addButtonsToLayout() {
        // With no views nothing is added and the visibility is left as it was.
        if (ListUtils.isEmpty(buttonViews)) return;

        for (int i = 0; i < buttonViews.size(); i++) {
            View view = buttonViews.get(i);
            // The cast holds because both create methods tag their view with the model and
            // setButtons keeps only views from those methods.
            ProductLogBean.Button btnModel = (ProductLogBean.Button) view.getTag();
            int width = 0, height = 0;

            int style = btnModel.getStyle();
            // Styles 1 and 2 get a fixed 36 dp height and a width of 110 dp, or 128 dp when the
            // type is 12; styles 3 to 6 wrap their content at 24 dp high.
            if (style == 1 || style == 2) {
                width = (btnModel.getType() == 12) ? bargainButtonWidth : normalButtonWidth;
                height = largeButtonHeight;
            } else if (style == 3 || style == 4 || style == 5 || style == 6) {
                width = LayoutParams.WRAP_CONTENT;
                height = smallButtonHeight;
            }

            LayoutParams params = new LayoutParams(width, height);
            // Only buttons after the first get the 16 dp left margin, so the gaps sit between
            // buttons and not before the row.
            if (i > 0) params.leftMargin = buttonMargin;

            // A show event for type 13 is tracked each time the row is built; the proc id falls
            // back to 0 when no info item was given.
            if (btnModel.getType() == 13) {
                long procId = productLogInfo == null ? 0 : productLogInfo.getProcId();
                EventTracker.trackZhierPriceShow(String.valueOf(procId));
            }
            addView(view, params);
        }

        setVisibility(View.VISIBLE);
    }

    /**
     * Returns a 12 sp single-line view on a white rounded background; it is outlined in grey for
     * style 1 and in red with bold text for style 2.
     */
    private View createCountdownButton(ProductLogBean.Button button) {
        CountdownTextView view = new CountdownTextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(12);
        view.setText(button.getName());
        view.setSingleLine();
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTag(button);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(cornerRadius);
        shape.setColor(Color.WHITE);
        view.setBackground(shape);

        // The countdown is set up before the stroke is chosen; the shape is already the view's
        // background, so the later setStroke calls still take effect.
        setupCountdown(view, button);

        if (button.getStyle() == 1) {
            shape.setStroke(strokeWidth, 0xFF666666);
            view.setTextColor(0xFF666666);
            return view;
        } else if (button.getStyle() == 2) {
            shape.setStroke(strokeWidth, 0xFFFF7469);
            view.setTextColor(0xFFFF7469);
            view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            return view;
        }
        return null;
    }

    /**
     * Returns a 10 sp single-line view at least 56 dp wide: dark or light grey fill with white
     * text for styles 3 and 4, or a white fill with a matching outline and text for styles 5 and
     * 6.
     */
    private View createTextButton(ProductLogBean.Button button) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(10);
        view.setText(button.getName());
        view.setMinWidth(minButtonWidth);
        view.setSingleLine();
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTag(button);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(cornerRadius);
        view.setBackground(shape);

        // Only names longer than two characters get 8 dp of side padding, e.g. a three-character
        // name is padded and a two-character one is not.
        if (!TextUtils.isEmpty(button.getName()) && button.getName().length() > 2) {
            int padding = DensityUtils.dp2px(getContext(), 8);
            view.setPadding(padding, 0, padding, 0);
        }

        if (button.getStyle() == 3) {
            shape.setColor(0xFF333333);
            view.setTextColor(Color.WHITE);
            return view;
        } else if (button.getStyle() == 4) {
            shape.setColor(0xFFCCCCCC);
            view.setTextColor(Color.WHITE);
            return view;
        } else if (button.getStyle() == 5) {
            shape.setColor(Color.WHITE);
            shape.setStroke(strokeWidth, 0xFF333333);
            view.setTextColor(0xFF333333);
            return view;
        } else if (button.getStyle() == 6) {
            shape.setColor(Color.WHITE);
            shape.setStroke(strokeWidth, 0xFFCCCCCC);
            view.setTextColor(0xFFCCCCCC);
            return view;
        }
        return null;
    }

    /**
     * The helper is created even for buttons that have no countdown, so it exists from the first
     * styled button on.
     */
    private void setupCountdown(CountdownTextView countdownView, ProductLogBean.Button button) {
        if (countdownTicker == null) {
            countdownTicker = new CountdownHelper();
        }

        // Only type 12 buttons count down; for any other type the view keeps its plain name.
        if (button.getType() == 12) {
            PackOffSellProductLogBean.ProductDetail procInfo = productLogInfo != null ? productLogInfo.getProcInfo() : null;
            // Without product details there is no countdown time, so the view is left showing the
            // static name.
            if (procInfo == null) return;

            // While counting, the start text is the name plus a trailing space; once time is over,
            // the overtime text is the bare name.
            countdownView.setStartText(button.getName() + " ");
            countdownView.setOvertimeText(button.getName());
            countdownView.setTime(new CountdownTime(procInfo.getBargainCountdownTime(), System.currentTimeMillis()));
            // When the countdown ends, the trailing space is dropped from the start text.
            countdownView.setOnEndListener(new CountdownTextView.OnEndListener() {
                @Override
                public boolean onEnd() {
                    countdownView.setStartText(button.getName());
                    return false;
                }
            });

            // Binding adds the view to the shared helper; only the first bound countdown in a
            // setButtons pass posts message 1, so one loop ticks all of them.
            countdownTicker.bind(countdownView);
            if (!tickerRunning) {
                tickerRunning = true;
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Taps on views not tagged with a button model are still reported to the analytics SDK and
        // otherwise ignored.
        if (!(v.getTag() instanceof ProductLogBean.Button)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        final ProductLogBean.Button btnModel = (ProductLogBean.Button) v.getTag();
        if (btnModel.isDone()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return; // 已执行过的按钮不再响应
        }

        // This bundle is shared by types 2, 8, 12 and 13; type 1 builds its own.
        Bundle bundle = new Bundle();
        switch (btnModel.getType()) {
            // 反馈
            case 1: {
                // Like the other cases that need an order, this quietly skips the action while
                // packOrder is null; the analytics call at the end still runs.
                if (packOrder == null) break;

                Bundle param = new Bundle();
                param.putLong("id", packOrder.getId());
                startActivityWithBundle(FeedBackC2CActivity.class, param);
                EventTracker.trackOperationClick(btnModel.getName());
                break;
            }

            // 定价
            case 2:
                if (packOrder == null) break;

                bundle.putSerializable("order", packOrder);
                // The same detail screen is opened with type 0 here and type 6 for type 8 buttons.
                bundle.putInt("type", 0);
                startActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                EventTracker.trackOperationClick("定价");
                break;

            // 开启只二定价
            case 3:
                // Types 3 and 6 switch sale mode directly, to 3 and 2; type 7 switches it to 1.
                setSaleMode(3);
                EventTracker.trackOperationClick("开启只二定价");
                break;

            // 继续自己卖
            case 6:
                setSaleMode(2);
                EventTracker.trackButtonClick("继续自己卖");
                break;

            // 开启只二定价，有提示文案时先确认
            case 7: {
                // Type 7 needs product details to read the optional warning text.
                if (productLogInfo == null || productLogInfo.getProcInfo() == null) break;

                String msg = productLogInfo.getProcInfo().getFixPriceText();
                // With no warning text the mode changes at once; otherwise a dialog asks first and
                // only its second button calls setSaleMode(1).
                if (TextUtils.isEmpty(msg)) {
                    setSaleMode(1);
                } else {
                    BaseActivity activity = (BaseActivity) AppManager.getInstance().getCurrentActivity();
                    activity.showCommonRemind(null, msg, "再想想", new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            EventTracker.trackEvent("TrendNoticeAbandon");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }, "选择只二定价", new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            setSaleMode(1);
                            EventTracker.trackEvent("TrendNoticeOpen");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    // This click event is tracked when the dialog is shown, before the user
                    // chooses.
                    EventTracker.trackButtonClick("开启只二定价");
                }
                break;
            }

            // 去处理
            case 8: {
                if (packOrder == null) break;

                bundle.putSerializable("order", packOrder);
                bundle.putInt("type", 6);
                startActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                EventTracker.trackButtonClick("去处理");
                break;
            }

            // 开启议价
            case 10:
                // startBargain shows a progress dialog and calls the API only when packOrder is
                // set.
                startBargain();
                EventTracker.trackButtonClick("开启议价");
                break;

            // 查看议价
            case 12: {
                if (packOrder == null) break;

                // The order id is passed under the procId key, as in type 13.
                bundle.putLong("procId", packOrder.getId());
                bundle.putString("from", "宝贝动态");
                startActivityWithBundle(HandleBargainActivity.class, bundle);
                EventTracker.trackButtonClick("查看议价");
                break;
            }

            // 只二定价页
            case 13:
                if (packOrder == null) break;

                bundle.putLong("procId", packOrder.getId());
                startActivityWithBundle(ZhierPriceActivity.class, bundle);
                EventTracker.trackZhierPriceClick(String.valueOf(packOrder.getId()));
                break;

            // 未识别的按钮类型，提示升级
            default: {
                // Types 4, 5, 9, 11 and any other unlisted type land here; without a BaseActivity
                // in front nothing is shown.
                final BaseActivity activity = getCurrentActivity();
                if (activity == null) break;

                // The dismiss button has no listener; only the second button opens the app market.
                activity.showCommonRemind(null, "功能已升级，请更新到最新版本", "暂不升级", null, "立即升级", new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        AppInstallUtil.openAppMarket(activity);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            }
        }

        // Reached by every case that does not return early, so each handled tap is reported once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Message 1 ticks every registered countdown and reschedules itself every 900 ms. The loop
     * stops when setButtons removes pending messages or the view is detached.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            // With no helper the loop ends, because nothing reschedules the message.
            if (countdownTicker == null) return false;

            // Reassigned here so a loop restarted from onAttachedToWindow stays marked as running.
            tickerRunning = true;
            countdownTicker.tick();
            handler.sendEmptyMessageDelayed(1, 900);
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a loop that ran before is restarted; removing pending messages first keeps two
        // loops from running at once.
        if (tickerRunning) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // tickerRunning is left true, so re-attaching resumes the countdown.
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    private BaseActivity getCurrentActivity() {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        // Returns null when the front activity is not a BaseActivity; callers check for this
        // before showing dialogs.
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    /**
     * Starts from the app's current activity rather than this view's context and wraps all extras
     * in one Bundle under "param".
     */
    protected void startActivityWithBundle(Class<?> cls, Bundle bundle) {
        Activity from = AppManager.getInstance().getCurrentActivity();
        Intent intent = new Intent(from, cls);
        intent.putExtra("param", bundle);
        from.startActivity(intent);
    }

    /**
     * Sets bargain status 1 for the current order; the progress dialog is shown only when a
     * BaseActivity is in front.
     */
    private void startBargain() {
        if (packOrder == null) return;

        final BaseActivity activity = getCurrentActivity();
        if (activity != null) {
            activity.showProcessDialog();
        }

        OrderApi2.getInstance().setBargainStatus(1, packOrder.getId(), new HttpCallback<ResultObject>(activity) {
            @Override
            public void error(ErrorBean error) {
                // On error the message is shown as a toast and the progress dialog is hidden,
                // provided an activity was found.
                if (activity != null) {
                    activity.makeToast(error.getMsg());
                    activity.hideProcessDialog();
                }
            }

            @Override
            public void success(ResultObject result) {
                if (activity != null) {
                    activity.makeToast("操作成功");
                }

                // Reload runs before the RefreshEvent post, but its work is delayed 500 ms, so the
                // event reaches subscribers first.
                reloadCurrentPage();

                EventBus.getDefault().post(new RefreshEvent());
            }
        });
    }

    /**
     * Only a LoadDataBaseActivity in front is reloaded, 500 ms later through this view's
     * postDelayed, with a progress dialog and loadData(true).
     */
    private void reloadCurrentPage() {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        if (activity instanceof LoadDataBaseActivity) {
            final LoadDataBaseActivity loadActivity = (LoadDataBaseActivity) activity;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadActivity.showProcessDialog();
                    loadActivity.loadData(true);
                }
            }, 500);
        }
    }

    /**
     * Same flow as startBargain, except the call changes the order's sale mode to the given value.
     */
    private void setSaleMode(int saleMode) {
        if (packOrder == null) return;

        final BaseActivity activity = getCurrentActivity();
        if (activity != null) {
            activity.showProcessDialog();
        }

        PackSellApi.getInstance().changeSaleMode(packOrder.getId(), saleMode, new HttpCallback<ResultObject>(activity) {
            @Override
            public void error(ErrorBean error) {
                if (activity != null) {
                    activity.makeToast(error.getMsg());
                    activity.hideProcessDialog();
                }
            }

            @Override
            public void success(ResultObject result) {
                if (activity != null) {
                    activity.makeToast("操作成功");
                }

                reloadCurrentPage();

                EventBus.getDefault().post(new RefreshEvent());
            }
        });
    }

    /**
     * Must be called to show anything; each call replaces the previous buttons.
     */
    public void setButtons(ProductLogCallback callback, List<ProductLogBean.Button> models, ProductLogInfoBean item) {
        buttonViews.clear();

        // Old views, countdown bindings and pending ticks are cleared before rebuilding, so views
        // that were removed stop ticking.
        removeAllViews();
        if (countdownTicker != null) countdownTicker.clear();
        handler.removeMessages(1);
        // Reset so the first type 12 button of this pass starts a new tick loop.
        tickerRunning = false;

        // When the list is empty the method stops after clearing, leaving the old callback, info
        // and visibility as they were.
        if (ListUtils.isEmpty(models)) return;

        this.callback = callback;
        this.productLogInfo = item;
        // packOrder is derived from the info item, so both are null when item is null.
        this.packOrder = item != null ? item.getItem() : null;
        for (int i = 0; i < models.size(); i++) {
            ProductLogBean.Button btnModel = models.get(i);
            View view = null;

            // Styles outside 1 to 6 produce no view, so those models are dropped from the row.
            switch (btnModel.getStyle()) {
                case 1:
                    view = createCountdownButton(btnModel);
                    break;
                case 2:
                    view = createCountdownButton(btnModel);
                    break;
                case 3:
                    view = createTextButton(btnModel);
                    break;
                case 4:
                    view = createTextButton(btnModel);
                    break;
                case 5:
                    view = createTextButton(btnModel);
                    break;
                case 6:
                    view = createTextButton(btnModel);
                    break;
            }

            // Styles 1 to 6 always return a view from their create method; the check also covers
            // styles outside that range, which leave view null.
            if (view != null) {
                buttonViews.add(view);
                view.setOnClickListener(this);
            }
        }
        addButtonsToLayout();
    }
}

/*
 * Shows a seller one buyer bargain, selected by the procId from the launch parameters, and lets
 * the seller agree or refuse it. loadData fetches the detail; setValue fills the goods fields;
 * setValueByStatus then builds the status-specific part of the screen from the bargain status. The
 * agree and refuse buttons confirm in a dialog before handlerBargainPrice calls the server. On
 * success it updates the status locally, redraws and posts a BargainChangedEvent. A Handler loop
 * started in onResume ticks the shared CountDownManager for as long as the activity stays visible.
 */
package com.veldelor.goods.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.BargainDetailBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import com.veldelor.goods.ui.widget.dialog.TradeSuccessDialog;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.PriceFormatter;

import event.BargainChangedEvent;
import api.BargainApi;

import org.greenrobot.eventbus.EventBus;

import com.veldelor.goods.ui.widget.countdown.CountDownManager;
import countdown.CountdownTime;

/**
 * 处理卖家端砍价消息
 *
 */
public class HandleBargainActivity extends LoadDataBaseActivity implements Handler.Callback {
    /**
     * The only message type the handler reacts to: one countdown tick.
     */
    private static final int UPDATE_TIME_MSG = 0x1;

    /**
     * The activity is its own callback, so handleMessage drives the countdown loop on the main
     * thread.
     */
    private final Handler handler = new Handler(this);

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private ImageView iv_img;
    private TextView tv_brand;
    private TextView tv_category;
    private TextView tv_price_label;
    private TextView tv_price;
    private TextView tv_brokerage;
    private TextView tv_bargain_price;
    private TextView tv_user_gain;
    private TextView tv_desc;
    private CountdownTextView tv_countdown_time;
    private TextView tv_overtime_desc;
    private TextView tv_remind_desc;
    private LinearLayout ll_bottom;
    private TextView tv_refuse;
    private TextView tv_agree;

    /**
     * Server id of the bargain process; it keys both the detail request and the handle request. It
     * stays 0 when no launch parameters were given.
     */
    private long procId;
    private BargainDetailBean bargainDetail;
    private CountDownManager countDownManager;
    /**
     * Lets the countdown's end trigger only one automatic reload. The runnable clears it before
     * reloading, so a later end does nothing even if the server still reports the bargain as
     * pending.
     */
    private boolean endRefresh = true;
    /**
     * True while a tick chain is scheduled. onResume checks it so that returning to the screen
     * does not start a second, overlapping chain.
     */
    private boolean isLoop = false;

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Created before initView and any load, because setValueByStatus registers the countdown
        // view with it.
        countDownManager = new CountDownManager();
        if(getParam()!=null){
            procId = getParam().getLong("procId");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Stops the chain after destroy: returning without rescheduling means no further ticks are
        // queued.
        if (getGetAcitivityIsDestroy()) {
            return false;
        }
        if (msg.what == UPDATE_TIME_MSG) {
            // The chain keeps running only while the screen is visible. Each tick refreshes every
            // registered countdown view and queues the next tick 900 ms later.
            if (isVisible() && countDownManager != null) {
                isLoop = true;
                countDownManager.update();
                HandleBargainActivity.this.handler.sendEmptyMessageDelayed(UPDATE_TIME_MSG, 900);
            } else {
                // When hidden, the chain ends here and the flag is cleared, so the next onResume
                // restarts it.
                isLoop = false;
            }
        }
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_handle_bargain;
    }

    @Override
    public void initView() {
        super.initView();

        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        iv_header_left.setImageResource(R.mipmap.icon_back);
        iv_header_left.setOnClickListener(this);

        tv_header_title = findView(R.id.tv_header_title);
        tv_header_title.setText(R.string.deal_bargain);

        iv_img = findView(R.id.iv_img);
        tv_brand = findView(R.id.tv_brand);
        tv_category = findView(R.id.tv_category);
        tv_price_label = findView(R.id.tv_price_label);
        tv_price = findView(R.id.tv_price);
        tv_brokerage = findView(R.id.tv_brokerage);
        tv_bargain_price = findView(R.id.tv_bargain_price);
        tv_user_gain = findView(R.id.tv_user_gain);
        tv_desc = findView(R.id.tv_desc);

        tv_countdown_time = findView(R.id.tv_countdown_time);
        tv_overtime_desc = findView(R.id.tv_overtime_desc);
        tv_remind_desc = findView(R.id.tv_remind_desc);

        ll_bottom = findView(R.id.ll_bottom);
        tv_refuse = findView(R.id.tv_refuse);
        tv_agree = findView(R.id.tv_agree);
    }

    @Override
    public void loadData(boolean refresh) {
        // Fetches the bargain detail for procId. The result decides between the success, empty and
        // fail load views.
        BargainApi.getInstance().getBargainDetail(procId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                makeToast(error.getMsg());
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject result) {
                hideProcessDialog();

                 bargainDetail = (BargainDetailBean) result.getData();
                // The detail is shown only if it has bargain info, since every field of
                // setValueByStatus comes from that object. Otherwise the empty state is shown.
                if(bargainDetail != null && bargainDetail.getBargainInfo() != null){
                    setValue();
                    setLoadViewSuccess();
                }else{
                    setLoadViewEmpty();
                }
                // Reports the status after every successful load, including empty results.
                // trackScreen itself skips reporting when there is no info.
                trackScreen();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left: {//返回
                AppManager.getInstance().finishActivity(HandleBargainActivity.this);
                break;
            }
            case R.id.tv_agree: {//同意
                // Agreeing needs the loaded detail to build the confirmation text, so the click is
                // ignored before the first successful load.
                if(bargainDetail == null){
                    break;
                }
                AppTracker.trackBargainButtonClick("同意议价");
                String format = "同意后你的预计收入为 <b>¥%s</b>";
                String msg = null;
                String info;
                // For a system programme the dialog gets a title and shows the seller's expected
                // income, formatted in bold after the yuan sign. When the bargain info is missing,
                // an empty amount is used instead.
                if(bargainDetail.getIsSystemProgramme() > 0){
                    BargainDetailBean.BargainInfo bargainInfoBean = bargainDetail.getBargainInfo();
                    msg = " 确认同意议价吗?";
                    info = String.format(format, bargainInfoBean != null? PriceFormatter.formatPrice(bargainInfoBean.getUserGainFloat()):"");
                }else{
                    // Otherwise the title stays null and only the buyer-paid warning is shown.
                    info = "买家已付款，同意议价则交\n易达成，确定同意吗？";
                }

                // Nothing is sent to the server until the seller presses the confirm button inside
                // this dialog.
                showCommonRemind(msg, info, "再想想", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        AppTracker.trackBargainDialogClick("再想想");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }, "确认", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        handlerBargainPrice(true);
                        AppTracker.trackBargainDialogClick("确定");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                break;
            }
            case R.id.tv_refuse: {//拒绝
                AppTracker.trackBargainButtonClick("拒绝议价");
                // The "think again" button has no listener here, so it only closes the dialog.
                // Only "still refuse" sends the refusal.
                showCommonRemind(null, "买家已付款，只需同意交易就达成了，仍然拒绝议价吗？", "再想想", null, "仍然拒绝", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        handlerBargainPrice(false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                break;
            }
        }
        // Runs for every click, after any case above has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void handlerBargainPrice(final boolean isAgree) {
        showProcessDialogMode();
        // The request encodes agree as 0 and refuse as 1. The local status set below uses
        // different codes: 1 for agreed and 2 for refused.
        int status = isAgree ? 0 : 1;
        BargainApi.getInstance().handleBargain(procId, status, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject result) {
                hideProcessDialog();
                makeToast("处理成功");
                if(bargainDetail != null && bargainDetail.getBargainInfo() != null) {
                    // Updates the status locally instead of reloading, so the screen switches at
                    // once to the agreed or refused layout. That layout hides the buttons and the
                    // countdown.
                    bargainDetail.getBargainInfo().setBargainStatus(!isAgree ? 2 : 1);
                    setValueByStatus(bargainDetail.getBargainInfo());
                    if(isAgree){
                        openTradeSuccessRemind();
                    }
                    // Tells other screens that this bargain changed, so their lists can refresh.
                    EventBus.getDefault().post(new BargainChangedEvent());
                }else{
                    // With no local detail to update, the whole screen is refetched instead.
                    reload(true);
                }
            }
        });
    }


    private void openTradeSuccessRemind(){
        new TradeSuccessDialog(this).show();
    }

    private void setValue(){
        // Guards direct calls made before a successful load. The bargain info is dereferenced
        // below without a further check.
        if(bargainDetail == null || bargainDetail.getBargainInfo() == null){
            return;
        }
        ImageLoader.displayImage(AppGlobals.baseConfig.getImageUrlMin(bargainDetail.getIco()), iv_img);
        tv_brand.setText(bargainDetail.getBrand());
        tv_category.setText(bargainDetail.getTypeName());
        tv_price_label.setText(bargainDetail.getPriceLabel());
        tv_price.setText("¥"+bargainDetail.getSellPrice());
        BargainDetailBean.BargainInfo bargainInfoBean = bargainDetail.getBargainInfo();
        tv_bargain_price.setText(bargainInfoBean.getBargainPrice());
        tv_user_gain.setText("收入："+"¥"+PriceFormatter.formatPrice(bargainInfoBean.getUserGainFloat()));
        String displayBrokerage = "(含 ¥ %s 返佣金)";
        // Commission line, by priority: a positive return brokerage shows the amount inside the
        // brokerage template. Otherwise, if the caps status is 1 and a rule text exists, that text
        // is shown. Otherwise the line is hidden.
        if(bargainDetail.getReturnBrokerage() > 0){
            tv_brokerage.setText(String.format(displayBrokerage, PriceFormatter.formatAmount(bargainDetail.getReturnBrokerage())));
            tv_brokerage.setVisibility(View.VISIBLE);
        }else if(1 == bargainDetail.getBrokerageCapsStatus()
                && !TextUtils.isEmpty(bargainDetail.getBrokerageCapsRuleDesc())) {
            tv_brokerage.setText(bargainDetail.getBrokerageCapsRuleDesc());
            tv_brokerage.setVisibility(View.VISIBLE);
        }else{
            tv_brokerage.setVisibility(View.GONE);
        }
        setValueByStatus(bargainInfoBean);
    }

    private void setValueByStatus(BargainDetailBean.BargainInfo bargainInfoBean){
        if(bargainInfoBean == null){
            return;
        }
        // Starts from a blank state: the countdown view is unregistered and every status view is
        // hidden. Each case then shows only its own views, and a status outside 0 to 4 leaves them
        // all hidden.
        countDownManager.unRegister(tv_countdown_time);
        tv_countdown_time.setVisibility(View.GONE);
        tv_overtime_desc.setVisibility(View.GONE);
        tv_remind_desc.setVisibility(View.GONE);
        tv_desc.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        String format;
        String info;
        // Status codes here: 0 pending, 1 agreed, 2 refused, 3 timed out, 4 cancelled by the
        // buyer.
        switch (bargainInfoBean.getBargainStatus()){
            case 0://未处理
                format = "<b>买家 <u><font color='#457F7C'>%s</font></u> 对该商品发起议价，并且已支付 ¥%s 议价款。</b> <br><br>"+
                        "若你<b>同意议价</b>，交易即刻完成；<br>若你<b>拒绝议价</b>，商品将重新上架售卖。";
                info = String.format(format, bargainInfoBean.getBargainUserName(), bargainInfoBean.getBargainPrice());
                tv_desc.setText(getHtmlDes(info));
                tv_desc.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                // Listeners are attached only in the pending state. This is the only state in
                // which the button bar is visible.
                tv_refuse.setOnClickListener(this);
                tv_agree.setOnClickListener(this);
                tv_countdown_time.setVisibility(View.VISIBLE);
                tv_countdown_time.setTimeColor("#BD281E");
                tv_countdown_time.setTimeBig(true);
                tv_countdown_time.setStartText("剩余处理时间：");
                tv_countdown_time.setEndText(" 超时该笔议价将自动取消。");
                // The countdown is built from the server's cut-down time and the current
                // wall-clock time. It is registered with the manager below, so the handler loop
                // redraws it.
                tv_countdown_time.setTime(new CountdownTime(bargainInfoBean.getCutDownTime(), System.currentTimeMillis()));
                tv_countdown_time.setOnEndListener(new CountdownTextView.OnEndListener() {
                    @Override
                    public boolean onEnd() {
                        // After the single automatic reload has been used, later ends are ignored.
                        if(!endRefresh){
                            return false;
                        }
                        showProcessDialogMode();
                        // Shows the progress dialog and waits one second before reloading. The
                        // reload picks up the status the server reports once the time is up.
                        tv_countdown_time.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                endRefresh = false;
                                reload(false);
                            }
                        }, 1000);
                        return false;
                    }
                });
                countDownManager.register(tv_countdown_time);
                break;
            case 1://同意
                format = "<b>买家 <u><font color='#457F7C'>%s</font></u> 对该商品发起议价，并且已支付 ¥%s 议价款。</b>";
                info = String.format(format, bargainInfoBean.getBargainUserName(), bargainInfoBean.getBargainPrice());
                tv_desc.setText(getHtmlDes(info));
                tv_desc.setVisibility(View.VISIBLE);
                tv_remind_desc.setText("你已同意议价，交易已达成!");
                tv_remind_desc.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_smile_1, 0, 0, 0);
                tv_remind_desc.setVisibility(View.VISIBLE);
                break;
            case 2://拒绝
                format = "<b>买家 <u><font color='#457F7C'>%s</font></u> 对该商品发起议价，并且已支付 ¥%s 议价款。</b>";
                info = String.format(format, bargainInfoBean.getBargainUserName(), bargainInfoBean.getBargainPrice());
                tv_desc.setText(getHtmlDes(info));
                tv_desc.setVisibility(View.VISIBLE);
                tv_remind_desc.setText("你已拒绝该议价!");
                tv_remind_desc.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_cry, 0, 0, 0);
                tv_remind_desc.setVisibility(View.VISIBLE);
                break;
            case 3://处理超时
                // The countdown is not used in this state. A fixed zero time is drawn as HTML text
                // instead.
                tv_desc.setText(getHtmlDes("剩余处理时间：<font color='#999999'>00:00:00</font>"));
                tv_desc.setVisibility(View.VISIBLE);
                // The expiry hours come from the server, so the message matches the configured
                // limit.
                tv_overtime_desc.setText("由于你未在 "+ bargainInfoBean.getBargainExpireHour()+" 小时内处理议价，该议价已超时，自动取消。");
                tv_overtime_desc.setVisibility(View.VISIBLE);
                break;
            case 4://买家撤销
                format = "<b>买家 <u><font color='#457F7C'>%s</font></u> 取消了该商品的议价，对你造成的不便请谅解</b>";
                info = String.format(format, bargainInfoBean.getBargainUserName());
                tv_desc.setText(getHtmlDes(info));
                tv_desc.setVisibility(View.VISIBLE);
                break;
        }
    }

    private CharSequence getHtmlDes(String htmlInfo){
        // Empty input yields null, which clears the TextView.
        if(TextUtils.isEmpty(htmlInfo)){
            return null;
        }
        // Text is parsed as HTML only if it contains a closing or self-closing tag. For example,
        // the timeout text contains "</" and is parsed, while plain text is returned unchanged.
        if(!(htmlInfo.contains("</") || htmlInfo.contains("/>"))){
            return htmlInfo;
        }
        // If parsing throws, the raw string is shown rather than nothing.
        try {
            return Html.fromHtml(htmlInfo);
        }catch (Exception ignored){}
        return htmlInfo;
    }

    private boolean isNeedCountDown() {
        return true;
    }

    /**
     * 上报当前议价状态
     */
    private void trackScreen(){
        // Nothing is reported until a detail with bargain info has been loaded.
        if(bargainDetail != null && bargainDetail.getBargainInfo() != null) {
            AppTracker.trackBargainStatus(bargainDetail.getBargainInfo().getStatusText());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the tick chain when the screen comes back. The chain stops itself while the
        // screen is hidden, and isLoop prevents a duplicate chain.
        if (isNeedCountDown() && !isLoop) {
            handler.sendEmptyMessage(UPDATE_TIME_MSG);
        }
    }
}

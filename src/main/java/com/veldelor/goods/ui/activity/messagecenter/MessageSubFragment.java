package com.veldelor.goods.ui.activity.messagecenter;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.MessageCenterInfoBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.ui.widget.ImageBadgeView;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ServiceCallHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api.MessageApi;
import event.BadgeEvent;

/**
 * Message center hub with entry rows for the sell, buy and system lists and online customer
 * service, plus a promotion card. Unread badges come from the server.
 */
public class MessageSubFragment extends BaseFragment {
    private LinearLayout ll_sell_helper;
    private LinearLayout ll_buy_helper;
    private LinearLayout ll_sys_message;
    private LinearLayout ll_online_customer;

    private ImageBadgeView iv_sell_helper;
    private ImageBadgeView iv_buy_helper;
    private ImageBadgeView iv_sys_message;
    private ImageBadgeView iv_online_customer;

    private LinearLayout ll_promotion_module;
    private ImageView iv_product_img;
    private TextView tv_product_name;
    private TextView tv_product_desc;

    public static MessageSubFragment newInstance() {
        Bundle args = new Bundle();
        MessageSubFragment fragment = new MessageSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_sub;
    }

    /**
     * Registers before the views are bound and pairs with the unregister in onDestroy. EventBus
     * throws if the same subscriber registers twice.
     */
    @Override
    public void beforeInitView() {
        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        //各种布局点击事件
        ll_sell_helper = (LinearLayout) findView(R.id.ll_sell_helper);
        ll_buy_helper = (LinearLayout) findView(R.id.ll_buy_helper);
        ll_sys_message = (LinearLayout) findView(R.id.ll_sys_message);
        ll_online_customer = (LinearLayout) findView(R.id.ll_online_customer);
        ll_sell_helper.setOnClickListener(this);
        ll_buy_helper.setOnClickListener(this);
        ll_sys_message.setOnClickListener(this);
        ll_online_customer.setOnClickListener(this);
        //图标
        iv_sell_helper = (ImageBadgeView) findView(R.id.iv_sell_helper);
        iv_buy_helper = (ImageBadgeView) findView(R.id.iv_buy_helper);
        iv_sys_message = (ImageBadgeView) findView(R.id.iv_sys_message);
        iv_online_customer = (ImageBadgeView) findView(R.id.iv_online_customer);

        ll_promotion_module = (LinearLayout) findView(R.id.ll_promotion_module);
        iv_product_img = (ImageView) findView(R.id.iv_product_img);
        tv_product_name = (TextView) findView(R.id.tv_product_name);
        tv_product_desc = (TextView) findView(R.id.tv_product_desc);

        GradientDrawable gradientDrawable = DensityUtils.createShapeDrawable(getContext(), 0xFFFAFAFA, 4f, 0f, 0);
        ll_promotion_module.setBackground(gradientDrawable);

        //不显示数字
        iv_sell_helper.setShowNum(false);
        iv_buy_helper.setShowNum(false);
        iv_sys_message.setShowNum(false);
        iv_online_customer.setShowNum(false);

        // The customer service badge starts at 0. Its count comes only from BadgeEvent, never from
        // getMessageCenterInfo.
        iv_online_customer.setBadgeNum(0);
        ServiceCallHelper.initBadgeView(iv_online_customer.getBadgeView());

    }

    private MessageCenterInfoBean messageCenterInfo;
    private boolean isLoading = false;

    @Override
    public void loadData(boolean reload) {
        // onResume calls this on every resume, so a load already in flight drops further calls.
        if (isLoading) {
            return;
        }
        isLoading = true;
        MessageApi.getInstance()
                .getMessageCenterInfo(new HttpCallback<MessageCenterInfoBean>(this) {

                    @Override
                    public void onError(Result<MessageCenterInfoBean> result) {
                        // Cleared on both paths, or the next resume would never reload.
                        isLoading = false;
                        if (onMessageInfoLoadListener != null) {
                            onMessageInfoLoadListener.onMessageInfoLoadFail();
                        }
                    }

                    @Override
                    public void onSuccess(Result<MessageCenterInfoBean> result) {
                        isLoading = false;
                        // Data may be null. setValue then hides the promotion card and leaves the
                        // badges as they are.
                        messageCenterInfo = result.getData();
                        setValue();
                        if (onMessageInfoLoadListener != null) {
                            // The listener receives the info even when it is null.
                            onMessageInfoLoadListener.onMessageInfoLoadOk(reload, messageCenterInfo);
                        }
                    }
                });
    }

    //促销模块的来源id
    private String getPromotionModuleProcId() {
        // Stays null when there is no info or no promotion module.
        String sourceId = null;
        MessageCenterInfoBean.PromotionModule module = messageCenterInfo != null ? messageCenterInfo.getPromotionModule() : null;
        if (module != null) {
            sourceId = module.getSourceId();
        }
        return sourceId;
    }

    private void setValue() {
        MessageCenterInfoBean.StatisticsModule smInfo = messageCenterInfo != null ? messageCenterInfo.getStatisticsModule() : null;
        if (smInfo != null) {
            iv_sell_helper.setBadgeNum(smInfo.getConsignStatistics());
            iv_buy_helper.setBadgeNum(smInfo.getBuyStatistics());
            iv_sys_message.setBadgeNum(smInfo.getSystemStatistics());
        }

        MessageCenterInfoBean.PromotionModule pmInfo = messageCenterInfo != null ? messageCenterInfo.getPromotionModule() : null;
        if (pmInfo == null) {
            ll_promotion_module.setVisibility(View.GONE);
        } else {
            ll_promotion_module.setVisibility(View.VISIBLE);
            // The card is only clickable when a promotion module exists.
            ll_promotion_module.setOnClickListener(this);
            ImageLoader.loadImage(
                    AppConfig.baseConfig.getImageUrlMin(pmInfo.getImage()),
                    iv_product_img);
            tv_product_name.setText(pmInfo.getBrandName());
            // The description is rendered from HTML markup, not shown as plain text.
            Spanned desc = Html.fromHtml(pmInfo.getDescHtmlStr());
            tv_product_desc.setText(desc);
        }


    }

    private OnMessageInfoLoadListener onMessageInfoLoadListener;

    public interface OnMessageInfoLoadListener {
        void onMessageInfoLoadOk(boolean reload, MessageCenterInfoBean info);

        void onMessageInfoLoadFail();
    }

    public void setOnMessageInfoLoadListener(OnMessageInfoLoadListener onMessageInfoLoadListener) {
        this.onMessageInfoLoadListener = onMessageInfoLoadListener;
    }

    @Override
    public void onDestroy() {
        //注销总线
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so badges cleared on click are replaced by the server counts
        // after returning from a list page.
        loadData(false);
    }

    @SensorsDataInstrumented
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //寄卖助手
            case R.id.ll_sell_helper:
                // Cleared locally at once, before the next load brings the server count.
                iv_sell_helper.setBadgeNum(0);
                Bundle bundle = new Bundle();
                // The "type" key and value must match what MessageCenterSystemActivity reads in
                // beforeInitView.
                bundle.putInt("type", MessageCenterSystemActivity.TYPE_SELL);
                gotoActivityWithBundle(MessageCenterSystemActivity.class, bundle);
                EventTracker.trackEvent("ConsignmentClick");
                break;
            //购买助手
            case R.id.ll_buy_helper:
                iv_buy_helper.setBadgeNum(0);
                Bundle buyBundle = new Bundle();
                buyBundle.putInt("type", MessageCenterSystemActivity.TYPE_BUY);
                gotoActivityWithBundle(MessageCenterSystemActivity.class, buyBundle);
                EventTracker.trackEvent("PurchaseClick");
                break;
            //系统消息
            case R.id.ll_sys_message:
                iv_sys_message.setBadgeNum(0);
                Bundle systemBundle = new Bundle();
                systemBundle.putInt("type", MessageCenterSystemActivity.TYPE_SYS);
                gotoActivityWithBundle(MessageCenterSystemActivity.class, systemBundle);
                EventTracker.trackEvent("SystemClick");
                break;
            //在线客服
            case R.id.ll_online_customer:
                iv_sys_message.setBadgeNum(0);
                ServiceCallHelper.openCustomerService(getContext(), null, null);
                EventTracker.trackEvent("ServiceClick");
                break;
            //促销模块
            case R.id.ll_promotion_module:
                gotoActivity(MessageCenterPromotionActivity.class);
                // The promotion id is null when the info has no promotion module.
                EventTracker.trackPromotionModuleClick(getPromotionModuleProcId());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }


    //在线客服未读数
    @Subscribe
    public void onEventMainThread(BadgeEvent event) {
        // The bus is registered before the views are bound, so an event arriving before initView
        // is ignored.
        if (event != null && iv_online_customer != null) {
            iv_online_customer.setBadgeNum(event.getCount());
            ServiceCallHelper.updateUnreadCount(event.getCount());
        }
    }
}

/*
 * Shows the paged list of message-center entries, with a header, a reminder view and an embedded
 * MessageSubFragment. The list does not load at start: when the fragment reports its info through
 * onMessageInfoLoadOk, that callback starts the first refresh if asked to or if nothing is loaded
 * yet. loadData fetches one page of 20 at a time. An isLoading flag drops overlapping requests,
 * and page moves forward only after a successful response. The reminder view reports when it shows
 * or hides, and a spacer at the bottom grows or shrinks to match.
 */
package com.veldelor.goods.ui.activity.messagecenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.MessageApi;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.MessageCenterBodyBean;
import com.veldelor.goods.bean.MessageCenterInfoBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.ui.widget.loadingStatusView.LoadingStatusLayout;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends LoadDataBaseActivity implements
        MessageCenterOpenWXRemindView.VisibleChangedListener,
        MessageSubFragment.OnMessageInfoLoadListener {

    private ImageView iv_header_left;
    private TextView tv_header_title;

    private MessageCenterOpenWXRemindView v_wx_remind;
    private View v_bottom_holder;
    private LoadMoreListView listView;
    private LoadingStatusLayout empty_view;

    private MessageSubFragment messageSubFragment;
    private MessageCenterListAdapter listAdapter;

    /**
     * A refresh replaces this list with the new page, and a load-more appends to it. The same list
     * object is then handed to the adapter.
     */
    private List<MessageCenterBodyBean> messages;

    /**
     * Starts true and becomes false after the first promotion-module show event, so that event is
     * tracked at most once for each activity instance.
     */
    private boolean isLastPager = true;

    /**
     * isLoading makes loadData ignore calls while a request is in flight. page holds the last page
     * that loaded, and is 0 before any page has loaded.
     */
    private boolean isLoading = false;
    private int page = 0;
    final private int pageSize = 20;


    @Override
    public void initView() {
        super.initView();

        EventTracker.trackMessageCenterView();

        iv_header_left = findView(R.id.iv_header_left);
        tv_header_title = findView(R.id.tv_header_title);

        iv_header_left.setOnClickListener(this);

        tv_header_title.setText("消息");

        empty_view = findView(R.id.empty_view);

        listView = findView(R.id.list);
        listView.setAdapter(listAdapter = new MessageCenterListAdapter(getApplicationContext()));
        // Scrolling to the end asks for the page after the last loaded one.
        listView.setOnLoadMoreListener(() -> loadData(false));
        // A click is ignored if it repeats too fast or the message has no router. A disabled
        // message that isHuodong only shows a toast and does not navigate.
        listAdapter.setOnMessageClickListener((position, message) -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }

            if (TextUtils.isEmpty(message.getRouter())) {
                return;
            }

            if (!message.isEnable() && message.isHuodong()) {
                makeToast("已失效");
                return;
            }

            Router.navigate(getApplicationContext(), message.getRouter());
            // The source id goes in the second argument for isCuxiao messages and in the third for
            // isHuodong messages. Otherwise those arguments are empty strings.
            EventTracker.trackMessageClick(String.valueOf(message.getId()),
                    message.isCuxiao() ? message.getSourceId() : "",
                    message.isHuodong() ? message.getSourceId() : "");
        });

        v_bottom_holder = findView(R.id.v_bottom_holder);
        v_wx_remind = findView(R.id.v_wx_remind);
        v_wx_remind.setOnVisibleChangedListener(this);


        // commitNowAllowingStateLoss runs the transaction at once, without throwing if state has
        // already been saved, so the fragment is attached before initView returns.
        messageSubFragment = MessageSubFragment.newInstance();
        messageSubFragment.setOnMessageInfoLoadListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.messageSubFragmentLayout, messageSubFragment)
                .commitNowAllowingStateLoss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.iv_header_left) {
            AppManager.getInstance().finishActivity(MessageCenterActivity.this);
        }

        // Runs for every click, not only the back button.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    protected boolean isLoadData() {
        // Nothing is loaded from here; the list's first request comes from onMessageInfoLoadOk.
        return false;
    }


    @Override
    public void loadData(final boolean isRefresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;

        // A refresh always asks for page 1. A load-more after page 3 has loaded asks for page 4.
        final int requestPage = isRefresh ? 1 : page + 1;
        MessageApi.getInstance().getMessageList(requestPage, pageSize, 1, new HttpCallback<CommonArrayBean<MessageCenterBodyBean>>(this) {

            @Override
            public void onError(Result<CommonArrayBean<MessageCenterBodyBean>> result) {
                hideProcessDialog();
                // Clearing the flag on both paths lets later calls through. Page stays unchanged
                // on error, so the next load-more asks for the same page again.
                isLoading = false;
                setLoadViewFail();
            }

            @Override
            public void onSuccess(Result<CommonArrayBean<MessageCenterBodyBean>> result) {
                hideProcessDialog();
                isLoading = false;
                page = requestPage;
                CommonArrayBean<MessageCenterBodyBean> data = result.getData();
                // A null body or a null list counts as an empty page.
                List<MessageCenterBodyBean> datasPage = (data != null && data.getList() != null) ? data.getList() : new ArrayList<>();
                if (isRefresh) {
                    messages = datasPage;
                } else {
                    messages.addAll(datasPage);
                }

                listAdapter.setItems(messages);
                // 20 * 0.2 is 4.0, so the no-more footer is enabled once 5 or more messages are
                // shown.
                listView.setEnableNoMoreFooter(
                        ListUtils.getSize(messages)>(pageSize*0.2)
                );
                // Load-more stays on only after a full page. A page of 20 keeps it on; a page of
                // 13 or 0 turns it off.
                listView.setLoadMoreEnable(ListUtils.getSize(datasPage) == pageSize);


                if (ListUtils.isEmpty(messages)) {
                    empty_view.updateStatus(LoadingStatusLayout.LoadingStatus.EMPTY);
                } else {
                    empty_view.updateStatus(LoadingStatusLayout.LoadingStatus.SUCCESS);
                }

                setLoadViewSuccess();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        // The spacer is 56dp tall while the reminder is visible and 0 when it is hidden.
        // requestLayout is needed because changing the LayoutParams field alone does not trigger a
        // new layout.
        int holderHeight = DensityUtils.dp2px(getApplicationContext(), 56);
        v_bottom_holder.getLayoutParams().height = isVisible ? holderHeight : 0;
        v_bottom_holder.requestLayout();
    }

    @Override
    public void onMessageInfoLoadOk(boolean needRefresh, MessageCenterInfoBean info) {

        if (isLastPager && info != null && info.getPromotionModule() != null) {
            EventTracker.trackPromotionModuleShow(info.getPromotionModule().getSourceId());
            isLastPager = false;
        }

        if (v_wx_remind != null && info != null) {
            v_wx_remind.setWechatNotifyOpened(info.isOpenWechatNotify());
        }

        // Refreshes when the fragment asks for it or when no messages are loaded yet. If a request
        // is already running, the isLoading guard in loadData drops this call.
        if (needRefresh || ListUtils.isEmpty(messages)) {
            loadData(true);
        }

    }

    @Override
    public void onMessageInfoLoadFail() {
        setLoadViewFail();
    }
}

package com.veldelor.goods.ui.activity;

import android.graphics.Color;
import androidx.core.app.NotificationManagerCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.busEvent.EventChatMsg;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.cache.CacheHelper;
import com.veldelor.goods.bean.MsgBean;
import com.veldelor.goods.api.MessageApi;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.MessageListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.ui.widget.popup.MessagePopupWindow;
import app.ui.refresh.RefreshHeaderHelper;
import com.veldelor.goods.util.SobotCustomerSystemUtil;
import com.veldelor.goods.util.ListUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.QBadgeView;

public class MessageActivity extends LoadDataBaseActivity {

    private ImageView headerLeftIcon;
    private TextView titleText;
    private TextView headerRightText;
    private QBadgeView badgeView;
    private PtrFrameLayout refreshLayout;
    private LoadMoreListView messageList;
    private FrameLayout anchorView;
    private MessageListAdapter messageAdapter;
    private List<MsgBean> messages = new ArrayList<>();

    /**
     * Blocks a second request while one is in flight. It is cleared in both success and error.
     */
    private boolean loading = false;
    private int currentPage = 0;
    private int pageSize = 20;
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            anchorView.setVisibility(View.GONE);

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        // Registered here and unregistered in onDestroy, so unread-count events reach only a live
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        setEmptyText("还没有消息哦");
        headerLeftIcon = findView(R.id.iv_header_left, ImageView.class);
        headerLeftIcon.setOnClickListener(this);
        titleText = findView(R.id.tv_header_title, TextView.class);
        titleText.setText("消息");
        headerRightText = findView(R.id.tv_header_right, TextView.class);
        headerRightText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.iv_connect_service_black, 0, 0, 0);
        headerRightText.setOnClickListener(this);
        headerRightText.setVisibility(View.VISIBLE);
        refreshLayout = findView(R.id.refreshLayout, PtrFrameLayout.class);
        messageList = findView(R.id.list_msg, LoadMoreListView.class);
        messageList.setAdapter(messageAdapter = new MessageListAdapter(messageList));
        messageList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A 500 ms delay before the page-1 request.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 500);
            }
        });
        RefreshHeaderHelper.attachHeader(this, refreshLayout);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Any failure reading or routing the message is swallowed so the click is still
                // tracked below.
                try {
                    MsgBean message = messages.get(position);
                    // Marks the message read with no callback. The result is not waited on before
                    // routing.
                    MessageApi.getInstance().readMessage(message.getMessageId(), null);
                    MsgBean.ExtField extField = message.parseExtFiled();
                    if (extField != null) {
                        extField.router(MessageActivity.this);
                    }
                } catch (Exception e) {

                }
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });
        messageList.setMyOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScroll() {
                // Pull-to-refresh is enabled only when the first row sits exactly at the top.
                // Otherwise the gesture scrolls the list.
                boolean enable = false;
                if (messageList != null && messageList.getChildCount() > 0) {
                    boolean firstItemVisible = messageList.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = messageList.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
        badgeView = new QBadgeView(getApplicationContext());
        badgeView.bindTarget(headerRightText)
                .setShowShadow(false)
                .setGravityOffset(6, true)
                .setBadgeTextSize(8, true)
                .setBadgePadding(4, true)
                .setBadgeBackgroundColor(Color.RED);
        SobotCustomerSystemUtil.getNoReadMsgCount(badgeView);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_header_right:
                SobotCustomerSystemUtil.startSobotSystem(getApplicationContext(), null);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void loadData(final boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        // Refresh always asks for page 1. Load-more asks for the page after the last one that
        // succeeded.
        final int requestPage = refresh ? 1 : currentPage + 1;
        MessageApi.getInstance().getMessageList(requestPage, pageSize, 0L, new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject rs) {
                MessageActivity.this.loading = false;
                // The page advances only on success, so a failed load-more retries the same page.
                MessageActivity.this.currentPage = requestPage;
                List<MsgBean> newMessages = (List<MsgBean>) rs.getData();
                if (refresh) {
                    // Refresh replaces the list outright. Load-more appends, and only when the
                    // batch is non-empty.
                    messages = newMessages;
                } else if (!ListUtils.isEmpty(newMessages)) {
                    messages.addAll(newMessages);
                }
                messageAdapter.setData(messages);
                messageList.onLoadMoreComplete();
                // The no-more footer appears only after a load-more, never after a refresh.
                messageList.setEnableNoMoreFooter(!refresh);
                // More pages are assumed only when a full page came back. With pageSize 20, a
                // batch of 20 keeps load-more on and a batch of 13 turns it off.
                messageList.setLoadMoreEnable(ListUtils.size(newMessages) == pageSize);
                refreshLayout.refreshComplete();
                if (ListUtils.isEmpty(messages)) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                }

                // Saves the id of the first message in the latest batch, load-more pages included.
                if (!ListUtils.isEmpty(newMessages)) {
                    saveMessageId(newMessages.get(0).getMessageId());
                }

                // The permission tip is offered only while the window has focus.
                if (MessageActivity.this.hasWindowFocus()) {
                    showNotificationTip();
                }
            }

            @Override
            public void error(ErrorBean error) {
                // Both refresh and load-more indicators are closed, so either kind of request can
                // end here.
                setLoadViewFail();
                MessageActivity.this.loading = false;
                messageList.onLoadMoreComplete();
                refreshLayout.refreshComplete();
                makeToast(error.getMsg());
            }
        });
    }

    private void showNotificationTip() {
        // A non-empty stored tag means the tip was already handled, so it is not shown again.
        String tag = LoginHelper.getString(getApplicationContext(), "msg_notification");
        if (!TextUtils.isEmpty(tag)) {
            return;
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        boolean isOpened = notificationManager.areNotificationsEnabled();
        if (!isOpened) {
            // anchorView is assigned only here. dismissListener hides it, and that listener is
            // handed only to the popup created below.
            anchorView = findView(R.id.fl_anchor_view, FrameLayout.class);
            anchorView.setVisibility(View.VISIBLE);
            final Toolbar toolbar = findView(R.id.toolbar, Toolbar.class);
            if (toolbar != null) {
                // The popup is posted 200 ms later, anchored below the toolbar.
                toolbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MessagePopupWindow pw = new MessagePopupWindow(MessageActivity.this, dismissListener);
                        pw.showAsDropDown(toolbar);
                    }
                }, 200);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(EventChatMsg event) {
        if (event != null && badgeView != null) {
            badgeView.setBadgeNumber(event.getNoRedNum());
            SobotCustomerSystemUtil.cacheNoReadMsgCount(event.getNoRedNum());
        }
    }


    public void saveMessageId(long msgId) {
        CacheHelper.getUserACache().put("msgId", Long.valueOf(msgId));
    }
}

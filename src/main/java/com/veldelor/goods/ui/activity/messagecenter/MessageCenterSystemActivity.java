/*
 * Shows one paged list of message-center messages. The "type" launch parameter picks both the
 * header title and the numeric type sent to MessageApi. The base activity drives loading through
 * isLoadData and loadData(true), and the list's load-more callback calls loadData(false). Each
 * response either replaces or extends the shared messages list before it goes to
 * MessageCenterSystemListAdapter. Row taps come back from the adapter through its click listener,
 * which navigates by the item's router string and records a tracking event.
 */
package com.veldelor.goods.ui.activity.messagecenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.MessageCenterBodyBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import api.MessageApi;

/**
 * 消息中心 系统消息
 */
public class MessageCenterSystemActivity extends LoadDataBaseActivity {
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private LoadMoreListView listView;
    private MessageCenterSystemListAdapter listAdapter;

    //页面类型
    private int type;
    //消息类型 0系统消息 1卖货 2买货
    public static final int TYPE_SYS = 0;
    public static final int TYPE_SELL = 1;
    public static final int TYPE_BUY = 2;

    private boolean isLoading = false;
    private int page = 0;
    private final int pageSize = 20;

    private List<MessageCenterBodyBean> messages;

    /**
     * Maps the page type to the message type the server expects: system 0 to 4, sell 1 to 2, buy 2
     * to 3. Any other value falls back to 4, like the system page.
     */
    private int getMessageType() {
        int typeInt = 4;
        if (type == TYPE_SYS) {
            typeInt = 4;
        } else if (type == TYPE_SELL) {
            typeInt = 2;
        } else if (type == TYPE_BUY) {
            typeInt = 3;
        }
        return typeInt;
    }

    private String getMyPageTitle() {
        String title = "系统消息";
        if (type == TYPE_SYS) {
            title = "系统消息";
        } else if (type == TYPE_SELL) {
            title = "寄卖助手";
        } else if (type == TYPE_BUY) {
            title = "购买助手";
        }
        return title;
    }

    @Override
    public String getPageTitle() {
        return getMyPageTitle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center_system;
    }

    @Override
    public void beforeInitView() {
        // Without launch parameters, type keeps its default 0, so the page opens as the system
        // list.
        if (getParam() != null) {
            type = getParam().getInt("type");
        }
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        tv_header_title = (TextView) findView(R.id.tv_header_title);

        //左边按钮点击事件
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(getMyPageTitle());

        listView = (LoadMoreListView) findView(R.id.listView);
        listAdapter = new MessageCenterSystemListAdapter(getApplicationContext());
        listView.setAdapter(listAdapter);

        listView.setOnLoadMoreListener(() -> {
            loadData(false);
        });

        //设置消息item点击监听
        listAdapter.setOnMessageClickListener((pos, item) -> {
            // Repeated fast taps and items without a router are ignored silently, and disabled
            // items only show a toast; only an item that passes all three checks navigates and is
            // tracked.
            if (ClickUtils.isFastClick()) {
                return;
            }
            String router = item.getRouter();
            if (TextUtils.isEmpty(router)) {
                return;
            }
            if (!item.isEnable()) {
                makeToast("已失效");
                return;
            }
            Router.navigate(getApplicationContext(), router);
            // An item flagged as both a promotion and an activity sends its source id in both
            // fields; otherwise the unused field stays empty.
            String promotionID = "";
            String activeID = "";
            //判断是否是促销
            if (item.isCuxiao()) {
                promotionID = item.getSourceId();
            }
            //判断是否是活动
            if (item.isHuodong()) {
                activeID = item.getSourceId();
            }
            EventTracker.trackMessageClick(String.valueOf(item.getId()), promotionID, activeID);

        });
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Only one request runs at a time. The flag is cleared in both callbacks, so a load-more
        // triggered while loading is dropped rather than queued.
        if (isLoading) {
            return;
        }

        isLoading = true;
        boolean isLoadMore = !isRefresh;
        // Pages are 1-based: a refresh asks for page 1 and a load-more for the last loaded page
        // plus one, so after page 2 has loaded the next request is page 3.
        int currNum = isLoadMore ? page + 1 : 1;
        MessageApi.getInstance()
                .getMessageList(currNum, pageSize, getMessageType(),
                new HttpCallback<CommonArrayBean<MessageCenterBodyBean>>(this) {
                    @Override
                    public void onError(Result<CommonArrayBean<MessageCenterBodyBean>> result) {
                        hideProcessDialog();
                        isLoading = false;
                        setLoadViewFail();
                    }

                    @Override
                    public void onSuccess(Result<CommonArrayBean<MessageCenterBodyBean>> result) {
                        hideProcessDialog();
                        isLoading = false;
                        // page advances only on success, so a failed load-more asks for the same
                        // page number next time.
                        page = currNum;
                        CommonArrayBean<MessageCenterBodyBean> data = result.getData();
                        // A missing body or list counts as an empty page.
                        List<MessageCenterBodyBean> list = (data != null && data.getList() != null) ? data.getList() : new ArrayList<>();
                        if (isRefresh) {
                            messages = list;
                        } else {
                            // Load-more appends to the list built by earlier responses.
                            messages.addAll(list);
                        }

                        listAdapter.setItems(messages);
                        // The no-more footer is enabled only once more than four messages are
                        // shown.
                        listView.setEnableNoMoreFooter(ListUtils.size(messages) > 4);
                        // Only a full page of 20 keeps load-more on; a short page, for example 7
                        // items, or an empty one turns it off.
                        listView.setLoadMoreEnable(ListUtils.size(list) == pageSize);
                        if (ListUtils.isEmpty(messages)) {
                            setLoadViewEmpty();
                        } else {
                            setLoadViewSuccess();
                        }
                    }
                });
    }

    //左边按钮点击事件
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        //左边按钮点击事件
        if (view.getId() == R.id.iv_header_left) {
            // The back arrow closes the page through AppManager, and every click, back arrow or
            // not, is still reported to the Sensors tracking helper.
            AppManager.getInstance().finishActivity(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
}

/*
 * Shows a paged list of promotion messages using the same paging scheme as the message center:
 * pages of 20, an isLoading guard, and a page counter that moves only on success. It asks the API
 * with 5 as the third argument, where the message center passes 1. The list loads without waiting
 * for another component, and there is no empty-state view. A row click opens the message's router
 * and tracks its source id.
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
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterPromotionActivity extends LoadDataBaseActivity {

    private ImageView iv_header_left;
    private TextView tv_header_title;

    private LoadMoreListView listView;

    private MessageCenterPromotionListAdapter promotionListAdapter;

    private List<MessageCenterBodyBean> messages;

    private boolean isLoading = false;
    private int page = 0;
    final private int pageSize = 20;


    @Override
    public void initView() {
        super.initView();

        iv_header_left = findView(R.id.iv_header_left);
        tv_header_title = findView(R.id.tv_header_title);

        iv_header_left.setOnClickListener(this);

        tv_header_title.setText("优惠促销");

        listView = findView(R.id.list);
        listView.setAdapter(promotionListAdapter = new MessageCenterPromotionListAdapter(getApplicationContext()));
        listView.setOnLoadMoreListener(() -> loadData(false));
        // The router is checked again here, although the adapter already filters out messages
        // without one.
        promotionListAdapter.setOnProductClickListener((position, message) -> {

            if (TextUtils.isEmpty(message.getRouter())) {
                return;
            }
            Router.navigate(getApplicationContext(), message.getRouter());
            EventTracker.trackPromotionMessageClick(message.getSourceId());
        });

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.iv_header_left) {
            AppManager.getInstance().finishActivity(MessageCenterPromotionActivity.this);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    protected boolean isLoadData() {
        // Unlike MessageCenterActivity, nothing else triggers the first request here.
        return true;
    }


    @Override
    public void loadData(final boolean isRefresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;

        // A refresh always asks for page 1. A load-more asks for the page after the last one that
        // loaded, for example page 2 after page 1.
        final int requestPage = isRefresh ? 1 : page + 1;
        MessageApi.getInstance().getMessageList(requestPage, pageSize, 5, new HttpCallback<CommonArrayBean<MessageCenterBodyBean>>(this) {

            @Override
            public void onError(Result<CommonArrayBean<MessageCenterBodyBean>> result) {
                hideProcessDialog();
                // Page is left unchanged on failure, so the next load-more retries the same page.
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

                promotionListAdapter.setItems(messages);
                listView.setEnableNoMoreFooter(
                        ListUtils.getSize(messages)>(pageSize*0.4)
                );
                // Load-more stays on only while pages come back full; any page shorter than 20
                // ends paging.
                listView.setLoadMoreEnable(ListUtils.getSize(datasPage) == pageSize);

                setLoadViewSuccess();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center_promotion;
    }

}

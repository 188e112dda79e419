/*
 * Seller pending-items card: it fetches the first page of items awaiting handling, shows the total
 * in the header and lists the rows in a collapsible section. A more button appears when the total
 * exceeds the rows fetched. loadData runs each time the fragment appears and on any RefreshEvent,
 * with EventBus registration spanning beforeInitView to onDestroy. waitHandles holds the last
 * fetched rows and is shared with onClick, which does not fold or unfold an empty card.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.UserSellProductBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.SellWaitHandlerListActivity;
import com.veldelor.goods.ui.adapter.SellWaitHandlerListAdapter;
import com.veldelor.goods.util.ListUtils;

import network.UserApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.RefreshEvent;

public class UserCenterSellWaitHandlerFragment extends BaseFragment {
    private FrameLayout fl_sell_wait_handle;
    private TextView tv_sell_wait_handle;
    private TextView tv_sell_wait_handle_opt;
    private LinearLayout ll_content;
    private ListView list;
    private FrameLayout fl_more;
    private SellWaitHandlerListAdapter listAdapter;

    /**
     * loadData always requests page 1 with size 10, whatever isRefresh is.
     */
    private static final int P_NUM = 1;
    private static final int P_SIZE = 10;
    private List<PackSellListOrderBean> waitHandles = null;

    public static UserCenterSellWaitHandlerFragment newInstance() {
        Bundle args = new Bundle();
        UserCenterSellWaitHandlerFragment fragment = new UserCenterSellWaitHandlerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_center_sell_wait_handler_ft;
    }

    @Override
    public void beforeInitView() {
        EventBus.getDefault().register(this);
        super.beforeInitView();
    }

    @Override
    public void initView() {
        fl_sell_wait_handle = (FrameLayout) findView(R.id.fl_sell_wait_handle);
        tv_sell_wait_handle = (TextView) findView(R.id.tv_sell_wait_handle);
        tv_sell_wait_handle_opt = (TextView) findView(R.id.tv_sell_wait_handle_opt);
        ll_content = (LinearLayout) findView(R.id.ll_content);
        list = (ListView) findView(R.id.list);
        fl_more = (FrameLayout) findView(R.id.fl_more);

        fl_sell_wait_handle.setOnClickListener(this);
        // Tag 0 means the section is treated as expanded and 1 as collapsed; onClick reads and
        // flips it.
        fl_sell_wait_handle.setTag(0);
        fl_more.setOnClickListener(this);
        list.setAdapter(listAdapter = new SellWaitHandlerListAdapter((BaseActivity) getActivity()));
    }

    @Override
    public void loadData(boolean isRefresh) {
        //获取待处理数据
        UserApi.getInstance().getSellWaitHandleList(P_NUM, P_SIZE, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {}

            @Override
            public void success(ResultObject result) {
                UserSellProductBean productBean = (UserSellProductBean) result.getData();
                // A null bean gives a null list and a count of 0, which hides the option label and
                // the more button.
                waitHandles = productBean != null ? productBean.getList() : null;
                int count = 0;
                if(productBean != null){
                    count = productBean.getCount();
                }

                tv_sell_wait_handle.setText("待处理 (" + count + ")");
                if (ListUtils.isEmpty(waitHandles)) {
                    tv_sell_wait_handle_opt.setVisibility(View.GONE);
                    fl_more.setVisibility(View.GONE);
                } else {
                    int listSize = ListUtils.getSize(waitHandles);
                    // More shows only when the server total exceeds the rows returned: 10 rows of
                    // 25 shows it, and 3 of 3 hides it.
                    fl_more.setVisibility(listSize<count?View.VISIBLE:View.GONE);
                    tv_sell_wait_handle_opt.setVisibility(View.VISIBLE);
                }
                listAdapter.setItems(waitHandles);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)  {
        switch (v.getId()) {
            case R.id.fl_sell_wait_handle:
                // With no rows there is nothing to fold, so the tap is only tracked.
                if (ListUtils.isEmpty(waitHandles)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                try {
                    // From the expanded state (0), this hides the content, labels the option "展开"
                    // with the bottom-triangle icon and stores 1; from 1 it does the reverse. The
                    // tag is read back as an int, so it must only hold the 0 or 1 set here.
                    int openFlag = (int) fl_sell_wait_handle.getTag();
                    tv_sell_wait_handle_opt.setText(openFlag == 0 ? "展开" : "收起");
                    int icon = openFlag == 0 ? R.drawable.grey_bottom_triangle : R.drawable.grey_top_triangle;
                    tv_sell_wait_handle_opt.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
                    ll_content.setVisibility(openFlag == 0 ? View.GONE : View.VISIBLE);
                    fl_sell_wait_handle.setTag(openFlag == 0 ? 1 : 0);
                    fl_sell_wait_handle.setBackgroundResource(openFlag == 0 ? R.drawable.bg_mine_item_top : R.drawable.bg_mine_item);
                } catch (Exception e) {
                }
                break;
            case R.id.fl_more:
                gotoActivity(SellWaitHandlerListActivity.class);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        loadData(true);
    }

    @Override
    protected void onFragmentAppear() {
        super.onFragmentAppear();
        loadData(true);
    }

}

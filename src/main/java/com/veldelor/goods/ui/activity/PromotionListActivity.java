/*
 * Lists promotions fetched from ApiService and moves the screen between success, empty and failure
 * states using LoadDataBaseActivity helpers. A pull-to-refresh frame reloads the list, but the
 * scroll listener allows the pull only while the list sits at its very top. Tapping an item routes
 * by promotion kind to one of two screens, and a footer view taken from the layout is appended
 * below the list.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.PromotionBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.adapter.PromotionListAdapter;
import com.veldelor.goods.util.ListUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import api.ApiService;

import java.util.ArrayList;
import java.util.List;

import app.ui.refresh.RefreshHeaderHelper;
public class PromotionListActivity extends LoadDataBaseActivity {

    private PtrFrameLayout refresh_layout;
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private ImageView iv_goto_sell;
    private ListView promotion_list;
    private List<PromotionBean> promotions;
    private PromotionListAdapter listAdapter;
    private FrameLayout fl_footer;
    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        // Text shown by the base class's empty state when the request returns no promotions.
        setEmptyText("暂无活动");
        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        tv_header_title = (TextView) findView(R.id.tv_header_title);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText("限时促销召集");

        refresh_layout = (PtrFrameLayout) findView(R.id.refresh_layout);
        promotion_list = (ListView) findView(R.id.promotion_list);
        fl_footer = (FrameLayout) findView(R.id.fl_footer);
        iv_goto_sell = (ImageView) findView(R.id.iv_goto_sell);
        iv_goto_sell.setOnClickListener(this);
        listAdapter = new PromotionListAdapter(promotion_list);
        promotion_list.setAdapter(listAdapter);

        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);
        // Pull-to-refresh starts enabled and afterwards is re-evaluated only when the scroll state
        // changes.
        refresh_layout.setEnabled(true);


        initListFooter();

        promotion_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // With no children the pull is allowed only when nothing is loaded. With children
                // it is allowed only if item 0 is first visible and its top edge is at 0. For
                // example, position 0 with top -20 disables it.
                boolean canPtr = ListUtils.isEmpty(promotions);
                if (view!=null && view.getChildCount() > 0) {
                    boolean firstVisibleItemZero = view.getFirstVisiblePosition() == 0;
                    boolean atBottom = view.getChildAt(0).getTop() == 0;
                    canPtr = firstVisibleItemZero  && atBottom;
                }
                refresh_layout.setEnabled(canPtr);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload starts 200 ms after the pull begins, and passes true to loadData.
                refresh_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                },200);
            }
        });
        listAdapter.setOnPromotionClickListener(new PromotionListAdapter.OnPromotionClickListener() {
            @Override
            public void onItemClick(int position, PromotionBean item) {
                gotoPromotionDetail(item);
            }
        });
    }

    private void gotoPromotionDetail(PromotionBean item) {
        if (item == null) {
            return;
        }
        // System promotions open the order list with list_type 2 behind a login check. Live or
        // activity promotions open their detail using conveneId as activityId. Any other kind is
        // ignored.
        if (item.isSystemPromotion()) {
            Bundle bundle = new Bundle();
            bundle.putInt("list_type", 2);
            gotoActivityWithBundleCheckLogin(PackOffSellOutOrderActivity.class, bundle);
        } else if (item.isLiveOrActPromotion()) {
            Bundle bundle = new Bundle();
            bundle.putLong("activityId", item.getConveneId());
            gotoActivityWithBundle(ActivityCallDetailActivity.class, bundle);
        }
    }

    private void initListFooter() {
        ((ViewGroup)fl_footer.getParent()).removeView(fl_footer);
        // ListView rows and footers use AbsListView.LayoutParams, so the params from the layout
        // are replaced.
        fl_footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        promotion_list.addFooterView(fl_footer);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_promotion_list;
    }

    @Override
    public void loadData(boolean isClose) {
        ApiService.getInstance().getPromotionList(new HttpCallback<CommonArrayBean<PromotionBean>>(this) {
            @Override
            public void onError(Result<CommonArrayBean<PromotionBean>> result) {
                // Both callbacks end the refresh so the pull header collapses whether the request
                // fails or succeeds.
                refresh_layout.refreshComplete();
                setLoadViewFail();
                makeToast(result.getMsg());
            }

            @Override
            public void onSuccess(Result<CommonArrayBean<PromotionBean>> result) {
                refresh_layout.refreshComplete();
                CommonArrayBean<PromotionBean> arrayBean = result.getData();
                // A null payload is treated as an empty list, which leads to the empty state.
                promotions = arrayBean!=null? arrayBean.getList():new ArrayList<PromotionBean>();
                if (ListUtils.isEmpty(promotions)) {
                    setLoadViewEmpty();
                } else {
                    // The adapter receives only non-empty lists.
                    listAdapter.setItems(promotions);
                    setLoadViewSuccess();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The header back icon closes the screen, and the sell icon opens the first selling step.
        if (v.getId() == R.id.iv_header_left) {
            AppManager.getInstance().finishActivity(this);
        } else if (v.getId() == R.id.iv_goto_sell) {
            gotoActivity(SellFirstActivity.class);
        }
    }
}

/*
 * Shows the price offers buyers made on one listed item (identified by procId) and lets the seller
 * close or reopen bargaining, reject every offer, or accept one selected price. loadData fetches
 * offers a page at a time: pull-to-refresh asks for page 1 and load-more asks for currentPage + 1,
 * while the loading flag drops any request made while another is in flight. Each response picks
 * between the "bargaining not open" layout and the offer list, and fills priceList, which the
 * adapter displays. The actions call PackDeleteApi; switching or rejecting then reloads page 1,
 * while accepting posts OrderRefreshEvent and closes the screen.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Rect;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import event.OrderRefreshEvent;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.BargainData;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.service.PackDeleteApi;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.PublishBargainItemAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.dialog.RemindDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 查看议价
 */
public class PublishQueryBargainActivity extends LoadDataBaseActivity{

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_query_bargain_layout;
    }

    @Override
    protected boolean enableSlide() {
        return true;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    private PublishBargainItemAdapter bargainAdapter;
    private void initRecyclerView() {
        // Two-column grid: the span lookup gives view type 0 a single column, and any other type
        // gets getSpanCount() (2), so it fills a whole row on its own.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return itemRecyclerView.getAutoLoadAdapter().getItemViewType(position) == 0 ? 1 : layoutManager.getSpanCount();
            }
        });
        // Both gaps are 0 dp, so the decoration below adds no spacing; raising these values spaces
        // the cards.
        int dividerWidth = DensityUtils.dp2px(this, 0);
        int dividerHeight = DensityUtils.dp2px(this, 0);

        itemRecyclerView.setLayoutManager(layoutManager);

        itemRecyclerView.addItemDecoration(new SpaceItemDecoration(dividerWidth, dividerHeight));

    }


    /** 子视图之间的间隔*/
    class SpaceItemDecoration extends RecyclerView.ItemDecoration{
        private int horizontalSpace;
        private int verticalSpace;
        SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
            this.verticalSpace = verticalSpace;
            this.horizontalSpace = horizontalSpace;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each side of every item gets the same offset, so two neighbouring items end up
            // separated by twice the value (e.g. 4 px gives an 8 px gap between columns).
            outRect.left = outRect.right = horizontalSpace;
            outRect.top = outRect.bottom = verticalSpace;
        }
    }

    private TextView rejectAllView;
    private TextView confirmPriceView;
    private ImageView backButton;
    private TextView headerTitleView;
    private TextView headerRightView;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView itemRecyclerView;
    @Override
    public void initView() {
        super.initView();
        // Text shown when setLoadViewEmpty is called because the accumulated offer list is empty.
        setEmptyText("这个宝贝还没有收到议价哦");

        backButton = findView(R.id.iv_header_left, ImageView.class);
        headerTitleView = findView(R.id.tv_header_title, TextView.class);
        backButton.setOnClickListener(this);
        headerTitleView.setText("查看议价");

        headerRightView = findView(R.id.tv_header_right, TextView.class);
        headerRightView.setText("关闭议价");
        headerRightView.setTextColor(0xFF666666);
        headerRightView.setTextSize(14);
        headerRightView.setOnClickListener(this);

        noBargainLayout = findView(R.id.ll_no_open_bargain, LinearLayout.class);
        openBargainButton = findView(R.id.tv_open_bargain, TextView.class);
        bargainLayout = findView(R.id.ll_bargain, LinearLayout.class);

        openBargainButton.setOnClickListener(this);


        refreshLayout = findView(R.id.refresh_layout, SwipeRefreshLayout.class);
        itemRecyclerView = findView(R.id.loadMoreRecyclerView, LoadMoreRecyclerView.class);
        // Without an item animator, notifyDataChange redraws rows without change animations.
        itemRecyclerView.setItemAnimator(null);
        itemRecyclerView.setEnableNoMoreFooter(true);

        rejectAllView = findView(R.id.tv_reject_all, TextView.class);
        confirmPriceView = findView(R.id.tv_confirm_price, TextView.class);

        rejectAllView.setOnClickListener(this);
        confirmPriceView.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        itemRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        // The adapter is kept in a field so onClick can read the currently selected offer from it.
        itemRecyclerView.setAdapter(bargainAdapter = new PublishBargainItemAdapter(this));
        bargainAdapter.setOnSelectListener(new PublishBargainItemAdapter.OnSelectListener() {
            @Override
            public void onSelected() {
                // Confirm becomes usable once any offer is chosen, and the list is redrawn so the
                // selection shows.
                confirmPriceView.setEnabled(true);
                itemRecyclerView.notifyDataChange();
            }
        });
        initRecyclerView();
    }

    private LinearLayout noBargainLayout;
    private TextView openBargainButton;
    private LinearLayout bargainLayout;

    /**
     * Sent with every list, switch and decision request; stays 0 if no params were passed.
     */
    private long procId;
    private String entrance;
    /**
     * Holds every page loaded since the last refresh and is handed to the adapter after each
     * response.
     */
    private List<BargainData.BargainProduct> priceList = new ArrayList<>();
    /**
     * Last page loaded successfully; 0 until the first response arrives.
     */
    private int currentPage = 0;
    private int pageSize = 20;
    /**
     * Set while a list request is in flight; both callbacks clear it so the next call can go
     * through.
     */
    private boolean loading;

    @Override
    public void beforeInitView() {
        if(getParam() != null) {
            procId = getParam().getLong("procId");
            // Falls back to "消息" when no entrance was passed, then reports it to the tracker.
            entrance = getParam().getString("entrance", "消息");
            EventTracker.trackBargainEntrance(entrance);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_header_right:
                // Bargaining is closed only after the user confirms the dialog, which calls
                // switchBargain(0).
                showCommonRemind(null, "关闭议价功能？", "再想想", null, "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchBargain(0);
                    }
                });
                break;
            case R.id.tv_open_bargain:
                switchBargain(1);
                break;
            case R.id.tv_reject_all:
                showCommonRemind(null, "拒绝所有议价？", "再想想", null, "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventTracker.trackBargainAction("全部拒绝");
                        // Rejecting all sends an empty price with decision 2, since no price
                        // applies.
                        sendPriceDecision("",2);
                    }
                });
                break;
            case R.id.tv_confirm_price:
                // Null when the user has not picked an offer, so the user gets a toast and no
                // request is sent.
                final BargainData.BargainProduct product = bargainAdapter.getSelectedProduct();
                if(product == null){
                    makeToast("请先选择一个价格哦");
                    break;
                }
                // The lock duration comes from the shared base config and is shown in the
                // confirmation text.
                String content = "同意议价后价格将锁定" + AppConfig.baseConfig.getBargainLockHour() + "小时";
                showCommonRemind("调整售价为¥" + product.getPrice() + "?", content, "再想想", null, "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventTracker.trackBargainAction("接受");
                        sendPriceDecision(product.getPrice(), 1);
                    }
                });
                break;
        }
    }

    @Override
    public void loadData(final boolean refresh) {
        // Drops a second refresh or load-more while one is pending, so pages are not fetched
        // twice.
        if(loading)return;
        loading = true;
        // Example: after pages 1 and 2 have loaded, currentPage is 2, so load-more asks for page
        // 3, while pull-to-refresh asks for page 1.
        final int nextPage = refresh ? 1 : currentPage + 1;

        PackDeleteApi.getInstance().queryBargainList(procId, nextPage, pageSize, new HttpCallback<ResultObject>(this) {

            @Override
            public void onSuccess(ResultObject resultObject) {
                loading = false;
                hideProcessDialog();

                // The page number advances only on success, so a failed load-more retries the same
                // page.
                currentPage = nextPage;

                BargainData data = (BargainData) resultObject.getData();
                // A null payload is replaced with a fresh instance, so the checks below never read
                // from null.
                if(data == null)data = BargainData.newInstance();

                if(data.isOpenBargain()){
                    headerRightView.setVisibility(View.VISIBLE);
                    noBargainLayout.setVisibility(View.GONE);
                    bargainLayout.setVisibility(View.VISIBLE);
                    List<BargainData.BargainProduct> list = data.getList();
                    if(list == null)list = new ArrayList<>();
                    // A refresh replaces the accumulated list; a load-more appends the new page to
                    // it.
                    if(refresh){
                        priceList.clear();
                        priceList.addAll(list);
                        bargainAdapter.setProducts(priceList);

                        itemRecyclerView.setLoadingMore(false);
                        itemRecyclerView.notifyDataChange();

                        // Auto-loading stays on only when a full page came back: 20 of 20 suggests
                        // more may follow, while 13 stops it.
                        itemRecyclerView.setAutoLoadMoreEnable(ListUtils.getSize(list) == pageSize);

                    }else {
                        priceList.addAll(list);
                        bargainAdapter.setProducts(priceList);

                        itemRecyclerView.notifyMoreFinish(ListUtils.getSize(list) == pageSize);
                    }
                    // The "no more" footer shows only after a load-more returns a short page;
                    // after a refresh it is hidden even when few offers exist.
                    itemRecyclerView.setEnableNoMoreFooter(ListUtils.getSize(list) < pageSize && !refresh);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(true);

                    //空页面
                    if(ListUtils.isEmpty(priceList)) {
                        setLoadViewEmpty();
                    }else {
                        setLoadViewSuccess();
                    }
                }else {
                    // Bargaining is off: show the layout with the open button. The header's close
                    // action is not changed here; switchBargain hides it after closing.
                    noBargainLayout.setVisibility(View.VISIBLE);
                    bargainLayout.setVisibility(View.GONE);
                    setLoadViewSuccess();
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                hideProcessDialog();
                setLoadViewFail();

                loading = false;
                // Ends the load-more state so that scrolling again can retry.
                itemRecyclerView.setLoadingMore(false);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * switchState 1 opens bargaining and 0 closes it.
     */
    private void switchBargain(final int switchState){
        showProcessDialog();

        PackDeleteApi.getInstance().switchBargain(switchState, procId, new HttpCallback<ResultObject>(this) {

            @Override
            public void onSuccess(ResultObject resultObject) {
                makeToast(switchState == 1 ? "开启议价成功" : "关闭议价成功");
                // The progress dialog is not hidden in this callback; the list reload started
                // below hides it when it returns.
                headerRightView.setVisibility(switchState == 1 ? View.VISIBLE : View.GONE);
                loadData(true);

                if(switchState ==1){
                    showBargainOpenedDialog();
                }
                // Tells any EventBus subscriber that order data changed.
                EventBus.getDefault().post(new OrderRefreshEvent());
            }

            @Override
            public void onError(ErrorBean errorBean) {
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }
        });
    }

    /**
     * decision 1 accepts the given price; decision 2, sent with an empty price, rejects all
     * offers.
     */
    private void sendPriceDecision(String price, final int decision){
        showProcessDialog();
        PackDeleteApi.getInstance().dealBargain(procId, price, decision, new HttpCallback<ResultObject>(this) {
            @Override
            public void onSuccess(ResultObject resultObject) {
                hideProcessDialog();
                // Accepting ends the flow: the buyer is notified, order screens are told to
                // refresh, and this screen closes. Rejecting shows the loading view and reloads
                // page 1.
                if(decision == 1){
                    makeToast("已向买家发送通知");
                    EventBus.getDefault().post(new OrderRefreshEvent());
                    AppManager.getInstance().finishActivity(PublishQueryBargainActivity.this);
                }else {
                    setLoadViewLoading();
                    loadData(true);
                }

            }

            @Override
            public void onError(ErrorBean errorBean) {
                makeToast(errorBean.getMsg());
                hideProcessDialog();
            }
        });
    }

    private void showBargainOpenedDialog(){
        RemindDialog dialog = new RemindDialog(this);
        dialog.setContent(R.string.bargain_opened_remind);
        dialog.show();
    }
}

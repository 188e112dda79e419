/*
 * Lists the products that can be bound to one coupon, taken from couponId in the launch bundle,
 * with pull-to-refresh and paged load-more, and binds the chosen product after a confirmation
 * dialog. loadData fetches a page, replaces or extends products, and hands the result to
 * checkBindData. checkBindData marks where usable items end and decides which hint, header and
 * bind views show. The isLoading flag keeps refresh and load-more from overlapping, and page
 * advances only when a request succeeds. A confirmed bind posts CouponRefreshEvent and closes the
 * screen.
 */
package com.veldelor.goods.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.StatisticsHelper;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.ReturnBrokerProductBean;
import com.veldelor.goods.httpbase.ResultCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.activity.seller.SelfSendActivity;
import com.veldelor.goods.ui.adapter.BindReturnBrokerProductAdapter;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.ui.widget.loadingStatusView.LoadingStatusLayout;
import com.veldelor.goods.util.ScreenUtil;
import com.veldelor.goods.util.ListUtils;

import api.CouponApi;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import event.CouponRefreshEvent;

import org.greenrobot.eventbus.EventBus;

import app.ui.refresh.RefreshHeaderHelper;

/**
 * 绑定返佣商品界面
 */
public class BindReturnBrokerProductActivity extends LoadDataBaseActivity implements LoadingStatusLayout.OnEmptyBtnClickListener {

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private FrameLayout fl_content;
    private TextView tv_desc;
    private LoadingStatusLayout header_loading_layout;
    private PtrFrameLayout refresh_layout;
    private LoadMoreListView list;
    private BindReturnBrokerProductAdapter productAdapter;
    private TextView tv_confirm_select;
    private LinearLayout ll_bind_view;
    private TextView tv_bind_text;

    /**
     * Stays 0 when no bundle is given; it is sent with every list request and with the bind call.
     */
    private long couponId;
    private List<ReturnBrokerProductBean> products = new ArrayList<>();

    /**
     * Set when a list request starts and cleared in both callbacks, so refresh and load-more never
     * run at the same time.
     */
    private boolean isLoading = false;

    /**
     * Last page that loaded successfully. It is 0 before any load, so the first load-more asks for
     * page 1. size is the page size and also the test for whether more pages exist.
     */
    private int page = 0;
    private int size = 20;

    @Override
    public void beforeInitView() {
        if(getParam() != null){
            couponId = getParam().getLong("couponId");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_return_broker_product;
    }

    @Override
    public void initView() {
        super.initView();
        // Text for the base loading view when the server returns no products at all. The header
        // view below gets its own text for the case where products exist but none can be used.
        setEmptyText("没有可绑定的商品哦");
        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        iv_header_left.setOnClickListener(this);
        tv_header_title = (TextView) findView(R.id.tv_header_title);
        tv_header_title.setText("绑定商品");
        fl_content = (FrameLayout) findView(R.id.fl_content);
        tv_desc = (TextView) findView(R.id.tv_desc);
        header_loading_layout = (LoadingStatusLayout) findView(R.id.header_loading_layout);
        header_loading_layout.setEmptyText("没有可用的商品哦");
        refresh_layout = (PtrFrameLayout) findView(R.id.refresh_layout);
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);
        list = (LoadMoreListView) findView(R.id.list);
        list.setEnableNoMoreFooter(false);
        list.setAdapter(productAdapter = new BindReturnBrokerProductAdapter(list));
        tv_confirm_select = (TextView) findView(R.id.tv_confirm_select);
        ll_bind_view = (LinearLayout) findView(R.id.ll_bind_view);
        tv_bind_text = (TextView) findView(R.id.tv_bind_text);
        tv_confirm_select.setOnClickListener(this);
        header_loading_layout.setOnEmptyBtnClickListener(this);
        // Both empty-state views send their button tap to onEmptyBtnClick.
        if(loadingStatusLayout != null){
            loadingStatusLayout.setOnEmptyBtnClickListener(this);
        }
        initListHeader();
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload starts 200 ms after the pull begins and always asks for page 1.
                refresh_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 200);
            }
        });
        list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        list.setMyOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScroll() {
                final boolean enable;
                // Pull-to-refresh is enabled only when the list sits fully at the top: either no
                // children yet, or position 0 visible with its top edge at 0. The header added in
                // initListHeader is that first child, so this really checks the header's position.
                if (list.getChildCount() == 0) {
                    enable = true;
                } else if (list != null && list.getChildCount() > 0) {
                    boolean firstItemVisible = list.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = list.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                } else {
                    enable = false;
                }
                refresh_layout.setEnabled(enable);
            }
        });

        // 返佣商品点击
        productAdapter.setOnProductItemClickListener(new BindReturnBrokerProductAdapter.OnProductItemClickListener() {
            @Override
            public void onProductClick(ReturnBrokerProductBean bean) {
                // Tapping an item opens its router string; items with an empty one do nothing.
                if(bean != null && !TextUtils.isEmpty(bean.getRouter())){
                    Router.navigate(BindReturnBrokerProductActivity.this,bean.getRouter());
                }
            }
        });
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    /**
     * 列表布局的头部
     */
    private void initListHeader() {
        // The header status view is detached from its layout parent, because a view can have only
        // one parent. It is then wrapped in a FrameLayout half the screen tall and added as a list
        // header, so it scrolls with the products; on a 1920-pixel-tall screen it takes 960
        // pixels.
        ViewGroup viewGroups = (ViewGroup) header_loading_layout.getParent();
        viewGroups.removeView(header_loading_layout);
        ViewGroup vg = new FrameLayout(getApplicationContext());
        int height = ScreenUtil.getScreenHeight(this) / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        vg.addView(header_loading_layout, params);
        list.addHeaderView(vg);
    }

    @Override
    public void loadData(final boolean isRefresh) {
        // A call made while another is pending is dropped, including one started by
        // pull-to-refresh.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Refresh always asks for page 1, while load-more asks for the next page, e.g. page 2
        // after page 1 succeeded. requestPage is final so the callback can commit it.
        final int requestPage = isRefresh ? 1 : page + 1;
        CouponApi.getInstance()
                .getBindableProducts(couponId, requestPage, size, new ResultCallback<CommonArrayBean<ReturnBrokerProductBean>>(this) {

                    @Override
                    public void onError(Result<CommonArrayBean<ReturnBrokerProductBean>> result) {
                        // page is left unchanged on failure, so the next load-more retries the
                        // same page.
                        isLoading = false;
                        setLoadViewFail();
                        refresh_layout.refreshComplete();
                        list.onLoadMoreComplete();
                    }

                    @Override
                    public void onSuccess(Result<CommonArrayBean<ReturnBrokerProductBean>> result) {
                        isLoading = false;
                        page = requestPage;
                        refresh_layout.refreshComplete();
                        CommonArrayBean<ReturnBrokerProductBean> temp = result.getData();
                        // A missing payload counts as an empty page.
                        List<ReturnBrokerProductBean> actives = temp != null ? temp.getList() : new ArrayList<ReturnBrokerProductBean>();
                        if (isRefresh) {
                            // A refresh replaces the whole list with the new page; load-more
                            // appends to what is already shown.
                            products = actives;
                        } else {
                            products.addAll(actives);
                        }
                        // With nothing at all, the adapter is cleared and the base empty view
                        // shows, skipping the usable-item pass.
                        if (ListUtils.isEmpty(products)) {// 没有数据
                            productAdapter.setItems(products);
                            setLoadViewEmpty();
                        } else {
                            // 处理绑定请求数据
                            checkBindData(temp);
                            // Load-more stays on only when this page came back full: 20 items of
                            // 20 may mean more follow, while 13 or 0 ends paging.
                            list.setLoadMoreEnable(ListUtils.getSize(actives) == size);
                            setLoadViewSuccess();
                        }
                    }
                });
    }

    /**
     * 检查绑定数据
     */
    private void checkBindData(CommonArrayBean<ReturnBrokerProductBean> temp) {
        // Despite its name, lastCantUseProduct holds the most recent usable item seen so far.
        ReturnBrokerProductBean lastCantUseProduct = null;
        boolean hasCanUse = false;
        // Walks from the top until the first unusable item, flags it as the first unusable one,
        // flags the item before it as the last usable one, then stops. For usable A, usable B,
        // unusable C, unusable D, C gets setFirstCantUse and B gets setLastCanUse, and D is not
        // visited. If the first item is unusable, nothing gets setLastCanUse and hasCanUse stays
        // false.
        for (int i = 0; i < products.size(); i++) {
            ReturnBrokerProductBean item = products.get(i);
            if (!item.isCanUse()) {
                item.setFirstCantUse(true);
                if (lastCantUseProduct != null) {
                    lastCantUseProduct.setLastCanUse(true);
                }
                break;
            } else {
                lastCantUseProduct = item;
                hasCanUse = true;
            }
        }
        // The bind bar shows only when at least one item is usable and the server sent a non-empty
        // description, which becomes its text.
        if (!hasCanUse || temp == null || TextUtils.isEmpty(temp.getDescription())) {
            ll_bind_view.setVisibility(View.GONE);
        } else {
            ll_bind_view.setVisibility(View.VISIBLE);
            tv_bind_text.setText(temp.getDescription());
        }
        // With no usable item, the half-screen header shows its empty state above the list and the
        // description line is hidden; with one, it is the other way round.
        header_loading_layout.setVisibility(hasCanUse ? View.GONE : View.VISIBLE);
        tv_desc.setVisibility(hasCanUse ? View.VISIBLE : View.GONE);
        productAdapter.setItems(products);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_header_left:{
                // 返回
                ActivityStack.getInstance().finishActivity(BindReturnBrokerProductActivity.this);
                break;
            }
            case R.id.tv_confirm_select:{
                // 确认绑定
                if(productAdapter == null){
                    return;
                }
                // 取选中的
                final ReturnBrokerProductBean selected = productAdapter.getSelectedProduct();
                // Nothing is sent until an item is selected and the dialog's confirm button is
                // pressed; the other button has no listener.
                if(selected == null){
                    makeToast("请选择商品");
                    return;
                }
                // 提示
                showCommonRemind(null, "商品绑定返佣券后将不可取消或修改，确认绑定吗？",
                        "再想想", null,
                        "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bindProduct(selected.getProductId(),couponId);
                            }
                        });
                // Recorded whenever the dialog is shown, before the user chooses either button.
                StatisticsHelper.onBindProductConfirm();
                break;
            }
        }
    }

    /**
     * 绑定商品
     */
    private void bindProduct(long productId, long couponId) {
        // The process dialog is shown for the request and hidden in both callbacks.
        showProcessDialogMode();
        CouponApi.getInstance()
                .bindProduct(productId, couponId, new ResultCallback<Object>(this) {
                    @Override
                    public void onError(Result<Object> result) {
                        makeToast(result.getMsg());
                        hideProcessDialog();
                    }

                    @Override
                    public void onSuccess(Result<Object> result) {
                        makeToast("绑定成功");
                        hideProcessDialog();
                        // Posted so that CouponRefreshEvent subscribers can reload, after which
                        // this screen closes; on error it stays open with the server message.
                        EventBus.getDefault().post(new CouponRefreshEvent());
                        ActivityStack.getInstance().finishActivity(BindReturnBrokerProductActivity.this);
                    }
                });
    }

    /**
     * Both the base empty view and the header empty view lead here, and both open
     * SelfSendActivity.
     */
    @Override
    public void onEmptyBtnClick() {
        // 出售
        gotoActivity(SelfSendActivity.class);
    }
}

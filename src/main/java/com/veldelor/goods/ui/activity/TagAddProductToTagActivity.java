/*
 * Shows the user's products in pages so they can be added to the tag whose tagId and tagTitle
 * arrive in the launch params, and submits the chosen ids through JoinTagApi.joinTag. loadData
 * fetches page 1 on pull-to-refresh or the next page on load-more, and the isLoading flag blocks
 * overlapping requests. A refresh replaces products and a load-more appends to it, and the adapter
 * is then re-fed the whole list. The select-all checkbox and the adapter's selection update each
 * other, and the checkbox listener is detached during adapter-driven updates. After a successful
 * join, the selected items are converted and posted as two EventBus events, tracked one by one,
 * and the screen finishes.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.AddToTagProductBean;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.ProductListBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.seller.SelfSendActivity;
import com.veldelor.goods.ui.adapter.TagAddProductAdapter;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.ui.widget.loadingStatusView.LoadingStatusLayout;
import com.veldelor.goods.util.ListUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import api.JoinTagApi;

import org.greenrobot.eventbus.EventBus;

import event.ProductListEvent;
import event.TagProductsAddedEvent;
import app.ui.refresh.RefreshHeaderHelper;
/**
 * 标签添加商品至标签
 */

public class TagAddProductToTagActivity extends LoadDataBaseActivity implements CompoundButton.OnCheckedChangeListener, LoadingStatusLayout.OnEmptyBtnClickListener {

    private PtrFrameLayout refreshLayout;
    private LoadMoreListView loadMoreListView;
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView tv_add_to_tag;
    private CheckBox cb_select_all;

    private TagAddProductAdapter addProductAdapter;

    /**
     * Backing list handed to the adapter: a refresh assigns the response list itself, while a
     * load-more appends to it.
     */
    private List<AddToTagProductBean> products = new ArrayList<>();

    /**
     * Set before each request and cleared in both callbacks, so a pull-to-refresh during a pending
     * load-more is ignored rather than queued.
     */
    private boolean isLoading = false;
    /**
     * Last page loaded successfully; it only advances in success, so a failed load-more asks for
     * the same page again next time.
     */
    private int page = 0;
    private int pageSize = 20;

    private TextView tv_desc;
    private String tagTitle;
    private long tagId;


    @Override
    public void beforeInitView() {
        // Without params tagId stays 0 and tagTitle stays null, which the description below
        // renders as an empty tag name.
        if(getParam() != null){
            tagTitle = getParam().getString("tagTitle");
            tagId = getParam().getLong("tagId");
        }
    }

    @Override
    public int getLayoutId() {
        return 2131558434;
    }

    @Override
    public void initView() {
        super.initView();
        setEmptyText("你目前还没有<b><font color='#333333'>「在售中的商品」</font></b><br>快去添加闲置吧～");
        if(loadingStatusLayout != null){
            // The empty state's button leads to the listing screen through onEmptyBtnClick.
            loadingStatusLayout.setOnEmptyBtnClickListener(this);
        }
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_desc = findView(R.id.tv_desc, TextView.class);

        tv_header_title.setText("加入我的商品");
        iv_header_left.setOnClickListener(this);

        refreshLayout = findView(R.id.ptr_framelayout, PtrFrameLayout.class);
        loadMoreListView = findView(R.id.loadMoreListView, LoadMoreListView.class);

        tv_add_to_tag = findView(R.id.tv_add_to_tag, TextView.class);
        tv_add_to_tag.setOnClickListener(this);
        cb_select_all = (CheckBox) findView(R.id.cb_select_all);

        // Field declared further down; loadData shows it only while at least one product can be
        // added.
        view_bottom = findViewById(R.id.view_bottom);
        cb_select_all.setOnCheckedChangeListener(this);

        addProductAdapter = new TagAddProductAdapter(loadMoreListView, this);
        loadMoreListView.setAdapter(addProductAdapter);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });

        addProductAdapter.setOnItemSelectListener(new TagAddProductAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(boolean isSelectAll) {
                // Detaching first keeps setChecked from reaching onCheckedChanged, which would
                // otherwise select or deselect every product and overwrite the single choice the
                // user just made.
                TagAddProductToTagActivity.this.cb_select_all.setOnCheckedChangeListener(null);
                cb_select_all.setChecked(isSelectAll);
                TagAddProductToTagActivity.this.cb_select_all.setOnCheckedChangeListener(TagAddProductToTagActivity.this);
            }
        });

        RefreshHeaderHelper.attachHeader(getApplicationContext(), refreshLayout);

        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        // Pull-to-refresh is enabled only at the very top of the list: when it has no children, or
        // when item 0 is first visible and its top is at 0; a list scrolled even one pixel
        // disables it.
        loadMoreListView.setMyOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScroll() {
                final boolean isHead;

                if (loadMoreListView.getChildCount() == 0) {
                    isHead = true;
                } else if (loadMoreListView.getChildCount() > 0) {
                    boolean firstItemVisible = loadMoreListView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = loadMoreListView.getChildAt(0).getTop() == 0;
                    isHead = firstItemVisible && topOfFirstItemVisible;
                } else {
                    isHead = false;
                }

                refreshLayout.setEnabled(isHead);
            }
        });

       // 标签名超过8个字时截断显示
       String tagTitleGo = "请选择你想加入到 " + "<b><font color='#333333'># "
               + (!TextUtils.isEmpty(tagTitle) ? (tagTitle.length() <= 8 ? tagTitle : tagTitle.substring(0, 8) + "...") : "")
               + "</font></b>" + " 的商品";
        // With a 10-character title only the first 8 characters are kept, followed by "..."; a
        // null or empty title leaves just "# " in bold.
        tv_desc.setText(Html.fromHtml(tagTitleGo));
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }


    /**
     * A refresh requests page 1 and a load-more requests page + 1, so after pages 1 and 2 have
     * loaded the next load-more asks for 3; calls made while a request is pending return at once.
     */
    @Override
    public void loadData(final boolean isRefresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;

        final int loadPage;
        if (isRefresh) {
            loadPage = 1;
        } else {
            loadPage = page + 1;
        }
        JoinTagApi.getInstance().getProductsForTag(tagId, loadPage, pageSize, new HttpCallback<ResultObject>(this){
            @Override
            public void error(ErrorBean bean) {
                hideProcessDialog();
                if (isRefresh) {
                    // The failure view is used only for a refresh; a failed load-more keeps the
                    // rows already shown and only toasts the message.
                    setLoadViewFail();
                }
                isLoading = false;
                makeToast(bean.getMsg());
                loadMoreListView.onLoadMoreComplete();
                onRefreshComplete();
            }

            @Override
            public void success(ResultObject object) {
                hideProcessDialog();
                isLoading = false;
                page = loadPage;

                List<AddToTagProductBean> list_data = (List<AddToTagProductBean>) object.getData();
                // A null payload is treated as an empty page so the size checks and the empty view
                // below still work.
                if(list_data == null) list_data = new ArrayList<>();

                if(isRefresh){
                    products = list_data;
                    // The listener is still attached here, so unchecking also runs
                    // onCheckedChanged and clears the adapter's select-all state before the new
                    // list is set.
                    cb_select_all.setChecked(false);
                }else{
                    products.addAll(list_data);
                }

                addProductAdapter.setItems(products);

                loadMoreListView.onLoadMoreComplete();
                // The end footer needs a short last page and at least 5 rows in all: pages of 20
                // and 7 show it, while a single page of 3 does not.
                loadMoreListView.setEnableNoMoreFooter(ListUtils.size(list_data) < pageSize && ListUtils.size(products) >= 5);
                // Load-more stays on only after a full page of 20; if the last page is exactly 20,
                // one more request returns fewer and turns it off.
                loadMoreListView.setLoadMoreEnable(ListUtils.size(list_data) == pageSize);
                onRefreshComplete();

                // The bottom view is hidden when every product carries a reason, since none of
                // them could be added.
                view_bottom.setVisibility(hasEnableAddProduct() ? View.VISIBLE : View.GONE);

                if(ListUtils.isEmpty(products)){
                    setLoadViewEmpty();
                }else{
                    setLoadViewSuccess();
                }
            }
        });

    }

    private void onRefreshComplete() {
        if (refreshLayout == null || loadMoreListView == null)
            return;

        // refreshComplete is posted through the list view, so it runs on the UI thread after the
        // current work, including when a callback ends.
        loadMoreListView.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.refreshComplete();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_add_to_tag:
                addProductToTag();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean isAdding = false;

    //加入标签
    private void addProductToTag() {
        if (isAdding) return;

        String selectProductIds = addProductAdapter.getSelectedIdsText();
        if(TextUtils.isEmpty(selectProductIds)){
            makeToast("请选择需要加入标签的商品");
            return;
        }

        isAdding = true;
        showProcessDialogMode();
        JoinTagApi.getInstance().joinTag(tagId, selectProductIds, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean bean) {
                hideProcessDialog();
                isAdding = false;
                makeToast(bean.getMsg());
            }

            @Override
            public void success(ResultObject object) {
                hideProcessDialog();
                makeToast("加入成功");
                isAdding = false;
                // Both calls read the adapter's selection at the time of success, before the
                // activity finishes.
                postEventBusMsg(addProductAdapter.getSelectedProducts());
                track(addProductAdapter.getSelectedProducts());
                AppManager.getInstance().finishActivity(TagAddProductToTagActivity.this);
            }
        });
    }
    private View view_bottom;

    //无需求理由数据
    private boolean hasEnableAddProduct() {
        if(ListUtils.isEmpty(products)){
            return false;
        }
        boolean hasEnableAddProduct = false;
        for(AddToTagProductBean product : products){
            if(TextUtils.isEmpty(product.getReason())){
                hasEnableAddProduct = true;
                break;
            }
        }
        return hasEnableAddProduct;
    }



    /**
     * Each selected item is mapped into a ProductInfoBean inside a ProductListBean. Stock is fixed
     * at 1, the size name goes into the degree name and the market price into the invalid price.
     * The same list is posted as two separate events.
     */
    private void postEventBusMsg(List<AddToTagProductBean> products) {
        List<ProductListBean> beans = new ArrayList<>();
        for(AddToTagProductBean product : products){//转换对象
            ProductListBean bean = new ProductListBean();
            ProductInfoBean p = new ProductInfoBean();
            p.setId(product.getProcId());
            p.setIco(product.getProcIco());
            p.setStock(1);
            p.setBrandName(product.getProcBrandName());
            p.setName(product.getProcName());
            p.setDegreeName(product.getProcSizeName());
            p.setPrice(product.getProcSellPrice());
            p.setInvalidPrice(product.getProcMarketPrice());
            p.setIsSellerBearPromotion(product.getIsSellerBearPromotion());
            bean.setProduct(p);
            beans.add(bean);
        }

        EventBus.getDefault().post(new ProductListEvent(beans));
        EventBus.getDefault().post(new TagProductsAddedEvent(beans));
    }

    /**
     * Sends one tracking call per selected product, carrying the tag title, the tag id and a fixed
     * source label.
     */
    private void track(List<AddToTagProductBean> products){
        if(ListUtils.isEmpty(products)){
            return;
        }
        for(AddToTagProductBean product : products){
            AppTracker.trackTagProduct(String.valueOf(product.getProcId()),
                    product.getProcName(), product.getProcBrandName(),
                    tagTitle, String.valueOf(tagId), "标签详情");
        }
    }

    @Override
    public void onEmptyBtnClick() {
        Bundle bundle = new Bundle();
        bundle.putString("entrance", "话题标签加入我的商品");
        gotoActivityWithBundle(SelfSendActivity.class, bundle);

        AppTracker.trackTagClick();
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The click is tracked in both branches; the adapter can be null only if the box changes
        // before initView has created it.
        if (addProductAdapter == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        }
        // Only products without a reason are selected or cleared, which matches what the bottom
        // view offers.
        addProductAdapter.selectAllWithoutReason(isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}

/*
 * Shows the paged product list of one live scene, identified by sceneId and titled with liveName
 * from the launch parameters. loadData fetches pages of 20 through LiveApi; it replaces the list
 * on a full reload and appends to it on load-more. A single isLoading flag keeps only one request
 * in flight. Tapping a product opens its detail page and records an analytics event.
 */
package com.veldelor.goods.live.livehome;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.LiveApi;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.bean.LiveProductsBean;
import com.veldelor.goods.bean.LiveRoomDetailBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.WebRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveHistoryProductActivity extends LoadDataBaseActivity implements LiveHomeProductsListAdapter.ProductActionListener {
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private LoadMoreListView load_more_list;

    /**
     * Filled in beforeInitView from the launch parameters; both keep their default values when
     * there are none.
     */
    private long sceneId;
    private String liveName;

    private List<LiveRoomDetailBean.Product> historyProducts = new ArrayList<>();
    private LiveHomeProductsListAdapter listAdapter;

    /**
     * Set while a request is pending; loadData returns early while it is set, and both callbacks
     * clear it.
     */
    private boolean isLoading = false;
    private final int pageSize = 20;
    /**
     * Last page loaded successfully; it stays unchanged on failure, so the next load-more asks for
     * the same page again.
     */
    private int page = 0;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            sceneId = getParam().getLong("sceneId");
            liveName = getParam().getString("liveName");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_history_product;
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        tv_header_title = (TextView) findView(R.id.tv_header_title);
        load_more_list = (LoadMoreListView) findView(R.id.load_more_list);

        iv_header_left.setOnClickListener(this);

        tv_header_title.setText(liveName);
        listAdapter = new LiveHomeProductsListAdapter(load_more_list, 1);
        load_more_list.setAdapter(listAdapter);
        load_more_list.setEnableNoMoreFooter(true);
        listAdapter.setListener(this);
        // Reaching the end of the list shows the process dialog and loads the next page.
        load_more_list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                showProcessDialog();
                loadData(false);
            }
        });
        AnalyticsTracker.trackLivePlayBackPv();
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(final boolean isShowProgress) {
        if (isLoading) return;
        isLoading = true;

        // A full load (isShowProgress true) always requests page 1; otherwise it asks for the page
        // after the last success, for example page 3 after pages 1 and 2.
        final int requestPage = isShowProgress ? 1 : page + 1;
        LiveApi.getInstance().listSceneProducts(sceneId, requestPage, pageSize, new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean error) {
                hideProcessDialog();
                isLoading = false;
                setLoadViewFail();
                makeToast(error.getMsg());
            }

            @Override
            public void handleSuccess(ResultObject ro) {
                hideProcessDialog();
                isLoading = false;
                page = requestPage;
                LiveProductsBean liveProductsBean = (LiveProductsBean) ro.getData();
                List<LiveRoomDetailBean.Product> products = liveProductsBean != null ? liveProductsBean.getList() : null;
                // A missing bean or list counts as an empty page, so appending still works and
                // load-more turns off.
                if (products == null) products = new ArrayList<>();
                if (isShowProgress) {
                    // A full load replaces the list with the response list itself, so a later
                    // append grows that same list.
                    historyProducts = products;
                } else {
                    historyProducts.addAll(products);
                }
                listAdapter.setItems(historyProducts);
                // The no-more footer shows only once more than four products are listed.
                load_more_list.setEnableNoMoreFooter(ListUtils.size(historyProducts)>4);
                // Load-more stays on only when a full page came back: 20 products allow another
                // request, while 13 end paging.
                load_more_list.setLoadMoreEnable(ListUtils.size(products) == pageSize);
                setLoadViewSuccess();

                // With no products, the header keeps the plain liveName set in initView.
                if (ListUtils.size(historyProducts) > 0) {
                    String tLiveName = liveName;
                    // Names longer than 10 characters are cut to 10 plus "...", then the server
                    // total is appended; a 12-character name with total 35 becomes its first 10
                    // characters followed by "...(35)".
                    if (tLiveName  != null && tLiveName .length() > 10) {
                        tLiveName  = tLiveName .substring(0, 10) + "...";
                    }

                    String title = tLiveName  + "(" + ((liveProductsBean != null) ? liveProductsBean.getTotal() : 0) + ")";
                    tv_header_title.setText(title);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_header_left) {
            ActivityStack.getInstance().finishActivity(this);
        }
    }

    @Override
    public void onToPlayback(LiveRoomDetailBean.Product product) {

    }

    @Override
    public void onProductOptClick(int position, LiveRoomDetailBean.Product product) {
        Map<String, String> params = new HashMap<>();
        // isLiveReplay is "true" when the product has a non-empty video URL and "false" otherwise.
        params.put("isLiveReplay", "" + !TextUtils.isEmpty(product.getVideoUrl()));
        WebRouter.INSTANCE.openProductDetailWithParams(this, "" + product.getProductId(), params);
        // The stock label is the on-sale text when one or more units are in stock and the sold
        // text otherwise.
        AnalyticsTracker.trackLiveProdClick(
                String.valueOf(product.getProductId()),
                String.valueOf(product.getProductName()),
                String.valueOf(product.getSellPrice()),
                String.valueOf(product.getCommentaryStatus() == 1),
                product.getStockNum() >= 1 ? "在售" : "已售",
                String.valueOf(product.getRecommendStatus()));
    }

    @Override
    public void onProductNeedExplain(int position, LiveRoomDetailBean.Product product) {

    }
}

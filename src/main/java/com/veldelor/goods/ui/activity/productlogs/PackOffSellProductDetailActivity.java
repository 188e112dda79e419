/*
 * Shows one product's detail header above a paged list of its flow-log records, all hosted in a
 * load-more list. initView moves three header frames into the list as header views, fills them and
 * the floating brief-info frame with fragments, and adds a bottom-button fragment chosen by isC2C.
 * loadData fetches the product info first; on success it hands the bean to every fragment and then
 * requests page 1 of the logs, so the adapter gets the info bean with the records. Scrolling
 * switches the header between two styles by first visible position, and each resume after the
 * first reloads everything after a short delay.
 */
package com.veldelor.goods.ui.activity.productlogs;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.PackOffSellProductLogBean;
import com.veldelor.goods.bean.ProductLogBean;
import com.veldelor.goods.bean.ProductLogInfoBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.fragment.ProductLogsPromotionFragment;
import com.veldelor.goods.ui.fragment.SellC2CProductDetailBtnsFragment;
import com.veldelor.goods.ui.fragment.SellCBCProductDetailBtnsFragment;
import com.veldelor.goods.ui.manager.ProductDataFormatter;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.CommonHeaderView;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ServiceCallHelper;

import network.PackSellApi;
import com.veldelor.goods.ui.ProductLogCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品流转记录和最新交易状态详情
 */
public class PackOffSellProductDetailActivity extends LoadDataBaseActivity
        implements CommonHeaderView.OnHandleListener, LoadMoreListView.OnScrollListener, ProductLogCallback {

    private FragmentManager fragmentManager;
    private CommonHeaderView headerView;
    private LoadMoreListView logList;

    private FrameLayout logsHeader;
    private FrameLayout logsHeaderHandle;
    private FrameLayout logsHeaderPromotion;
    private FrameLayout fl_simplify_info;
    private ProductInfoFragment productInfoFragment;
    private ProductBriefInfoFragment briefInfoFragment;
    private ProductHandleFragment handleFragment;
    private ProductLogsPromotionFragment promotionFragment;
    private ProductLogsListAdapter listAdapter;
    private SellC2CProductDetailBtnsFragment c2CProductDetailBtnsFragment;
    private SellCBCProductDetailBtnsFragment cbcProductDetailBtnsFragment;
    private TextView tv_alter_view;


    /**
     * Filled from the "procId", "status" and "source" params in beforeInitView; they stay 0 when
     * no params were passed.
     */
    private long prodId;
    private int status, source;

    /**
     * A source of 14 selects the C2C branch, which changes the request source codes for both calls
     * and which bottom-button fragment is created.
     */
    private boolean isC2C() {
        return source == 14;
    }


    private ProductLogInfoBean productLogInfo;


    /**
     * The view has to be removed from its layout parent first, because Android refuses to add a
     * view that already has a parent. Its params are swapped for AbsListView.LayoutParams because
     * ListView header children need that type. The view must currently have a parent.
     */
    private void addViewToHeader(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        logList.addHeaderView(view);
    }

    /**
     * 0 is the top-of-list style and 1 is the scrolled style; it starts at 0 to match the layout.
     */
    int curStyle = 0;

    private void changeStyle(int style) {
        // Collapses any first visible position to 0 or 1, for example position 3 becomes style 1.
        // The early return keeps every scroll callback from restyling the header.
        style = style == 0 ? 0 : 1;
        if (curStyle == style) return;
        curStyle = style;
        int color = curStyle == 0 ? 0xFFF0E9E9 : 0xFFFFFFFF;
        headerView.setContentHeaderBgColor(color);
        headerView.setHeaderTitle(curStyle == 0 ? "" : "宝贝动态");
        // The brief-info strip shows only in the scrolled style, once the full info header is no
        // longer the first visible row.
        if (briefInfoFragment != null)
            briefInfoFragment.setVisibility(!(curStyle == 0));
    }


    /**
     * Last page that loaded successfully; 0 before any load.
     */
    private int page = 0;
    /**
     * A page of exactly this size is taken to mean more pages may follow.
     */
    private final int pageSize = 50;
    /**
     * Null until the first refresh succeeds; a refresh replaces it and load-more appends to it.
     */
    private List<ProductLogBean> logBeanList;

    //获取商品详情
    private void loadProductInfo() {
        // The info request uses source 4 or 2, while the logs request uses 3 or 1.
        int procSource = isC2C() ? 4 : 2;
        PackSellApi.getInstance().getProductInfo(prodId, procSource, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                makeToast(errorBean.getMsg());

                hideProcessDialog();
                // On failure the whole page shows its failure state and the logs request is never
                // started.
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject data) {
                // Assumes the response payload is a ProductLogInfoBean.
                productLogInfo = (ProductLogInfoBean) data.getData();
                // A success with no payload is handled the same way as a failure.
                if (productLogInfo == null) {
                    hideProcessDialog();
                    setLoadViewFail();
                    return;
                }
                // These fragments were created and committed in initView, which runs before this
                // callback.
                productInfoFragment.setValue(productLogInfo);
                briefInfoFragment.setValue(productLogInfo);

                //处理操作
                handleFragment.setValue(productLogInfo);
                //获取促销信息
                promotionFragment.setValue(productLogInfo);


                if (!TextUtils.isEmpty(productLogInfo
                        .getNewSellerText())) {
                    tv_alter_view.setVisibility(View.VISIBLE);
                    tv_alter_view.setText(productLogInfo
                            .getNewSellerText());
                } else {
                    tv_alter_view.setVisibility(View.GONE);
                }

                // initView creates exactly one of the two button fragments, so at most one branch
                // runs.
                if (c2CProductDetailBtnsFragment != null) {
                    c2CProductDetailBtnsFragment.refreshOrder(productLogInfo);
                } else if (cbcProductDetailBtnsFragment != null) {
                    cbcProductDetailBtnsFragment.refreshButtons(productLogInfo);
                }

                // Chaining the refresh here makes the adapter receive the new info bean together
                // with page 1.
                loadProductLogs(true);
            }
        });
    }


    /**
     * Guards against overlapping log requests and is reset in both callbacks; a call made while a
     * request is in flight is dropped.
     */
    private boolean isLoadLogs = false;

    //获取流转记录列表
    private void loadProductLogs(boolean isRefresh) {
        if (isLoadLogs) return;
        isLoadLogs = true;

        int procSource = isC2C() ? 3 : 1;
        // A refresh asks for page 1 and load-more asks for the next page, e.g. 3 after page 2.
        // Page only advances on success, so a failed load-more retries the same page.
        final int loadedPage = isRefresh ? 1 : page + 1;

        PackSellApi.getInstance().getProductLogs(prodId, procSource, loadedPage, pageSize, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                isLoadLogs = false;
                makeToast(errorBean.getMsg());

                hideProcessDialog();
                // A refresh failure shows the failure view, while a load-more failure only resets
                // the list footer.
                if (isRefresh) setLoadViewFail();
                else logList.onLoadMoreComplete();
            }

            @Override
            public void success(ResultObject data) {
                isLoadLogs = false;
                page = loadedPage;
                hideProcessDialog();

                List<ProductLogBean> list = (List<ProductLogBean>) data.getData();
                // A null payload is treated as an empty page.
                if (list == null) list = new ArrayList<>();
                if (isRefresh)
                    logBeanList = list;
                else
                    logBeanList.addAll(list);

                listAdapter.setLogData(logBeanList, productLogInfo);

                //页面配置
                logList.setEnableNoMoreFooter(ListUtils.size(logBeanList) > 4);
                // Load-more stays on only after a full page: 50 records keep it on, 49 turn it
                // off.
                logList.setLoadMoreEnable(ListUtils.size(list) == pageSize);
                // A refresh scrolls back to the top so the info header is visible.
                if (isRefresh) logList.setSelection(0);

                setLoadViewSuccess();
            }
        });
    }


    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_off_sell_product_detail;
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    public void beforeInitView() {
        fragmentManager = getSupportFragmentManager();
        if (getParam() != null) {
            prodId = getParam().getLong("procId");
            status = getParam().getInt("status");
            source = getParam().getInt("source");
        }
    }

    @Override
    public void initView() {
        super.initView();
        tv_alter_view = findView(R.id.tv_alter_view);
        headerView = findView(R.id.header_view, CommonHeaderView.class);
        headerView.setOnHandleListener(this);

        logsHeader = findView(R.id.logs_header, FrameLayout.class);
        logsHeaderHandle = findView(R.id.logs_header_handle, FrameLayout.class);
        logsHeaderPromotion = findView(R.id.logs_header_promotion, FrameLayout.class);


        logList = findView(R.id.logs_list, LoadMoreListView.class);
        fl_simplify_info = findView(R.id.fl_simplify_info, FrameLayout.class);

        //Logs页面ListHeader
        addViewToHeader(logsHeader);
        addViewToHeader(logsHeaderPromotion);
        addViewToHeader(logsHeaderHandle);
        // Fragments are placed into the frames by id after the frames have moved into the list;
        // commit schedules the transaction rather than running it at once.
        fragmentManager.beginTransaction()
                .replace(R.id.logs_header, productInfoFragment = ProductInfoFragment.newInstance())
                .replace(R.id.logs_header_handle, handleFragment = ProductHandleFragment.newInstance())
                .replace(R.id.logs_header_promotion, promotionFragment = ProductLogsPromotionFragment.newInstance())
                .replace(R.id.fl_simplify_info, briefInfoFragment = ProductBriefInfoFragment.newInstance())
                .commit();

        //流转列表
        logList.setEnableNoMoreFooter(true);
        // The adapter gets this activity as its ProductLogCallback.
        logList.setAdapter(listAdapter = new ProductLogsListAdapter(logList, this));
        logList.setMyOnScrollListener(this);
        logList.setLoadMoreEnable(true);
        logList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                showProcessDialog();
                loadProductLogs(false);
            }
        });

        //底部按钮
        if (isC2C()) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fl_HomeTabBottom, c2CProductDetailBtnsFragment = SellC2CProductDetailBtnsFragment.newInstance(logList))
                    .commit();
        } else {
            fragmentManager.beginTransaction()
                    .replace(R.id.fl_HomeTabBottom, cbcProductDetailBtnsFragment = SellCBCProductDetailBtnsFragment.newInstance(logList))
                    .commit();
        }

        //项单击事件
        listAdapter.setOnOperationListener((opStr, opUrl) -> {
            if (TextUtils.isEmpty(opUrl)) return;
            if (TextUtils.equals("了解详情", opStr)) {
                //详情点击
                EventTracker.trackDetailClick(prodId + "");
            }
            Router.openUrl(PackOffSellProductDetailActivity.this, opUrl);
        });
    }

    /**
     * isFirstLoad is ignored; each call reloads info and then the logs.
     */
    @Override
    public void loadData(boolean isFirstLoad) {
        //get product info
        loadProductInfo();
    }

    @Override
    public void onLeftClick() {
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * The first onResume is skipped so opening the screen does not load twice; later resumes, such
     * as returning from another screen, reload.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();

        if (isFirst) {
            isFirst = false;
            return;
        }

        showProcessDialog();
        // Posting on the header view runs the reload on the main thread after a 500 ms delay.
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        }, 500);
    }

    @Override
    public void onRightClick() {
        // Ignored until the info has loaded; it formats the product detail as text and passes it
        // to the service-call helper with mode 3.
        if (productLogInfo == null) return;
        EventTracker.trackRightClick();

        PackOffSellProductLogBean.ProductDetail item = productLogInfo.getProcInfo();
        String content = ProductDataFormatter.formatProcInfo(item);
        ServiceCallHelper.startServiceCall(getApplicationContext(), content, null, 3);
    }

    @Override
    public void onScroll() {
        // The position counts header views, so 0 means the info header is the first visible row.
        int firstPosition = logList.getFirstVisiblePosition();
        changeStyle(firstPosition);
    }
}

/*
 * Lists the products of an order that can be resold, lets the user pick some, submits their ids in
 * one request and then finishes with RESULT_OK. Every load goes through searchProduct, reached
 * from loadData, from the list's load-more callback and from the search fragment's onSearch. It
 * asks GoodsReturnedViewModel for one page and either replaces oneKeyProduct or appends to it, and
 * that object's list backs the adapter. isLoading, searchSeq and page are shared by these paths,
 * so a load-more is not doubled and a stale response is dropped. The adapter reports selection
 * counts into selectCount, which setSelectText turns into the select-all state and the submit
 * label.
 */
package com.veldelor.goods.ui.activity.onekeysell;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import toast.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.OneKeyProductBean;
import com.veldelor.goods.bean.SellBrokerCouponBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.mvvm.viewmodel.GoodsReturnedViewModel;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.activity.seller.SelfSendActivity;
import com.veldelor.goods.ui.adapter.OneKeySellListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.ui.widget.dialog.CouponDialog;
import com.veldelor.goods.ui.widget.dialog.TipsDialog;
import com.veldelor.goods.ui.widget.server.ServerVipView;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ResultUtil;

import event.ResellRefreshEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import api.CouponApi;

public class OneKeySellActivity extends LoadDataBaseActivity implements OneKeySellSearchFragment.OnInputSearchListener {
    /**
     * Read from the launch params in beforeInitView and stays 0 when there are none; every product
     * search sends it as a string.
     */
    private long orderId;

    private OneKeySellListAdapter listAdapter;
    private GoodsReturnedViewModel mGoodsReturnedViewModel;
    private OnekeySellBannerFragment sellBannerFragment;

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView tv_header_right;

    private LoadMoreListView list;
    private CheckBox cb_select_all;
    private TextView tv_commit;
    private FrameLayout fl_banner;
    private FrameLayout fl_search_container;

    /**
     * Number of checked items, as reported by the adapter or by select-all. It is reset to 0 on
     * refresh and after a successful submit.
     */
    private int selectCount;

    /**
     * Accumulated result, replaced on refresh and extended on load-more. It is null until the
     * first response arrives, and the process button checks for that.
     */
    private OneKeyProductBean oneKeyProduct;
    private TipsDialog oneKeySellTipsDialog;

    private OneKeySellSearchFragment oneKeySellSearchFragment;
    private String mKeyword;

    /**
     * isLoading drops new load-more requests while one is pending. page is the last page that
     * actually loaded, not the one in flight.
     */
    private boolean isLoading;
    /**
     * Incremented for every request. A response whose captured number no longer matches is
     * ignored. For example, typing "a" then "ab" issues requests 1 and 2; if request 1 answers
     * last, its data is discarded.
     */
    private int searchSeq;
    private int page = 1;
    /**
     * A page that returns exactly this many items is taken as a sign that more may follow, so
     * load-more stays enabled.
     */
    private final int pageSize = 20;
    private TextView tv_remind;
    /**
     * The search box's visibility is decided from the first accepted response only.
     */
    private boolean isFirstLoad = true;

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            orderId = getParam().getLong("orderId");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_oneykey_sell;
    }

    @Override
    public void initView() {
        super.initView();
        initViewModer();
        setEmptyText("暂无可转卖商品");

        if (loadingStatusLayout != null) {
            // The empty-state button returns to an existing SelfSendActivity on the back stack,
            // and starts a new one only when none exists.
            loadingStatusLayout.setOnEmptyBtnClickListener(() -> {
                if (AppManager.getInstance().hasActivity(SelfSendActivity.class)) {
                    AppManager.getInstance().backToActivity(SelfSendActivity.class);
                } else {
                    gotoActivity(SelfSendActivity.class);
                }
            });
        }

        ServerVipView serverVipView = findView(R.id.vip_server_view);
        serverVipView.bindVipServer(this, 6, "", false, 0x03);


        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_right = findView(R.id.tv_header_right, TextView.class);

        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(R.string.goto_one_key_sell);
        tv_header_right.setText("转卖流程");
        tv_header_right.setTextSize(14);
        tv_header_right.setTextColor(0xff666666);
        tv_header_right.setVisibility(View.VISIBLE);
        tv_header_right.setOnClickListener(this);

        fl_search_container = findView(R.id.fl_input_container, FrameLayout.class);
        tv_remind = findView(R.id.tv_remind, TextView.class);

        list = findView(R.id.list, LoadMoreListView.class);

        cb_select_all = findView(R.id.cb_select_all, CheckBox.class);
        cb_select_all.setOnClickListener(this);
        tv_commit = findView(R.id.tv_commit, TextView.class);
        tv_commit.setBackground(DisplayUtil.createShapeDrawable(getApplicationContext(), 0xff333333, 4, 0, 0));
        tv_commit.setOnClickListener(this);

        fl_banner = findView(R.id.fl_banner, FrameLayout.class);

        // Enabled here at first; each response then recomputes it so the footer appears only once
        // more than 5 items are loaded.
        list.setEnableNoMoreFooter(true);
        listAdapter = new OneKeySellListAdapter(list);
        list.setAdapter(listAdapter);
        // The adapter reports the new count after each toggle. It is mirrored here so that submit
        // and the select-all box use the same number.
        listAdapter.setOnCheckChangeListener(selectCount -> {
            OneKeySellActivity.this.selectCount = selectCount;
            setSelectText();
        });

        // The progress dialog is shown before the request. The response observer or either error
        // observer hides it.
        list.setOnLoadMoreListener(() -> {
            showProcessDialog();
            loadData(false);
        });


        oneKeySellSearchFragment = OneKeySellSearchFragment.newInstance();
        oneKeySellSearchFragment.setOnInputSearchListener(this);
        // commitNowAllowingStateLoss attaches each fragment synchronously, so both exist when
        // initView returns; searchProduct's callback relies on sellBannerFragment.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_input_container, oneKeySellSearchFragment).commitNowAllowingStateLoss();


        sellBannerFragment = OnekeySellBannerFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_banner, sellBannerFragment).commitNowAllowingStateLoss();


        checkBrokerCoupon();
    }

    /**
     * 获取专享券
     */
    private void checkBrokerCoupon() {
        CouponApi.getInstance().getSellBrokerCoupon(0, 0, new HttpCallback<SellBrokerCouponBean>(this) {

            @Override
            public void onSuccess(Result<SellBrokerCouponBean> result) {
                SellBrokerCouponBean resellBean = result.getData();
                // The coupon dialog opens only when data is present, the switch is nonzero,
                // auto-send is on and coupon info exists; any other response shows nothing.
                if (resellBean != null && resellBean.getSwitchOn() != 0 && resellBean.isAutoSend() && resellBean.getCouponInfo() != null) {
                    showGetReturnBrokerageDialog(resellBean.getCouponInfo());
                }
            }
        });
    }

    private void showGetReturnBrokerageDialog(UserGiftBean couponInfo) {
        if (couponInfo == null) return;

        CouponDialog couponDialog = new CouponDialog(OneKeySellActivity.this, couponInfo);
        couponDialog.show();
    }

    private void initViewModer() {
        // Makes the method idempotent, so the error observers are registered at most once.
        if (mGoodsReturnedViewModel != null) return;

        mGoodsReturnedViewModel = new ViewModelProvider(this).get(GoodsReturnedViewModel.class);
        // Any error ends a pending load: the message is toasted, the dialog closes and isLoading
        // is cleared so load-more can retry. Only code 1003 also hides the banner and shows the
        // failure state; other codes keep the current list on screen.
        mGoodsReturnedViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(ErrorMessage errorMessage) {
                ToastUtil.show(errorMessage.getMsg());
                hideProcessDialog();
                isLoading = false;
                if (errorMessage.getCode() == 1003) {
                    fl_banner.setVisibility(View.GONE);
                    setLoadViewFail();
                }
            }
        });
        // Unlike error messages, every exception switches the screen to the failure state.
        mGoodsReturnedViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception error) {
                ToastUtil.show(error.getMessage());
                hideProcessDialog();
                isLoading = false;
                setLoadViewFail();
            }
        });

    }

    @Override
    public void loadData(boolean isFrist) {
        // Uses the current keyword. A true flag refreshes from page 1; false requests the next
        // page.
        searchProduct(isFrist, mKeyword);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left: // 退出
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.cb_select_all: // 全选
                boolean isChecked = cb_select_all.isChecked();
                // selectAll returns the resulting count, which becomes selectCount directly.
                selectCount = listAdapter.selectAll(isChecked);
                setSelectText();
                break;
            case R.id.tv_commit: // 提交
                // The tracking call is repeated here because the early return skips the one at the
                // end of onClick.
                if (selectCount <= 0) {
                    makeToast("请选择转卖商品");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                onSubmit();
                break;
            case R.id.tv_header_right: // 转卖流程
                // The process dialog needs the result's image, so until the first page loads the
                // button only shows a toast.
                if (oneKeyProduct == null) {
                    makeToast("正在加载数据");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                AppTracker.trackEvent("Resaleprocessclick");
                showTipsDialog();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onSubmit() {
        showProcessDialog();
        // The adapter gathers the selected ids first and they are then read, and all are sent in a
        // single request.
        listAdapter.collectSelectedIds();
        final List<String> oinIds = listAdapter.getSelectedIds();
        // On an emission, each selected product is marked as resold (itemDoResell = 1) and the
        // selection is cleared. ResellRefreshEvent is then posted for other subscribers, and
        // RESULT_OK is set before the screen finishes.
        mGoodsReturnedViewModel.submitOneKeySell(oinIds).observe(OneKeySellActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                ToastUtil.show("提交成功");
                selectCount = 0;
                setSelectText();

                // The selected map is read before clearSelected runs, while it still holds the
                // submitted products.
                Map<Long, OneKeyProductBean.Product> selectMap = listAdapter.getSelectedMap();
                for (Long oinId : selectMap.keySet()) {
                    OneKeyProductBean.Product product = selectMap.get(oinId);
                    product.setItemDoResell(1);
                }
                listAdapter.clearSelected();
                listAdapter.notifyDataSetChanged();

                EventBus.getDefault().post(new ResellRefreshEvent());
                ResultUtil.setResult(OneKeySellActivity.this, RESULT_OK, "");
                AppManager.getInstance().finishActivity(OneKeySellActivity.this);
            }
        });
    }

    private void searchProduct(final boolean refresh, String keyWord) {
        // A load-more is dropped while any request is pending, but a refresh always proceeds; the
        // sequence check then discards the older reply.
        if (isLoading && !refresh) return;

        isLoading = true;
        final int requestSeq = ++searchSeq;
        // Example: after pages 1 and 2 have loaded, page is 2, so load-more asks for 3, while a
        // refresh always asks for 1. page advances only when a reply is accepted, so after a
        // failure the next load-more requests the same page again.
        final int requestPage = refresh ? 1 : page + 1;
        mGoodsReturnedViewModel.searchOneKeyProducts(orderId + "", keyWord, requestPage).observe(this, new Observer<OneKeyProductBean>() {
            @Override
            public void onChanged(OneKeyProductBean oneKeyProduct) {
                // Stale reply from a superseded request: no state is touched, not even isLoading.
                if (requestSeq != searchSeq) return;
                isLoading = false;
                page = requestPage;
                hideProcessDialog();

                // A refresh replaces the whole result. A load-more appends the new items to the
                // existing list object, which is the one passed to the adapter.
                if (refresh) {
                    OneKeySellActivity.this.oneKeyProduct = oneKeyProduct;
                } else {
                    if (OneKeySellActivity.this.oneKeyProduct != null) {
                        OneKeySellActivity.this.oneKeyProduct.getList().addAll(oneKeyProduct.getList());
                    } else {
                        OneKeySellActivity.this.oneKeyProduct = oneKeyProduct;
                    }
                }

                // The footer depends on the accumulated total (more than 5). Load-more depends on
                // the page just received (the parameter shadows the field): a full page of 20
                // enables it, and 13 items disable it.
                list.setEnableNoMoreFooter(OneKeySellActivity.this.oneKeyProduct != null && ListUtils.size(OneKeySellActivity.this.oneKeyProduct.getList()) > 5);
                list.setLoadMoreEnable(oneKeyProduct != null && ListUtils.size(oneKeyProduct.getList()) == pageSize);

                List<OneKeyProductBean.Product> list = OneKeySellActivity.this.oneKeyProduct != null ? OneKeySellActivity.this.oneKeyProduct.getList() : new ArrayList<OneKeyProductBean.Product>();
                listAdapter.setItems(list, refresh);
                // The count is reset on refresh because the adapter receives a fresh list; it is
                // kept across load-more.
                selectCount = refresh ? 0 : selectCount;
                setSelectText();

                String remind = OneKeySellActivity.this.oneKeyProduct != null ? OneKeySellActivity.this.oneKeyProduct.getDesc() : "";
                // An empty desc leaves the previous reminder text in place.
                if (!TextUtils.isEmpty(remind)) {
                    tv_remind.setText(remind);
                }

                if (isFirstLoad) {
                    isFirstLoad = false;
                    int size = ListUtils.size(oneKeyProduct.getList());
                    // Only the first reply decides this. More than 10 items show the search box; 8
                    // items hide it for the life of the screen.
                    fl_search_container.setVisibility(size > 10 ? View.VISIBLE : View.GONE);
                }

                // Here list is the local product list. An empty result with no keyword shows the
                // banner and the empty state. An empty keyword search shows success with an empty
                // list, so the search box stays usable.
                if (ListUtils.isEmpty(list) && TextUtils.isEmpty(keyWord)) {
                    String remindDesc = OneKeySellActivity.this.oneKeyProduct != null ? OneKeySellActivity.this.oneKeyProduct.getDesc() : null;
                    sellBannerFragment.setRemindDesc(remindDesc);
                    fl_banner.setVisibility(View.VISIBLE);
                    setLoadViewEmpty();
                } else {
                    fl_banner.setVisibility(View.GONE);
                    setLoadViewSuccess();
                }


            }
        });
    }

    private void setSelectText() {
        int selectListSize = selectCount;
        // Select-all is checked only when at least one item is selected and the count equals the
        // loaded total. For example, with 20 loaded and 20 selected it is checked; after 20 more
        // load, it unchecks.
        cb_select_all.setChecked(selectListSize > 0 && oneKeyProduct != null && selectListSize == ListUtils.size(oneKeyProduct.getList()));
        if (selectCount > 0) {
            tv_commit.setText("免录入提交（" + selectCount + "）");
        } else {
            tv_commit.setText("免录入提交");
        }
    }

    private void showTipsDialog() {
        if (oneKeyProduct == null) return;

        // Built once, with the image of the result current at that moment, and reused on every
        // later tap.
        if (oneKeySellTipsDialog == null)
            oneKeySellTipsDialog = new TipsDialog(OneKeySellActivity.this, oneKeyProduct.getImg());
        oneKeySellTipsDialog.show();
    }

    @Override
    public void onBackPressed() {
        // While the search box has focus, back only clears the focus and stays on the screen.
        if (oneKeySellSearchFragment != null && oneKeySellSearchFragment.isFocused()) {
            oneKeySellSearchFragment.clearFocus();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onSearch(String keyword) {
        // The keyword is stored so that later load-more pages use the same filter.
        mKeyword = keyword;
        searchProduct(true, mKeyword);
    }
}

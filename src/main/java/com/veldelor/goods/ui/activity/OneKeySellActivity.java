/*
 * Shows the user's items that can be resold with one key for a given order, lets the user tick
 * items, and submits the ticked ones in one request. loadData fetches pages into productBean,
 * which feeds the adapter. The adapter reports tick counts back through a listener into
 * selectedCount, and refreshSelection mirrors that count into the select-all box and the submit
 * label. After a successful submit the ticked items are marked as resold, the result screen opens
 * and the activity finishes. A resale coupon is fetched once during view setup and shown as a
 * dialog only when the server enables auto-send.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.Analytics;
import com.veldelor.goods.bean.OneKeyCommitBean;
import com.veldelor.goods.bean.OneKeyProductBean;
import com.veldelor.goods.bean.SellBrokerCouponBean;
import com.veldelor.goods.bean.UserGiftBean;
import network.PackSellApi;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import api.CouponApi;
import com.veldelor.goods.ui.adapter.OneKeySellAdapter;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.ui.widget.dialog.GiftCouponDialog;
import com.veldelor.goods.ui.widget.dialog.ResaleProcessDialog;
import com.veldelor.goods.util.ResellResultHelper;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;

import java.util.Map;

/**
 * 一键转卖
 */
public class OneKeySellActivity extends LoadDataBaseActivity {
    private ImageView headerLeftIcon;
    private TextView headerTitle;
    private TextView headerRightText;
    private TextView remindText;
    private LoadMoreListView listView;
    private CheckBox selectAllCheckBox;
    private TextView commitText;
    private OneKeySellAdapter adapter;

    /**
     * Guards loadData so that only one list request runs at a time. It is cleared in both the
     * success and the error callback.
     */
    private boolean loading;
    /**
     * Last page that loaded successfully; 0 means none yet, so the first load-more asks for page
     * 1. It only advances on success, so a failed page is requested again next time.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    private int selectedCount;
    private long orderId;

    /**
     * Server data accumulated across pages; null until the first successful response.
     */
    private OneKeyProductBean productBean;


    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            // Read only when parameters were supplied; otherwise orderId keeps its default of 0.
            orderId = getParam().getLong("orderId");
        }
    }

    @Override
    public void initView() {
        super.initView();

        setEmptyText("您目前还没有宝贝可以<b>「一键转卖」</b><br>您可以去<b>「添加闲置」</b>");

        headerLeftIcon = findView(R.id.iv_header_left, ImageView.class);
        headerTitle = findView(R.id.tv_header_title, TextView.class);
        headerRightText = findView(R.id.tv_header_right, TextView.class);
        headerLeftIcon.setOnClickListener(this);
        headerTitle.setText(R.string.activity_one_key_sell_header_title);
        headerRightText.setText("转卖流程");
        headerRightText.setTextSize(14);
        headerRightText.setTextColor(0xff666666);
        headerRightText.setVisibility(View.VISIBLE);
        headerRightText.setOnClickListener(this);

        remindText = findView(R.id.tv_remind, TextView.class);
        listView = findView(R.id.list, LoadMoreListView.class);
        selectAllCheckBox = findView(R.id.cb_select_all, CheckBox.class);
        selectAllCheckBox.setOnClickListener(this);
        commitText = findView(R.id.tv_commit, TextView.class);
        commitText.setBackground(DensityUtils.getRoundRectDrawable(getApplicationContext(), 0xff333333, 4, 0, 0));
        commitText.setOnClickListener(this);

        listView.setEnableNoMoreFooter(true);
        // The adapter owns the tick state; the activity only keeps the count that the adapter
        // reports back.
        listView.setAdapter(adapter = new OneKeySellAdapter(listView));
        adapter.setOnCheckChangeListener(new OneKeySellAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(int selectedCount) {
                OneKeySellActivity.this.selectedCount = selectedCount;
                refreshSelection();
            }
        });

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The process dialog shown here is hidden again in both callbacks of loadData.
                showProcessDialog();
                loadData(false);
            }
        });

        //获取折扣券
        loadBrokerCoupon();
    }

    /**
     * Keeps the select-all box and the submit label in step with selectedCount. The box is checked
     * only when every loaded item is ticked: 3 ticked of 3 loaded checks it, and 2 of 3 clears it.
     * Needs productBean to have been loaded.
     */
    private void refreshSelection() {
        selectAllCheckBox.setChecked(selectedCount == ListUtils.getSize(productBean.getList()));
        commitText.setText("免录入提交（" + selectedCount + "）");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_header_right:
                // The process dialog needs the image from the loaded data, so it is refused until
                // the first response arrives.
                if (productBean == null) {
                    makeToast("正在加载数据");
                    break;
                }
                Analytics.trackEvent("Resaleprocessclick");
                ResaleProcessDialog dialog = new ResaleProcessDialog(OneKeySellActivity.this, productBean.getImg());
                dialog.show();
                break;
            case R.id.cb_select_all:
                // The adapter returns the new tick count, and that count replaces the cached one.
                selectedCount = adapter.selectAll(selectAllCheckBox.isChecked());
                refreshSelection();
                break;
            case R.id.tv_commit:
                // Submitting needs at least one ticked item.
                if (selectedCount <= 0) {
                    makeToast("请选择转卖宝贝");
                    break;
                }
                commit();
                break;
        }
        // Runs after the switch for every click, including the branches that leave early through
        // break.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_key_sell_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }


    @Override
    public void loadData(boolean isRefresh) {
        if (loading) return;
        loading = true;
        // A refresh always restarts at page 1. A load-more asks for the page after the last one
        // received, so pageIndex 2 requests page 3.
        final int requestPage = isRefresh ? 1 : pageIndex + 1;
        PackSellApi.getInstance().getOneKeySellList(orderId, requestPage, pageSize, new com.veldelor.goods.http.HttpCallback(this) {
            @Override
            public void success(Object object) {
                handleResult((ResultObject) object);
            }

            public void handleResult(ResultObject object) {
                loading = false;
                pageIndex = requestPage;
                hideProcessDialog();
                OneKeyProductBean data = (OneKeyProductBean) object.getData();
                // A refresh replaces the accumulated data. A load-more appends the new page to the
                // existing list, or adopts the page when nothing was loaded yet.
                if (isRefresh) {
                    productBean = data;
                } else {
                    if (productBean != null) {
                        productBean.getList().addAll(data.getList());
                    } else {
                        productBean = data;
                    }
                }
                if (productBean == null || ListUtils.isEmpty(productBean.getList())) {
                    setLoadViewEmpty();
                    return;
                }
                //超过5条数据时显示无更多数据的底部
                boolean isMoreThan5 = ListUtils.getSize(productBean.getList()) > 5;
                // The footer appears only once more than five items are loaded, so 6 items show
                // it. Below, load-more stays on only when this page came back full: 20 rows with
                // pageSize 20 allows another request, while 13 ends paging.
                listView.setEnableNoMoreFooter(isMoreThan5);

                //设置加载更多
                listView.setLoadMoreEnable(ListUtils.getSize(data.getList()) == pageSize);
                // The adapter receives the whole accumulated list, not just the new page.
                adapter.setItems(productBean.getList());
                remindText.setText(productBean.getDesc());
                setLoadViewSuccess();
            }

            @Override
            public void error(ErrorBean errorBean) {
                loading = false;
                // Any failure, including a failed load-more, switches the screen to the failure
                // state.
                setLoadViewFail();
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }
        });
    }


    private void commit() {

        showProcessDialog();

        // The ids of all ticked items, formatted by the adapter, are sent in a single request.
        String ids = adapter.getCheckedIds();
        PackSellApi.getInstance().commitOneKeySell(ids, new com.veldelor.goods.http.HttpCallback(this) {
            @Override
            public void success(Object object) {
                handleResult((ResultObject) object);
            }

            public void handleResult(ResultObject object) {
                hideProcessDialog();
                makeToast("提交成功");

                OneKeyCommitBean bean = (OneKeyCommitBean) object.getData();

                //清除已选中
                selectedCount = 0;
                // The count is zeroed before refreshing so that the label shows 0 and the
                // select-all box clears.
                refreshSelection();

                // The checked map is read before clearChecked so that the submitted items can be
                // flagged as resold in the cached list.
                Map<Long, OneKeyProductBean.Product> checkedList = adapter.getCheckedMap();
                //标记缓存数据已提交
                for (long id : checkedList.keySet()) {
                    checkedList.get(id).setItemDoResell(1);
                }
                //清除新的选中列表
                adapter.clearChecked();
                adapter.notifyDataSetChanged();

                // The result screen gets source 1 when the response asks to bind a rebate. It gets
                // 0 otherwise, including when the response has no data.
                int source=bean!=null&&bean.isGoBindRebate()?1:0;
                ResellResultHelper.showResult(OneKeySellActivity.this,source);
                // The activity closes right after the result is shown.
                AppManager.getInstance().finishActivity(OneKeySellActivity.this);
            }

            @Override
            public void error(ErrorBean errorBean) {
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }
        });

    }

    private void loadBrokerCoupon() {
        CouponApi.getInstance().getSellBrokerCoupon(0, 0, new HttpCallback<SellBrokerCouponBean>(this) {
            @Override
            public void onSuccess(Result<SellBrokerCouponBean> result) {
                SellBrokerCouponBean bean = result.getData();
                // A missing payload or a switchOn of 0 ends the coupon flow with no dialog.
                if (bean == null || bean.getSwitchOn() == 0) {
                    return;
                }
                //自动领取转卖券
                if (bean.isAutoSend() && bean.getCouponInfo() != null) {
                    // The dialog is shown only for auto-sent coupons that carry coupon info.
                    showCouponDialog(bean.getCouponInfo());
                }
            }
        });
    }

    private void showCouponDialog(UserGiftBean giftsBean) {
        if (giftsBean == null)
            return;
        GiftCouponDialog dialog = new GiftCouponDialog(OneKeySellActivity.this, giftsBean);
        dialog.show();
    }
}

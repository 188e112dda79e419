/*
 * Shows the coupon-exchange screen for one product. loadData requests exchange info for the
 * productId read in beforeInitView, gives the similar items to the list adapter and binds the
 * list's header. The header views exist only after the list's header-create callback runs, so
 * setHeaderData is called both from that callback and after a successful load, and only the later
 * of the two calls binds anything. The select-all checkbox and the adapter's item listener keep
 * each other in step. Confirming sends the selected relation ids, then on success posts a refresh
 * event and closes the screen.
 */
package com.veldelor.goods.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.ExchangeCouponBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.ExchangeCouponListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import network.PackSellApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import event.RefreshEvent;

public class ExchangeCouponActivity extends LoadDataBaseActivity {

    /**
     * Stays 0 when no param bundle is passed or it lacks the key, and that 0 is then sent
     * unchanged in the info request.
     */
    private long productId;
    private TextView tv_remind_title;
    private ImageView iv_item_img;
    private TextView tv_item_name;
    private TextView tv_item_type;
    private TextView tv_coupon_amount;
    private TextView tv_coupon_use_amount;
    private TextView tv_available_text;
    private TextView tv_other_title;
    private FrameLayout fl_other_select;
    private CheckBox cb_select_all;

    private ExchangeCouponListAdapter exchangeCouponListAdapter;
    private LoadMoreRecyclerView loadMoreRecyclerView;

    private ExchangeCouponBean exchangeCouponBean;
    private List<ExchangeCouponBean.SimilarListBean> similarList;
    /**
     * Blocks a second exchange request while one is pending; both request callbacks reset it.
     */
    private boolean isConfirming;

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            productId = getParam().getLong("productId", 0);//商品id
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_coupon;
    }

    @Override
    public void initView() {
        super.initView();

        findView(R.id.iv_back, ImageView.class).setOnClickListener(this);
        findView(R.id.tv_title, TextView.class).setText("置换优惠券");

        loadMoreRecyclerView = findView(R.id.lmrv_list, LoadMoreRecyclerView.class);
        loadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        exchangeCouponListAdapter = new ExchangeCouponListAdapter(loadMoreRecyclerView);
        loadMoreRecyclerView.setAdapter(exchangeCouponListAdapter);
        // The recycler view builds the header from this layout, so every header view field below
        // stays null until onHeaderCreate runs.
        loadMoreRecyclerView.setHeaderEnable(true);
        loadMoreRecyclerView.setHeaderLayoutId(R.layout.item_exchange_coupon_header);
        loadMoreRecyclerView.setHeaderCreateCallback(new LoadMoreRecyclerView.HeaderCreateCallback() {
            @Override
            public void onHeaderCreate(View convertView) {
                if (convertView != null) {
                    tv_remind_title = convertView.findViewById(R.id.tv_remind_title);
                    iv_item_img = convertView.findViewById(R.id.iv_item_img);
                    tv_item_name = convertView.findViewById(R.id.tv_item_name);
                    tv_item_type = convertView.findViewById(R.id.tv_item_type);
                    tv_coupon_amount = convertView.findViewById(R.id.tv_coupon_amount);
                    tv_coupon_use_amount = convertView.findViewById(R.id.tv_coupon_use_amount);
                    tv_available_text = convertView.findViewById(R.id.tv_available_text);
                    tv_other_title = convertView.findViewById(R.id.tv_other_title);
                    fl_other_select = convertView.findViewById(R.id.fl_other_select);
                    cb_select_all = convertView.findViewById(R.id.cb_select_all);

                    // onClick handles this checkbox by its id, so select-all clicks reach the
                    // adapter's selectAll.
                    cb_select_all.setOnClickListener(ExchangeCouponActivity.this);
                    // If the data has already arrived, this binds it now; otherwise setHeaderData
                    // returns early and the success callback binds it later.
                    setHeaderData();
                }
            }
        });
        exchangeCouponListAdapter.setItemOptListener(new ExchangeCouponListAdapter.OnItemOptListener() {
            @Override
            public void onItemChoose(boolean isSelectAll) {
                // Calling setChecked does not fire the checkbox's click listener, so syncing the
                // box after an item toggle does not loop back into selectAll.
                cb_select_all.setChecked(isSelectAll);
            }
        });
        findView(R.id.tv_confirm, TextView.class).setOnClickListener(this);
    }

    @Override
    public void loadData(boolean showProgress) {
        super.loadData(showProgress);

        PackSellApi.getInstance().getExchangeCouponInfo(productId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject result) {
                hideProcessDialog();
                // When the data is null, the empty state is shown and the adapter and header keep
                // their previous content.
                exchangeCouponBean = (ExchangeCouponBean) result.getData();
                if (exchangeCouponBean == null) {
                    setLoadViewEmpty();
                    return;
                }
                similarList = exchangeCouponBean.getSimilarList();
                exchangeCouponListAdapter.setData(similarList);

                // This binds only if the header already exists; otherwise the header callback does
                // the binding once it is created.
                setHeaderData();
                setLoadViewSuccess();
            }
        });
    }

    private void setHeaderData() {
        // The header fields are all assigned together in onHeaderCreate, so a null tv_remind_title
        // means none of them exist yet. A null bean means no data has loaded.
        if (exchangeCouponBean == null || tv_remind_title == null) {
            return;
        }
        // The "other items" title and the select-all row are hidden together whenever
        // ListUtils.isEmpty reports the similar list as empty.
        tv_other_title.setVisibility(ListUtils.isEmpty(similarList) ? View.GONE : View.VISIBLE);
        fl_other_select.setVisibility(ListUtils.isEmpty(similarList) ? View.GONE : View.VISIBLE);

        tv_remind_title.setText(exchangeCouponBean.getHeaderDesc());
        // The remind title is hidden when the header description is null or empty. For example, an
        // empty string gives GONE.
        tv_remind_title.setVisibility(!TextUtils.isEmpty(exchangeCouponBean.getHeaderDesc()) ? View.VISIBLE : View.GONE);

        ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(exchangeCouponBean.getFirstImg()), iv_item_img);
        tv_item_name.setText(exchangeCouponBean.getBrand());
        tv_item_type.setText(exchangeCouponBean.getType());

        tv_coupon_amount.setText(exchangeCouponBean.getCouponAmount());
        tv_coupon_use_amount.setText(exchangeCouponBean.getCouponUseAmountText());
        tv_available_text.setText(exchangeCouponBean.getCouponAvailableText());
    }

    /**
     * 确认置换优惠券
     *
     * @param relationIds 勾选项的id
     */
    private void confirmExchangeCoupon(String relationIds) {
        // This repeats the empty check from onClick and also ignores taps made while a request is
        // still in flight.
        if (isConfirming || TextUtils.isEmpty(relationIds)) {
            return;
        }
        isConfirming = true;
        showProcessDialog();
        PackSellApi.getInstance().exchangeCoupon(relationIds, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                makeToast(error.getMsg());
                // Resetting the flag on failure lets the user tap confirm again and retry.
                isConfirming = false;
            }

            @Override
            public void success(ResultObject result) {
                hideProcessDialog();
                isConfirming = false;
                makeToast("置换成功");
                // The refresh event is posted before this screen closes, so its subscribers can
                // reload the changed data.
                EventBus.getDefault().post(new RefreshEvent());
                AppManager.getInstance().finishActivity(ExchangeCouponActivity.this);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.cb_select_all:
                // A CheckBox toggles before its click listener runs, so isChecked already holds
                // the new state that is applied to every item.
                exchangeCouponListAdapter.selectAll(cb_select_all.isChecked());
                break;
            case R.id.tv_confirm:
                // The adapter builds the id string from the current selection and the loaded bean.
                // An empty result means nothing is selected.
                String relationIds = exchangeCouponListAdapter.getSelectedIds(exchangeCouponBean);
                if (TextUtils.isEmpty(relationIds)) {
                    makeToast("请勾选需要置换的商品");
                } else {
                    confirmExchangeCoupon(relationIds);
                }
                break;
        }
        // Tracking runs once per click, after whichever case was handled, including ids that match
        // no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

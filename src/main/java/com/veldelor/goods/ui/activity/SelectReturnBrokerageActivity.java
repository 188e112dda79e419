/*
 * Lists the user's coupons for a category and brand and lets the user confirm one, with a
 * previously chosen coupon moved to the top and preselected. beforeInitView reads the launch
 * parameters, initView wires the header, the confirm button and the list adapter, and loadData
 * fills the list when the base activity asks for data. On success poiBestCoupon reorders the
 * fetched list before the adapter receives it. Confirming returns the selected gift as the "gift"
 * result extra and, when a resultKey was passed, also posts it as JSON on the "js_call" EventBus2
 * channel before finishing.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.base.bean.JsCallObserverData;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;
import com.veldelor.goods.ui.adapter.UserCouponListLookAdapter;
import com.veldelor.goods.util.ListUtils;

import api.GiftApi;
import eventbus.EventBus2;
import app.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择免佣券
 * */
public class SelectReturnBrokerageActivity extends LoadDataBaseActivity {

    private ImageView iv_header_left;
    private TextView tv_header_title;

    private UserCouponListLookAdapter couponListAdapter;
    private List<UserGiftBean> userGifts = new ArrayList<>();

    private ListView list_coupon;
    private TextView tv_confirm_select;

    /**
     * Set while a request is in flight and cleared in both callbacks, so overlapping loadData
     * calls are dropped rather than queued.
     */
    private boolean isLoading = false;
    private int categoryId;
    private int brandId;
    /**
     * Id of the coupon chosen earlier; poiBestCoupon only matches it when it is above 0, so 0
     * means nothing is preselected.
     */
    private long selectGiftId;
    /**
     * When non-empty, confirming also publishes the chosen gift under this key in addition to the
     * activity result.
     */
    private String resultKey;

    @Override
    public void beforeInitView() {
        // Without parameters every field keeps its default of 0 or null, so the request runs with
        // category and brand 0 and no coupon is preselected.
        if (getParam() != null) {
            selectGiftId = getParam().getLong("selectGiftId");
            categoryId = getParam().getInt("categoryId");
            brandId = getParam().getInt("brandId");
            resultKey = getParam().getString("resultKey");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_return_brokerage;
    }

    @Override
    public void initView() {
        super.initView();
        setEmptyText("暂无免佣券");
        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        iv_header_left.setOnClickListener(this);
        tv_header_title = (TextView) findView(R.id.tv_header_title);
        tv_header_title.setText("免佣券");
        tv_confirm_select = (TextView) findView(R.id.tv_confirm_select);
        tv_confirm_select.setOnClickListener(this);

        list_coupon = (ListView) findView(R.id.list_coupon);
        couponListAdapter = new UserCouponListLookAdapter(list_coupon, 1);
        list_coupon.setAdapter(couponListAdapter);
    }


    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean showLoad) {
        // A second call made before the first answers returns here without refreshing.
        if (isLoading) return;
        isLoading = true;

        //获取返佣券
        GiftApi.getInstance().getUserGifts(categoryId, brandId, 2, new ResultCallback<List<UserGiftBean>>(this) {
            @Override
            public void onError(Result<List<UserGiftBean>> result) {
                isLoading = false;
                setLoadViewFail();
            }

            @Override
            public void onSuccess(Result<List<UserGiftBean>> result) {
                isLoading = false;
                List<UserGiftBean> data = result.getData();
               // A null payload becomes an empty list, so poiBestCoupon returns -1 and the empty
               // view is shown instead of failing on null.
               if (data == null) data = new ArrayList<>();
                userGifts = data;
                // poiBestCoupon must run before setItems because it reorders userGifts in place;
                // the adapter then receives the list with the preselected coupon already at index
                // 0.
                couponListAdapter.setSelectedPosition(poiBestCoupon());
                couponListAdapter.setItems(userGifts);
                if (ListUtils.isEmpty(userGifts)) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:

                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_confirm_select:
                AnalyticsTracker.trackCbcPublishOperation(null, "选择返佣券");
                UserGiftBean bean = couponListAdapter.getSelectedGift();
                Intent intent = new Intent();
                intent.putExtra("gift", bean);

                // The result is set before finishing so the caller receives RESULT_OK with the
                // "gift" extra.
                setResult(RESULT_OK, intent);

                if (!TextUtils.isEmpty(resultKey)) {
                    JsCallObserverData callObserverData = new JsCallObserverData(resultKey, GsonUtils.toJson(bean), true);
                    EventBus2.with("js_call").post(callObserverData);
                }
                ActivityStack.getInstance().finishActivity(this);

                break;
        }
    }

    /**
     * 将之前选中的券移到首位，返回其位置；没有选中的券时返回 -1
     */
    private int poiBestCoupon() {
        if (userGifts == null || userGifts.size() == 0) return -1;

        //转入历史选中的位置到首位
        int optPosition = -1;
        for (int i = 0; i < userGifts.size(); i++) {
            // The first coupon whose id equals selectGiftId wins; later duplicates are ignored.
            if (selectGiftId > 0 && userGifts.get(i).getId() == selectGiftId) {
                optPosition = i;
                break;
            }
        }
        // A match already at index 0 needs no move. Example: ids [5, 8, 9] with selectGiftId 9
        // give optPosition 2 and the list becomes [9, 5, 8].
        if (optPosition > 0) {
            userGifts.add(0, userGifts.remove(optPosition));
        }
        // Any match ends up at index 0, so the result is only ever 0 or -1.
        return optPosition >= 0 ? 0 : -1;
    }
}

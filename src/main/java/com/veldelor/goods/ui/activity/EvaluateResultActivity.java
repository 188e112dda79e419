/*
 * Shows the valuation result for an item described by category, brand, series, size and condition
 * ids read from the launch parameters, with a share panel, a recommendation grid and a button to
 * consign the item. Loading fires two independent requests, the valuation result and the share
 * data, and either may return first. Both callbacks cross-feed the share fragment through the
 * shared resultDataBean and shareFragment fields. The activity is registered on EventBus between
 * beforeInitView and onDestroy, so a login reloads both requests and a successful share closes the
 * invite popup.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.EvaluateResultDataBean;
import com.veldelor.goods.bean.EvaluateShareDataBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.EvaluateResultListAdapter;
import com.veldelor.goods.ui.fragment.EvaluateShareFragment;
import com.veldelor.goods.ui.widget.ShadowLayout;
import com.veldelor.goods.util.DensityUtils;
import com.zxing.R;

import network.EvaluateApi;

import popup.NewCouponPopup;
import popup.InvitePopup;

import recycler.GridSpanSizeLookup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.LoginSuccessEvent;
import event.ShareEvent;

public class EvaluateResultActivity extends LoadDataBaseActivity {

    private ImageView iv_header_right;
    private EvaluateShareFragment shareFragment;
    private ShadowLayout shadow_layout;
    /**
     * Created lazily the first time share data qualifies for the invite popup, then reused for
     * later shows.
     */
    InvitePopup singleInvitePopup;
    NewCouponPopup newCouponPopup;

    private RecyclerView recycler_recommend_list;
    private EvaluateResultListAdapter resultListAdapter;


    /**
     * Each id defaults to 0 when the parameter bundle lacks it or is null; all six go unchanged
     * into the valuation request, and categoryId and brandId are also forwarded to the consign
     * screen.
     */
    private int categoryId;
    private int secondCategoryId;
    private int brandId;
    private long seriesId;
    private long sizeId;
    private long degreeId;

    /**
     * Stays null until a valuation response carries data; the share callback and the consign click
     * both check it before use.
     */
    private EvaluateResultDataBean resultDataBean;

    @Override
    protected boolean enableSlide() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_result;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Registration must come before any event can arrive, and it is paired with unregister in
        // onDestroy so the bus drops its reference to the finished activity.
        EventBus.getDefault().register(this);
        if (getParam() != null) {
            categoryId = getParam().getInt("categoryId", 0);
            secondCategoryId = getParam().getInt("secondCategoryId", 0);
            brandId = getParam().getInt("brandId", 0);
            seriesId = getParam().getLong("seriesId", 0);
            sizeId = getParam().getLong("sizeId", 0);
            degreeId = getParam().getLong("degreeId", 0);
        }
    }

    @Override
    public void initView() {
        super.initView();
        findView(R.id.iv_header_back, ImageView.class).setOnClickListener(this);
        findView(R.id.tv_header_title, TextView.class).setText("估价结果");
        iv_header_right = findView(R.id.iv_header_right, ImageView.class);
        iv_header_right.setVisibility(View.VISIBLE);
        iv_header_right.setImageResource(R.mipmap.icon_header_upload_right);
        iv_header_right.setOnClickListener(this);

        shadow_layout = findView(R.id.shadow_layout, ShadowLayout.class);

        findView(R.id.tv_evaluate_confirm, TextView.class).setOnClickListener(this);

        recycler_recommend_list = findView(R.id.recycler_recommend_list, RecyclerView.class);
        recycler_recommend_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        resultListAdapter = new EvaluateResultListAdapter();
        recycler_recommend_list.setAdapter(resultListAdapter);
        // A 3-column grid; per-item span sizes come from a lookup built over the same adapter and
        // manager, so rows can take more than one column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recycler_recommend_list.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(resultListAdapter, gridLayoutManager));

        resultListAdapter.setOnItemClickListener(new EvaluateResultListAdapter.OnItemClickListener() {
            @Override
            public void onQuestionClick() {
                showCommonRemind("乐转好卖价", "乐转好卖价根据历史销售综合数据得出，实际寄卖由您自主定价", "知道了", null, "", null);
            }
        });
    }

    @Override
    public void loadData(boolean isShowProgress) {
        super.loadData(isShowProgress);
        // The two requests are not chained, so neither callback may assume the other has finished.
        getEvaluateResult();
        getShareData();

    }

    private void getEvaluateResult() {
        EvaluateApi.getInstance().getEvaluateResult(categoryId, secondCategoryId, brandId, seriesId, sizeId, degreeId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                // On failure the progress dialog is hidden, the server message is toasted and the
                // load view shows its failed state.
                hideProcessDialog();
                makeToast(error.getMsg());
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject resultObject) {
                hideProcessDialog();

                resultDataBean = (EvaluateResultDataBean) resultObject.getData();
                if (resultDataBean == null) {
                    setLoadViewEmpty();
                    return;
                }
                // If the share data arrived first, the fragment already exists and gets the result
                // here; otherwise the share callback passes the result in when it creates the
                // fragment.
                if (shareFragment != null) {
                    shareFragment.setEvaluateResultData(resultDataBean, degreeId);
                }
                setLoadViewSuccess();
                resultListAdapter.setData(resultDataBean, degreeId);
                showNewCouponPopup(resultDataBean);
            }
        });
    }

    private void getShareData() {
        EvaluateApi.getInstance().getEvaluateShareData(new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {

            }

            @Override
            public void success(ResultObject resultObject) {
                // Share-data errors are ignored, so the share panel and invite popup simply never
                // appear when this request fails.
                EvaluateShareDataBean dataBean = (EvaluateShareDataBean) resultObject.getData();
                if (dataBean == null) return;
                iv_header_right.setVisibility(View.VISIBLE);
                // The first response creates the fragment and attaches it to share_content;
                // commitAllowingStateLoss avoids an exception if the state is already saved. Later
                // responses, such as the reload after login, update the existing fragment instead.
                if (shareFragment == null) {
                    shareFragment = EvaluateShareFragment.newInstance(dataBean);
                    getSupportFragmentManager().beginTransaction().replace(R.id.share_content, shareFragment).commitAllowingStateLoss();
                    if (resultDataBean != null) {
                        shareFragment.setEvaluateResultData(resultDataBean, degreeId);
                    }
                } else {
                    shareFragment.setEvaluateResultData(dataBean, resultDataBean, degreeId);
                }

                showInvitePopup(dataBean);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.iv_header_right:
                // Until share data has loaded there is no fragment to share from, so the user only
                // gets a wait message.
                if (shareFragment == null) {
                    makeToast("正在加载数据，请稍后");
                    break;
                }
                shareFragment.doShare();
                break;
            case R.id.tv_evaluate_confirm:
                // The early return calls the click tracker itself, so a logged-out tap is tracked
                // exactly once, like the other paths that reach the call at the end.
                if (!checkLogin()) {
                    showLoginRegisterDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Consigning needs both the evaluation id and the detail names, so the tap does
                // nothing until a result with a detail has loaded.
                if (resultDataBean != null && resultDataBean.getDetail() != null) {
                    EventTracker.trackClick(this, "寄卖此宝贝");
                    Bundle bundle = new Bundle();
                    bundle.putString("evaluateId", resultDataBean.getEvaluateId());
                    bundle.putInt("categoryId", categoryId);
                    bundle.putInt("brandId", brandId);

                    bundle.putString("brandImage", resultDataBean.getDetail().getImage());
                    bundle.putString("brandName", resultDataBean.getDetail().getBrandName());
                    bundle.putString("seriesName", resultDataBean.getDetail().getSeriesOrCategoryName());
                    bundle.putString("sizeName", resultDataBean.getDetail().getYardName());

                    gotoActivityWithBundle(PackOffSellAddProductActivity.class, bundle);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(ShareEvent event) {
        // Closes the invite popup once a share event reports success; failed or null events leave
        // it open.
        if (singleInvitePopup != null && event != null && event.isSuccess()) {
            singleInvitePopup.dismiss();
        }
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }
    public void showInvitePopup(EvaluateShareDataBean dataBean) {
        // No popup when getIsShare returns 1, and none for logged-out users; after a login the
        // reload calls this again and it can then appear.
        if (dataBean == null || 1 == dataBean.getIsShare()) {
            return;
        }
        if (checkLogin()) {

            // The popup is built once with the argument 4; if it is already showing, it is not
            // shown a second time.
            if (singleInvitePopup == null) {
                singleInvitePopup = new InvitePopup(this, 4);
            } else if (singleInvitePopup != null && singleInvitePopup.isShowing()) {
                return;
            }
            int xOffset = DensityUtils.dp2px(getApplicationContext(), 50);
            int yOffset = DensityUtils.dp2px(getApplicationContext(), 8);
            // Negative offsets move the popup left by 50dp and up by 8dp relative to the share
            // icon under it.
            singleInvitePopup.showAsDropDown(iv_header_right, -xOffset, -yOffset);
        }
    }

    public void showNewCouponPopup(EvaluateResultDataBean resultDataBean) {
        // The caller passes only non-null results, so only an empty tip image stops the popup
        // here.
        if (TextUtils.isEmpty(resultDataBean.getSellFirstTipImage())) {
            return;
        }
        // An existing popup is dismissed and then shown again; it keeps the image it was first
        // built with, because the image is passed in only when the field is null.
        if (newCouponPopup != null) {
            newCouponPopup.dismiss();
        }

        if (newCouponPopup == null) {
            newCouponPopup = new NewCouponPopup(this, resultDataBean.getSellFirstTipImage());
        } else if (newCouponPopup != null && newCouponPopup.isShowing()) {
            return;
        }

        newCouponPopup.show(shadow_layout);
    }

    @Subscribe
    public void onEventMainThread(LoginSuccessEvent event) {
        // Shows the dialog before reloading so the success and error callbacks, which hide it,
        // have one to hide; both requests run again under the new login state.
        showProcessDialog();
        loadData(true);
    }
}

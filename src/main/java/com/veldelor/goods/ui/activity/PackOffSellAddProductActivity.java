/*
 * Collects a product to sell off: its category, its brand and its required photos, with an
 * optional brokerage-return coupon, and submits it. Launch params either fix the brand, shown as a
 * read-only brand/series/size row, or leave it to an embedded brand-picker fragment whose callback
 * sets selectBrand. loadData fetches the category when only its id was passed, then queries the
 * coupon for the current category and brand. The commit button validates input and starts the
 * image upload in PublishProductImageSelectView. That view's listener hands the uploaded image
 * list to commitProductInfo, which posts everything and, on success, opens the to-be-sent page and
 * finishes. The activity also finishes when any event arrives on its EventBus2 channel.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.SellBrokerCouponBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.fragment.PackOffSellBrandFragment;
import com.veldelor.goods.ui.widget.PublishProductImageSelectView;
import com.veldelor.goods.ui.widget.dialog.CouponDialog;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.JsonUtil;
import com.veldelor.goods.util.NavigationUtil;
import com.veldelor.goods.util.ServiceCallHelper;
import com.veldelor.goods.weex.utils.GoToWeexPagerManager;

import api.CouponApi;

import network.ClothingTypeApi;
import network.PackSellApi;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import eventbus.EventBus2;
import eventbus.EventObserver;

import event.CategorySelectedEvent;
import event.RefreshEvent4;

public class PackOffSellAddProductActivity extends LoadDataBaseActivity implements PackOffSellBrandFragment.OnSelectBrandListener, EventObserver {
    private ImageView iv_header_left;
    private TextView tv_header_title, tv_header_right;
    private ScrollView s_content;
    private LinearLayout ll_remind;
    private TextView tv_remind_desc;
    private TextView tv_remind_look;
    private View v_split;
    private PublishProductImageSelectView imgSelector;
    private LinearLayout ll_container_return_brokerage;
    private LinearLayout ll_return_brokerage;
    private TextView tv_return_brokerage;
    private TextView iv_return_brokerage;

    private TextView tv_commit;
    private PackOffSellBrandFragment brandFragment;

    /**
     * Category to submit, taken from the "category" param or loaded by id in
     * loadCategoryDetailIfNeed; commitCheck refuses to submit while it is null.
     */
    private ClothingTypeBean selectType;
    private BrandBean mBrandBean;
    /**
     * Brand to submit, set by the picker fragment's onSelectBrand or built from brandId in
     * initSeriesBrand; commitCheck blocks submission while it is null.
     */
    private BrandBean selectBrand = null;

    /**
     * Ids from the launch params, used as fallbacks wherever selectType or selectBrand is still
     * null.
     */
    private int categoryId, brandId;
    private String seriesName, brandName, brandImage, sizeName;
    private boolean isAddProduct;

    private final int coupon_enable_icon_res = R.drawable.store_coupon_enable_icon;
    private final int coupon_disable_icon_res = R.drawable.store_coupon_disable_icon;
    /**
     * Coupon bound to the product; its id is sent as giftId, and 0 is sent when it is null.
     */
    private UserGiftBean userGift;
    /**
     * Last coupon response whose switch was on; it is set to null when the response is missing or
     * switched off.
     */
    private SellBrokerCouponBean sellBrokerCoupon;
    private String evaluateId;

    @Override
    public void beforeInitView() {
        // Without params every field keeps its default (0, null or false), so the brand fragment
        // is shown and no category is preselected.
        if (getParam() != null) {
            selectType = (ClothingTypeBean) getParam().getSerializable("category");
            evaluateId = getParam().getString("evaluateId", "");

            categoryId = getParam().getInt("categoryId", 0);
            brandId = getParam().getInt("brandId", 0);
            brandImage = getParam().getString("brandImage", "");
            brandName = getParam().getString("brandName", "");
            isAddProduct = TextUtils.isEmpty(brandName);
            seriesName = getParam().getString("seriesName", "");
            sizeName = getParam().getString("sizeName", "");
            mBrandBean = (BrandBean) getParam().getSerializable("BrandBean");
        }
        // Registration lets update() finish this screen; onDestroy removes it from the same
        // channel.
        EventBus2.channel("close_activiyt").register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_add_product_info;
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(R.string.title_activity_add_product);

        tv_header_right = findView(R.id.tv_header_right, TextView.class);
        tv_header_right.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ui_head_answer_write_icon, 0, 0, 0);
        tv_header_right.setBackgroundColor(0);
        tv_header_right.setOnClickListener(this);
        tv_header_right.setVisibility(View.VISIBLE);

        s_content = findView(R.id.s_content);
        ll_remind = findView(R.id.ll_remind);
        tv_remind_desc = findView(R.id.tv_remind_desc);
        tv_remind_look = findView(R.id.tv_remind_look);
        tv_remind_look.setOnClickListener(this);

        imgSelector = findView(R.id.imgSelector, PublishProductImageSelectView.class);

        v_split = findView(R.id.v_split);

        ll_container_return_brokerage = findView(R.id.ll_container_return_brokerage);
        ll_return_brokerage = findView(R.id.ll_return_brokerage);
        tv_return_brokerage = findView(R.id.tv_return_brokerage);
        iv_return_brokerage = findView(R.id.iv_return_brokerage);
        ll_return_brokerage.setOnClickListener(this);

        tv_commit = findView(R.id.tv_commit, TextView.class);
        tv_commit.setOnClickListener(this);

        // With no brand name passed, the user must pick a brand in the fragment; otherwise the
        // brand comes from the params and is only displayed.
        if (TextUtils.isEmpty(brandName)) {
            brandFragment = PackOffSellBrandFragment.newInstance(false, mBrandBean);
            brandFragment.setOnSelectBrandListener(this);
            if (selectType != null) {
                brandFragment.setCategoryId(selectType.getId());
                brandFragment.setCategoryName(selectType.getName());
            }
            // commitNow runs the transaction at once, so the fragment is attached before initView
            // returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_brand, brandFragment).commitNow();
        } else {
            initSeriesBrand();
        }
        // This is a no-op while selectType is null; loadCategoryDetailIfNeed calls it again once
        // the category has been fetched.
        initSelectImgs(selectType);
    }

    private void initSeriesBrand() {
        try {
            // selectBrand is created only for a positive id; otherwise it stays null and
            // commitCheck will ask for a brand.
            if (brandId > 0) {
                selectBrand = new BrandBean();
                selectBrand.setId(brandId);
            }
            final LinearLayout ll_brand = findView(R.id.ll_brand, LinearLayout.class);
            ll_brand.setVisibility(View.VISIBLE);
            ll_brand.setBackground(DensityUtils.createDrawable(getApplicationContext(), 0xFFF9F9F9, 1.0F, 0.0F, 0));

            ImageView imgLogo = findView(R.id.imgLogo, ImageView.class);
            ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(brandImage), imgLogo);

            final TextView tvBrand = findView(R.id.tvBrand, TextView.class);
            final TextView tvSeries = findView(R.id.tvSeries, TextView.class);
            final TextView tvSize = findView(R.id.tvSize, TextView.class);
            // Widths are known only after layout, so the texts are set in a one-shot global layout
            // listener that removes itself on first call.
            ll_brand.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ll_brand.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Space left for series plus size after 84dp is reserved; e.g. a 1000px row at
                    // density 3 gives 1000 - 252 = 748px, and a 100px size text caps the series at
                    // 648px.
                    int w = ll_brand.getWidth() - DensityUtils.dp2px(getApplicationContext(), 84);
                    tvBrand.setText(brandName);
                    tvSeries.setText(seriesName);
                    if (!TextUtils.isEmpty(sizeName)) {
                        // The separator is prepended to the field itself, which happens once
                        // because the listener has already been removed.
                        sizeName = " / " + sizeName;
                        tvSize.setText(sizeName);
                        int tw = DensityUtils.getTextWidth(tvSize.getPaint(), sizeName);
                        tvSeries.setMaxWidth(w - tw);
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Does nothing without a category, since the image slots and the hint text both come from it.
     */
    private void initSelectImgs(ClothingTypeBean clothingType) {
        if (clothingType == null) {
            return;
        }
        tv_remind_desc.setText(clothingType.getDesc());
        ll_remind.setVisibility(!TextUtils.isEmpty(clothingType.getDesc()) ? View.VISIBLE : View.GONE);
        imgSelector.setActivity(this);
        imgSelector.bindClothingType(null, clothingType);
        // This listener carries the submit flow: onStart shows progress, onSuccess passes the
        // uploaded images to commitProductInfo, and onFail hides progress and shows the error.
        imgSelector.setOnImageLoadListener(new PublishProductImageSelectView.ImageLoadListener() {
            @Override
            public void onSuccess(List<HashMap<String, String>> images) {
                commitProductInfo(images);
            }

            @Override
            public void onFail(ErrorBean error) {
                makeToast(error.getMsg());
                hideProcessDialog();
            }

            @Override
            public void onStart() {
                showProcessDialogMode();
            }
        });
    }

    @Override
    public void loadData(boolean isSilence) {
        loadCategoryDetailIfNeed();

        // The coupon check runs 100ms later on the header view's queue; if the category fetch has
        // not finished by then, it falls back to categoryId.
        iv_header_left.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkBrokerCoupon();
            }
        }, 100);
    }

    private void loadCategoryDetailIfNeed() {
        // The category is fetched only when an id was given without a category object; otherwise
        // the page is marked loaded at once.
        if (categoryId != 0 && selectType == null) {
            ClothingTypeApi.getInstance().getClothingTypeDetail(categoryId, new com.veldelor.goods.http.HttpCallback<ResultObject>(this) {
                @Override
                public void error(ErrorBean error) {
                    makeToast(error.getMsg());
                    setLoadViewFail();
                }

                @Override
                public void success(ResultObject resultObject) {
                    selectType = (ClothingTypeBean) resultObject.getData();
                    // A response without data shows the empty state and skips binding the image
                    // selector.
                    if (selectType == null) {
                        setLoadViewEmpty();
                        return;
                    }
                    if (selectType != null) {
                        if (brandFragment != null) {
                            brandFragment.setCategoryId(selectType.getId());
                            brandFragment.setCategoryName(selectType.getName());
                        }
                    }
                    initSelectImgs(selectType);
                    setLoadViewSuccess();
                }
            });
        } else {
            setLoadViewSuccess();
        }
    }

    private void checkBrokerCoupon() {
        // Both ids fall back to the launch params, so the check works before a brand is picked or
        // a category is loaded.
        int categoryID = selectType != null ? selectType.getId() : categoryId;
        int brandID = selectBrand != null ? selectBrand.getId() : brandId;
        CouponApi.getInstance().getSellBrokerCoupon(categoryID, brandID, new HttpCallback<SellBrokerCouponBean>(this) {
            @Override
            public void onSuccess(Result<SellBrokerCouponBean> result) {
                SellBrokerCouponBean sellBrokerCoupon = result.getData();
                // A null response or a switch value of 0 clears the coupon state and hides the
                // coupon row and the divider.
                if (sellBrokerCoupon != null && sellBrokerCoupon.getSwitchOn() != 0) {
                    PackOffSellAddProductActivity.this.sellBrokerCoupon = sellBrokerCoupon;
                    UserGiftBean couponInfo = PackOffSellAddProductActivity.this.sellBrokerCoupon.getBestCouponInfo();
                    // The best coupon is preselected only when the response also says a coupon
                    // exists.
                    boolean isExistCouponInfo = couponInfo != null && PackOffSellAddProductActivity.this.sellBrokerCoupon.isExistCoupon();
                    PackOffSellAddProductActivity.this.userGift = isExistCouponInfo ? couponInfo : null;
                    setBrokerGift();
                    // With auto-send on, the coupon in getCouponInfo is shown in a CouponDialog.
                    if (PackOffSellAddProductActivity.this.sellBrokerCoupon != null && PackOffSellAddProductActivity.this.sellBrokerCoupon.isAutoSend() && PackOffSellAddProductActivity.this.sellBrokerCoupon.getCouponInfo() != null) {
                        showGetReturnBrokerageDialog(PackOffSellAddProductActivity.this.sellBrokerCoupon.getCouponInfo());
                    }
                } else {
                    PackOffSellAddProductActivity.this.sellBrokerCoupon = null;
                    PackOffSellAddProductActivity.this.userGift = null;
                    v_split.setVisibility(View.INVISIBLE);
                    ll_container_return_brokerage.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Blocks repeated submissions while a request is in flight; both callbacks reset it.
     */
    private boolean isCommitting = false;

    private void commitProductInfo(List<HashMap<String, String>> images) {
        if (isCommitting) {
            return;
        }
        isCommitting = true;
        long giftId = userGift != null ? userGift.getId() : 0;
        // Uploaded image maps are sent to the server as one JSON string.
        String paths = JsonUtil.toJson(images);
        PackSellApi.getInstance().commitProduct(giftId, selectType.getId(), selectBrand.getId()
                , selectBrand.getExtName(), paths, "", evaluateId, new com.veldelor.goods.http.HttpCallback<ResultObject>(this) {
                    @Override
                    public void error(ErrorBean error) {
                        isCommitting = false;
                        hideProcessDialog();
                        makeToast(error.getMsg());
                    }

                    @Override
                    public void success(ResultObject resultObject) {
                        // On success: persist the brand choice, post refresh events, open the
                        // to-be-sent page with argument 1, then finish this screen.
                        isCommitting = false;
                        hideProcessDialog();
                        makeToast("提交成功，赶紧免费预约顺丰寄出宝贝吧！");
                        saveSelectBrand();
                        EventBus.getDefault().post(new RefreshEvent4());
                        EventBus.getDefault().post(new CategorySelectedEvent(true));
                        GoToWeexPagerManager.INSTANCE.gotoBeSent(PackOffSellAddProductActivity.this, 1);
                        AppManager.getInstance().finishActivity(PackOffSellAddProductActivity.this);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored entirely, including by the image selector.
        if (data == null) {
            return;
        }
        // Image picker results are forwarded first; the selector matches its own request codes.
        if (imgSelector != null) {
            imgSelector.onActivityResult(requestCode, resultCode, data);
        }
        // Request code 1 is the coupon picker opened from ll_return_brokerage; a missing "gift"
        // extra leaves userGift null, and setBrokerGift then shows the count or the disabled
        // state.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            userGift = (UserGiftBean) data.getSerializableExtra("gift");
            setBrokerGift();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_header_right:
                ServiceCallHelper.callService(getApplicationContext(), null, null, 3);
                break;
            case R.id.tv_remind_look: {
                long cid = selectType != null ? selectType.getId() : categoryId;
                EventTracker.trackReturnBrokerage(cid);
                NavigationUtil.gotoCategory(PackOffSellAddProductActivity.this, cid);
                break;
            }
            case R.id.tv_commit:
                commitCheck();
                break;
            case R.id.ll_return_brokerage: {
                // These locals shadow the fields and fall back to them when no category or brand
                // object exists yet.
                int categoryId = selectType != null ? selectType.getId() : this.categoryId;
                int brandId = selectBrand != null ? selectBrand.getId() : this.brandId;
                Intent it = new Intent(PackOffSellAddProductActivity.this, SelectReturnBrokerageActivity.class);
                Bundle bd = new Bundle();
                bd.putInt("categoryId", categoryId);
                bd.putInt("brandId", brandId);
                // The current coupon id, or 0, is passed so the picker can mark the selected one.
                bd.putLong("selectGiftId", userGift != null ? userGift.getId() : 0);
                it.putExtra("param", bd);
                startActivityForResult(it, 1);
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Checks run in order: category, then brand, then an optional reminder about unused coupons,
     * and only then commit().
     */
    private void commitCheck() {
        if (selectType == null) {
            makeToast("请选择品类");
            return;
        }
        if (selectBrand == null) {
            makeToast("请补充品牌");
            return;
        }
        if (userGift != null) {
            EventTracker.trackEvent(null, "确定返佣券");
        }
        EventTracker.trackCommit();
        // Coupons are available but none is chosen: the first dialog button scrolls the content to
        // the bottom, and the second submits without a coupon.
        if (sellBrokerCoupon != null && sellBrokerCoupon.getQuantity() > 0 && userGift == null) {
            showCommonRemind(null, "您有返佣券未使用，确定不绑定该商品吗？", "再想想", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    s_content.fullScroll(View.FOCUS_DOWN);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, "暂不绑定", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    commit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            commit();
        }
    }

    /**
     * The image selector reports a tip when a required image is missing; uploadNext starts the
     * upload, whose success callback reaches commitProductInfo.
     */
    private void commit() {
        String tip = imgSelector.getMissingRequiredTip();
        if (!TextUtils.isEmpty(tip)) {
            makeToast(tip);
            return;
        }
        imgSelector.uploadNext();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus2.channel("close_activiyt").unregister(this);
    }

    private void saveSelectBrand() {
        // Only the picker fragment stores brand choices, so a brand fixed by the launch params is
        // not saved.
        if (selectBrand != null && brandFragment != null) {
            brandFragment.saveSelectBrand();
        }
    }

    @Override
    public void onSelectBrand(BrandBean brand, boolean isAdd) {
        selectBrand = brand;
        if (isAdd) {
            EventTracker.trackEvent(PackOffSellAddProductActivity.this, "使用添加过的品牌");
        }
        checkBrokerCoupon();
    }

    /**
     * Three display states: a chosen coupon in bold, a count of available coupons (e.g. 3 gives a
     * bold "3" before the label), or empty text with the disabled icon.
     */
    private void setBrokerGift() {
        if (userGift != null) {
            tv_return_brokerage.setText(userGift.getToolCompress());
            tv_return_brokerage.setCompoundDrawablesWithIntrinsicBounds(0, 0, coupon_enable_icon_res, 0);
            tv_return_brokerage.getPaint().setFakeBoldText(true);
            iv_return_brokerage.setVisibility(userGift.getSelected() == 1 ? View.VISIBLE : View.GONE);
        } else if (sellBrokerCoupon != null && sellBrokerCoupon.getQuantity() > 0) {
            String content = "<b>" + sellBrokerCoupon.getQuantity() + "</b> 张可用";
            tv_return_brokerage.setText(Html.fromHtml(content));
            tv_return_brokerage.setCompoundDrawablesWithIntrinsicBounds(0, 0, coupon_enable_icon_res, 0);
            tv_return_brokerage.getPaint().setFakeBoldText(false);
            iv_return_brokerage.setVisibility(View.GONE);
        } else {
            tv_return_brokerage.setText("");
            tv_return_brokerage.setCompoundDrawablesWithIntrinsicBounds(0, 0, coupon_disable_icon_res, 0);
            iv_return_brokerage.setVisibility(View.GONE);
        }
        // The divider and the coupon row are made visible in every branch; only the no-coupon
        // response in checkBrokerCoupon hides them.
        v_split.setVisibility(View.VISIBLE);
        ll_container_return_brokerage.setVisibility(View.VISIBLE);
    }

    private void showGetReturnBrokerageDialog(UserGiftBean gift) {
        if (gift == null) {
            return;
        }
        CouponDialog dialog = new CouponDialog(this, gift);
        dialog.show();
    }

    @Override
    public void update(Object event) {
        finish();
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }
}

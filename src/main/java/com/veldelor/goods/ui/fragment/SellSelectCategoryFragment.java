/*
 * Builds the sell-category picker: loadData fetches the category list, and only on success asks
 * for the user's C2C rank, whose callback runs setValue to filter the list and hand it to the
 * AutoWrapView grid. A broker-coupon check runs alongside and may open a coupon dialog. Item
 * clicks go through onStartSell, which routes by login state, category type and the rank's apply
 * status. Login and C2C-apply events reload the rank through the same setValue path. The filtered
 * list is also published to ClothingTypeCache and cleared again in onDestroy.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.C2CRankBean;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.LocalCacheClothingType;
import com.veldelor.goods.bean.SellBrokerCouponBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.SimpleRequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.ui.activity.ApplyC2CSellActivity;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.PackOffSellAddProductActivity;
import com.veldelor.goods.ui.activity.PublishProductActivity;
import com.veldelor.goods.ui.activity.onekeysell.OneKeySellActivity;
import com.veldelor.goods.ui.BackgroundTask;
import com.veldelor.goods.ui.ClothingTypeCache;
import com.veldelor.goods.ui.widget.AutoWrapView;
import com.veldelor.goods.ui.widget.dialog.CouponDialog;
import com.veldelor.goods.util.ThreadUtil;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.R;

import network.ClothingTypeApi;
import network.UserApi;
import com.veldelor.goods.service.ConversionApi;

import api.CouponApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.LoginSuccessEvent;
import event.C2CApplyEvent;

public class SellSelectCategoryFragment extends LoadDataBaseFragment {

    private String entrance;
    private LayoutInflater inflater;
    private AutoWrapView awv_sell_categories;
    private LinearLayout ll_bottom;
    private TextView tv_one_key_sell;

    private List<ClothingTypeBean> types, copyTypes;
    private C2CRankBean c2CRank;
    /**
     * Category id to drawable resource used as each item's thumbnail; the empty map is replaced in
     * initResource by the shared map from ClothingTypeCache.
     */
    private Map<Integer, Integer> RES_MAP = new HashMap<>();//id,res
    private int IMG_DEFAULT = R.mipmap.icon_default;
    private int IMG_TGA_CAN_APPLY_C2C = R.mipmap.ic_tag_can_apply_c2c;
    private int IMG_TAG_APPLYING_C2C = R.mipmap.ic_tag_applying_c2c;

    /**
     * The entrance string is kept on the field rather than in the arguments bundle and is only
     * read by trackView.
     */
    public static SellSelectCategoryFragment newInstance(String entrance) {
        Bundle args = new Bundle();
        SellSelectCategoryFragment fragment = new SellSelectCategoryFragment();
        fragment.setArguments(args);
        fragment.entrance = entrance;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sell_select_category;
    }

    // 卖家埋点---------------------------------s
    private void auditstep1(ClothingTypeBean typeBean, String remark) {
        // A null category is tracked with an empty tab name rather than skipped.
        String tabName = "";
        if (typeBean != null)
            tabName = typeBean.getName();
        EventTracker.trackSellCategoryClick(tabName, remark);
    }

    // 卖家埋点---------------------------------e

    @Override
    public void beforeInitView() {
        // Registration here pairs with the unregister in onDestroy, so both onEventMainThread
        // handlers are live for the fragment's whole life.
        EventBus.getDefault().register(this);
        // Must run before any item is generated, since generateItemView reads RES_MAP for every
        // thumbnail.
        initResource();
    }

    @Override
    public void initView() {
        super.initView();

        inflater = LayoutInflater.from(getContext());
        awv_sell_categories = findView(R.id.awv_sell_categories, AutoWrapView.class);

        tv_one_key_sell = (TextView) findView(R.id.tv_one_key_sell);
        tv_one_key_sell.setOnClickListener(this);
        ll_bottom = (LinearLayout) findView(R.id.ll_bottom);
        // Installs the item factory and click listener before any data arrives; the grid is only
        // filled later by setValue.
        initCategoryChooses();
        trackView();
        // A missing user counts as a new seller, so the bottom bar starts hidden until setValue
        // recomputes it after the rank loads.
        ll_bottom.setVisibility(isNewSeller() ? View.GONE : View.VISIBLE);
    }

    private void trackView() {
        EventTracker.trackSellCategoryView(entrance);
    }

    @Override
    public void loadData(boolean refresh) {
        // The rank request is chained inside this callback, so on this path setValue always runs
        // with types already set.
        ClothingTypeApi.getInstance().getClothingTypes(
                new SimpleRequestListener<ResultObject>() {

                    @Override
                    public void onSuccess(ResultObject result) {
                        types = (List<ClothingTypeBean>) result.getData();
                        loadUserC2CRank();
                        // Caching starts after the rank request is sent, so the cache write does
                        // not delay the grid.
                        cacheClothingTypesToLocal(types);
                    }
                }
        );

        // Independent of the category request and sent at once; it returns early when nobody is
        // logged in.
        checkBrokerCoupon();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the one-key-sell button is handled; a logged-out user gets the login dialog from
        // the hosting BaseActivity instead.
        if (v.getId() == R.id.tv_one_key_sell) {
            if (checkLogin()) {
                gotoActivity(OneKeySellActivity.class);
                EventTracker.trackOneKeySellClick(this);
            } else {
                FragmentActivity activity = getActivity();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showLoginRegisterDialog();
                }
            }
        }
        // Runs for every click, including the logged-out branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Deletion runs on a background thread and reads getContext there, returning quietly if
        // the fragment has already lost it.
        clearTakePicFile();
        // Clears the shared list that setValue published so no stale categories remain after this
        // screen.
        ClothingTypeCache.Instance.getInstance().setTypes(null);
    }

    //event
    @Subscribe
    public void onEventMainThread(LoginSuccessEvent event) {
        // The progress dialog is hidden by loadUserC2CRank's success or error callback; the coupon
        // check is repeated because before login it returned without a request.
        showProcessDialogMode();
        loadUserC2CRank();
        checkBrokerCoupon();
    }

    @Subscribe
    public void onEventMainThread(C2CApplyEvent event) {
        showProcessDialogMode();
        loadUserC2CRank();
    }

    private void checkBrokerCoupon() {
        if (!checkLogin())
            return;
        CouponApi.getInstance().getSellBrokerCoupon(0, 0, new HttpCallback<SellBrokerCouponBean>(this) {
            @Override
            public void onSuccess(Result<SellBrokerCouponBean> result) {
                SellBrokerCouponBean info = result.getData();
                // No data or a zero switch stops here; the dialog opens only when autoSend is set
                // and coupon info is present.
                if (info == null || info.getSwitchOn() == 0)
                    return;
                if (info.isAutoSend() && info.getCouponInfo() != null) {
                    showGetReturnBrokerageDialog(info.getCouponInfo());
                }
            }
        });
    }

    private void initResource() {
        RES_MAP = ClothingTypeCache.Instance.getInstance().getResMap();
    }

    private void cacheClothingTypesToLocal(final List<ClothingTypeBean> types) {
        doTask(new BackgroundTask() {
            @Override
            public boolean exe() {
                LocalCacheClothingType localC = new LocalCacheClothingType(types);
                // Stored under the key "clothingTypes" with a lifetime of four DateUtil.DAY units
                // cast to int.
                CacheManager.getInstance().put("clothingTypes", localC, (int) DateUtil.DAY * 4);
                return false;
            }
        });
    }

    private void clearTakePicFile() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Context con = getContext();
                if (con == null) return;
                // Clears the app-specific pictures directory one level deep: plain files are
                // deleted, and each subdirectory has its direct children deleted before the
                // directory itself.
                File file = con.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (file != null) {
                    File[] fArr = file.listFiles();
                    if (fArr.length > 0) {
                        for (File f : fArr) {
                            if (f.isFile()) {
                                f.delete();
                            } else {
                                File[] cFArr = f.listFiles();
                                if (cFArr.length > 0) {
                                    for (File cF : cFArr) {
                                        cF.delete();
                                    }
                                }
                                f.delete();
                            }
                        }
                    }
                }
            }
        });
    }

    private void initCategoryChooses() {
        // AutoWrapView asks this factory for each item's view and reports taps back through the
        // listener, which all funnel into onStartSell.
        awv_sell_categories.setOnGetView(new AutoWrapView.ItemViewFactory<ClothingTypeBean>() {
            @Override
            public View createItemView(int position, final ClothingTypeBean clothingTypeBean) {
                return generateItemView(position, clothingTypeBean);
            }
        });

        awv_sell_categories.setOnItemClickListener(new AutoWrapView.OnItemClickListener<ClothingTypeBean>() {
            @Override
            public void onItemClick(View v, final int position, final ClothingTypeBean clothingTypeBean) {
                onStartSell(clothingTypeBean);
            }
        });
    }

    private View generateItemView(int position, final ClothingTypeBean clothingTypeBean) {
        View itemView = inflater.inflate(R.layout.item_category, null, false);
        final ImageView iv_thumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
        final ImageView img = itemView.findViewById(R.id.iv_img);
        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        ImageView iv_tag = (ImageView) itemView.findViewById(R.id.iv_tag);
        View iv_disable = itemView.findViewById(R.id.iv_disable);


        // The remote image load is posted to the item view's queue, so it runs after this method
        // returns the built view.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                String imgUrl = AppConfig.baseConfig.getImageUrlMin(clothingTypeBean.getImage());
                ImageLoader.load(imgUrl, img, true);
            }
        });

        // Example: an id missing from RES_MAP leaves resId at 0, and a mapped value of 0 or below
        // does the same, so both fall back to IMG_DEFAULT.
        int resId = 0;
        if (RES_MAP.containsKey(clothingTypeBean.getId())) {
            resId = RES_MAP.get(clothingTypeBean.getId());
        }
        if (resId <= 0) {
            resId = IMG_DEFAULT;
        }

        iv_thumb.setImageResource(resId);
        tv_title.setText(clothingTypeBean.getNameByCount(itemView.getContext()));

        // Non-C2C categories never show a tag or the disabled overlay; for C2C ones both depend on
        // c2CRank, and a null rank hides both.
        if (!clothingTypeBean.isC2c()) {//平台货源
            iv_disable.setVisibility(View.GONE);
            iv_tag.setVisibility(View.GONE);
        } else {
            //角标
            if (c2CRank != null && c2CRank.isCanApplyC2C()) {
                // Can-apply is tested first, so it wins when the rank reports both can-apply and
                // applying.
                iv_tag.setImageResource(IMG_TGA_CAN_APPLY_C2C);
                iv_tag.setVisibility(View.VISIBLE);
            } else if (c2CRank != null && c2CRank.isApplyingC2C()) {
                iv_tag.setImageResource(IMG_TAG_APPLYING_C2C);
                iv_tag.setVisibility(View.VISIBLE);
            } else {
                iv_tag.setVisibility(View.GONE);
            }

            //禁用标签
            iv_disable.setVisibility(c2CRank != null && c2CRank.isDisable() ? View.VISIBLE : View.GONE);
        }
        return itemView;
    }

    private boolean isNewSeller() {
        UserBean user = AppConfig.user;
        return user == null || user.isNewSellUser();
    }

    private void onStartSell(final ClothingTypeBean clothingTypeBean) {

        String remark = "";

        // Login is checked before the id test, so a logged-out tap is tracked with the "未登录"
        // remark even for an invalid category.
        if (!UserPrefs.isLoggedIn()) {
            auditstep1(clothingTypeBean, "未登录");
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showLoginRegisterDialog();
            }
            return;
        }

        // Ids of zero or below are ignored with no navigation and no tracking.
        if (clothingTypeBean.getId() <= 0)
            return;

        Bundle b = new Bundle();
        b.putSerializable("category", clothingTypeBean);

        // Non-C2C categories skip every rank check and open the add-product screen with the
        // category in the bundle.
        if (!clothingTypeBean.isC2c()) {//平台货源
            auditstep1(clothingTypeBean, remark);
            gotoActivityWithBundle(PackOffSellAddProductActivity.class, b);
            return;
        }

        // A C2C tap before the rank has loaded does nothing and is not tracked.
        if (c2CRank == null) return;

        // Statuses 2, 4 and 100 open PublishProductActivity with the category and applyText; 1
        // opens the apply screen with isApply true; 0 opens it with isApply false only when
        // isCanApplyC2c holds, otherwise a reminder; 3 and 5 show the reject and expired
        // reminders. Any other value navigates nowhere but is still tracked.
        switch (c2CRank.getApplyStatus()) {
            case 1:
                remark = "没有c2c权限";
                Bundle pendingApplyBundle = new Bundle();
                pendingApplyBundle.putString("imgUrl", c2CRank.getC2cApplyImage());
                pendingApplyBundle.putBoolean("isApply", true);
                gotoActivityWithBundle(ApplyC2CSellActivity.class, pendingApplyBundle);
                break;
            case 0:
                remark = "没有c2c权限";
                if (c2CRank.isCanApplyC2c()) {
                    Bundle applyBundle = new Bundle();
                    applyBundle.putString("imgUrl", c2CRank.getC2cApplyImage());
                    applyBundle.putBoolean("isApply", false);
                    gotoActivityWithBundle(ApplyC2CSellActivity.class, applyBundle);
                } else {
                    showCommonRemind(null, c2CRank.getErrTypeNoPermission(), "知道了", null, null, null);
                }
                break;
            case 2:
                b.putString("applyText", c2CRank.getApplyText());
                gotoActivityWithBundle(PublishProductActivity.class, b);
                break;
            case 3:
                remark = "没有c2c权限";
                showCommonRemind(null, c2CRank.getErrTypeReject(), "知道了", null, null, null);

                break;
            case 4:
                b.putString("applyText", c2CRank.getApplyText());
                gotoActivityWithBundle(PublishProductActivity.class, b);
                break;
            case 5:
                remark = "没有c2c权限";
                showCommonRemind(null, c2CRank.getErrTypeExpired(), "知道了", null, null, null);

                break;
            case 100:
                b.putString("applyText", c2CRank.getApplyText());
                gotoActivityWithBundle(PublishProductActivity.class, b);
                break;

        }

        // Every C2C branch reaching here is tracked once, with "没有c2c权限" for statuses 0, 1, 3 and
        // 5 and an empty remark for the publishing statuses.
        auditstep1(clothingTypeBean, remark);

    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    private void loadUserC2CRank() {
        ConversionApi.getInstance().getC2CRank(
                new com.veldelor.goods.http.HttpCallback<ResultObject>(this) {
                    @Override
                    public void success(ResultObject resultObject) {
                        // The dialog is hidden first; the new rank then rebuilds the whole grid,
                        // because tag and overlay state is only read when item views are
                        // generated.
                        hideProcessDialog();
                        c2CRank = (C2CRankBean) resultObject.getData();
                        setValue();
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        // The previous c2CRank is kept, so the grid, if already shown, stays on
                        // the old rank state.
                        setLoadViewFail();
                        hideProcessDialog();
                        makeToast(errorBean.getMsg());
                    }
                });
    }

    private void setValue() {
        // Filters a copy so the full server list in types stays intact for later rank reloads.
        // Until the category list arrives there is nothing to show; its callback loads the rank again.
        if (types == null) return;
        copyTypes = new ArrayList<>();
        copyTypes.addAll(types);

        // Example: with isCanDisplayC2c true but getIsC2C false, a new seller gets only non-C2C
        // categories, while an existing seller sees all of them; a null rank always hides C2C
        // ones.
        boolean isShowC2CType = c2CRank != null && c2CRank.isCanDisplayC2c()
                && (c2CRank.getIsC2C() || !isNewSeller());

        if (!isShowC2CType) {
            List<ClothingTypeBean> tempList = new ArrayList<>();
            for (ClothingTypeBean type : copyTypes) {
                if (!type.isC2c()) tempList.add(type);
            }
            copyTypes = tempList;
        }

        // Recomputed here because a login event can change AppConfig.user after initView ran.
        ll_bottom.setVisibility(isNewSeller() ? View.GONE : View.VISIBLE);

        // The shared cache receives the filtered list, not the full server list in types.
        ClothingTypeCache.Instance.getInstance().setTypes(copyTypes);
        awv_sell_categories.setData(copyTypes);

        setLoadViewSuccess();
    }

    private void showGetReturnBrokerageDialog(UserGiftBean couponInfo) {
        // A detached fragment has no activity to host the dialog, so the coupon is silently not
        // shown.
        if (couponInfo == null || getActivity() == null) return;
        CouponDialog dialog = new CouponDialog(getActivity(), couponInfo);
        dialog.show();
    }

}

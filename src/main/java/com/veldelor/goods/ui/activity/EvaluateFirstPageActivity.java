/*
 * Builds the valuation entry screen. loadData fires two independent requests: the category list,
 * which drives the load view, and the share data, whose failure is ignored. Categories are drawn
 * in an AutoWrapView: each tile takes a local background from RES_MAP by type id and a remote
 * icon, and tapping a tile opens brand selection. Share data, when present, puts an
 * EvaluateShareFragment into the content frame, shows the header share icon and may pop up the
 * invite popup. A successful ShareEvent on EventBus closes that popup and updates the fragment.
 * Registration happens in beforeInitView and is undone in onDestroy.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.EvaluateCategoryBean;
import com.veldelor.goods.bean.EvaluateShareDataBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.fragment.EvaluateShareFragment;
import com.veldelor.goods.ui.widget.AutoWrapView;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import network.EvaluateApi;

import popup.InvitePopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.ShareEvent;

public class EvaluateFirstPageActivity extends LoadDataBaseActivity {

    private AutoWrapView awv_evaluate_categories;
    private ImageView iv_header_right;
    /**
     * Type id to local background drawable, filled once by initResource before the views are
     * built. Ids that are missing fall back to IMG_DEFAULT.
     */
    private Map<Integer, Integer> RES_MAP = new HashMap<>();
    private EvaluateShareFragment shareFragment;
    private List<EvaluateCategoryBean> categoryBeanList;
    private int IMG_DEFAULT = R.mipmap.icon_default;

    @Override
    protected boolean enableSlide() {
        return false;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Paired with the unregister in onDestroy so the bus does not keep a reference to a
        // destroyed activity.
        EventBus.getDefault().register(this);
        initResource();
    }

    @Override
    public void initView() {
        super.initView();
        findView(R.id.iv_back, ImageView.class).setOnClickListener(this);
        findView(R.id.tv_title_text, TextView.class).setText("估价");
        // The header icon uses an id from com.zxing.R, and onClick matches that same id.
        iv_header_right = findView(com.zxing.R.id.iv_header_right, ImageView.class);
        iv_header_right.setImageResource(R.mipmap.icon_evaluate_header_right);
        iv_header_right.setOnClickListener(this);

        awv_evaluate_categories = findView(R.id.awv_evaluate_categories, AutoWrapView.class);
        awv_evaluate_categories.setOnGetView(new AutoWrapView.ItemViewFactory<EvaluateCategoryBean>() {
            @Override
            public View createItemView(int position, final EvaluateCategoryBean bean) {
                return generateItemView(position, bean);
            }
        });
        awv_evaluate_categories.setOnItemClickListener(new AutoWrapView.OnItemClickListener<EvaluateCategoryBean>() {
            @Override
            public void onItemClick(View source, int position, EvaluateCategoryBean data) {
                EventTracker.trackCategoryClick(EvaluateFirstPageActivity.this, data.getTypeName());
                Bundle bundle = new Bundle();
                // The bundle passes the tapped category's id and name to
                // EvaluateSelectBrandActivity, plus isSelect=true.
                bundle.putInt("categoryId", data.getTypeId());
                bundle.putString("categoryName", data.getTypeName());
                bundle.putBoolean("isSelect", true);
                gotoActivityWithBundle(EvaluateSelectBrandActivity.class, bundle);
            }
        });
    }

    private View generateItemView(final int position, final EvaluateCategoryBean bean) {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Inflating with a null parent drops the item root's layout params; placement is left to
        // AutoWrapView.
        View convertView = inflater.inflate(R.layout.item_evaluatefp_category, null, false);

        ImageView iv_evaluatefp_category_color = (ImageView) convertView.findViewById(R.id.iv_evaluatefp_category_color);
        final ImageView iv_evaluatefp_category_icon = (ImageView) convertView.findViewById(R.id.iv_evaluatefp_category_icon);
        TextView tv_evaluatefp_category_name = (TextView) convertView.findViewById(R.id.tv_evaluatefp_category_name);
        final EvaluateCategoryBean categoryBean = bean;

        // Posting moves the remote icon load to a later main-thread pass instead of running it
        // while the item is being created.
        convertView.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(categoryBean.getTypeImage()),
                        iv_evaluatefp_category_icon, true);
            }
        });
        // res stays 0 for unmapped ids, and the check below treats 0 as absent. For example, id 8
        // gets its mapped drawable, while id 9 gets IMG_DEFAULT.
        int res = 0;
        if (RES_MAP.containsKey(bean.getTypeId())) {
            res = RES_MAP.get(bean.getTypeId());
        }
        iv_evaluatefp_category_color.setImageResource(res > 0 ? res : IMG_DEFAULT);
        tv_evaluatefp_category_name.setText(bean.getNameByCount(getApplicationContext()));
        return convertView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_evaluate_firstpage;
    }

    @Override
    public String getPageTitle() {
        return "估价";
    }

    @Override
    public void loadData(boolean isManual) {
        super.loadData(isManual);
        // Neither request waits for the other; only the category result sets empty, success or
        // fail.
        getEvaluateCategories();
        getShareData();
    }

    private void getEvaluateCategories() {
        EvaluateApi.getInstance().getCategories(new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject object) {
                // An empty result shows the empty view and skips setData, so tiles already drawn
                // are not cleared.
                categoryBeanList = (List<EvaluateCategoryBean>) object.getData();
                if (ListUtils.isEmpty(categoryBeanList)) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                    awv_evaluate_categories.setData(categoryBeanList);
                }
            }

            @Override
            public void error(ErrorBean error) {
                setLoadViewFail();
            }
        });
    }

    private void getShareData() {
        EvaluateApi.getInstance().getShareData(new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject object) {
                final EvaluateShareDataBean dataBean = (EvaluateShareDataBean) object.getData();
                // Without share data, the fragment, the header icon and the popup are all left
                // untouched.
                if (dataBean == null) {
                    return;
                }
                iv_header_right.setVisibility(View.VISIBLE);
                shareFragment = EvaluateShareFragment.newInstance(dataBean);
                // replace swaps out any earlier share fragment. commitAllowingStateLoss lets a
                // late callback commit after the state has been saved, where commit() would throw.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_evaluatefp_content, shareFragment)
                        .commitAllowingStateLoss();

                showInvitePopup(dataBean);
            }

            @Override
            public void error(ErrorBean error) {

            }
        });
    }

    private void initResource() {
        RES_MAP.put(78, R.mipmap.icon_category_1);
        RES_MAP.put(8, R.mipmap.icon_category_cake);
        RES_MAP.put(287, R.mipmap.icon_category_bag);
        RES_MAP.put(153, R.mipmap.icon_category_10);
        RES_MAP.put(154, R.mipmap.icon_category_ring);
        RES_MAP.put(330, R.mipmap.icon_category_necklace);
        RES_MAP.put(434, R.mipmap.icon_category_shoe);
        RES_MAP.put(520, R.mipmap.icon_category_hairpin);
        RES_MAP.put(597, R.mipmap.icon_category_clothes);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().toLogin(this);
                break;
            case com.zxing.R.id.iv_header_right:
                // shareFragment stays null until the share data has arrived, so an early tap only
                // shows a wait toast.
                if (shareFragment != null) {
                    shareFragment.doShare();
                } else {
                    makeToast("正在加载数据，请稍后");
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(ShareEvent event) {
        // Only successful share events act, and the popup is null if it was never shown.
        if (singleInvitePopup != null && event != null && event.isSuccess()) {
            singleInvitePopup.dismiss();
            if (shareFragment != null) {
                shareFragment.updateShareData(event.isSuccess());
            }
        }
    }

    InvitePopup singleInvitePopup;

    /**
     * Shows the popup only when getIsShare() is not 1 and checkLogin() passes. One InvitePopup is
     * created and reused on later calls.
     */
    public void showInvitePopup(EvaluateShareDataBean dataBean) {
        if (dataBean != null && 1 != dataBean.getIsShare()) {

            if (!checkLogin()) {
                return;
            }

            if (singleInvitePopup == null) {
                singleInvitePopup = new InvitePopup(EvaluateFirstPageActivity.this, 4);
            }
            // The dp offsets are converted to pixels and negated, which shifts the drop-down 50dp
            // left and 8dp up from its default spot under the icon.
            int offsetX = DensityUtils.dpToPx(getApplicationContext(), 50);
            int offsetY = DensityUtils.dpToPx(getApplicationContext(), 8);
            singleInvitePopup.showAsDropDown(iv_header_right, -offsetX, -offsetY);
        }
    }
}

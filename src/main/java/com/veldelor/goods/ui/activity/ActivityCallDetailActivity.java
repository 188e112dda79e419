/*
 * A detail page where a seller joins a promotion activity. It reads productId and activityId from
 * the launch parameters, asks ConsignmentViewModel for the activity detail, and moves the top
 * banner layout into the product list as its header view. As the list scrolls, the header bar
 * fades from its original background to opaque white. Products chosen in the adapter are sent
 * through joinActivity: live activities are sent at once, and others only after a confirmation
 * dialog. The isConfirming flag blocks a second submission until the success or error observers
 * clear it. On success the page posts BargainChangedEvent and finishes.
 */
package com.veldelor.goods.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StatusBarUtils;
import toast.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.ActivityCallDetailBean;
import com.veldelor.goods.mvvm.viewmodel.ConsignmentViewModel;
import com.veldelor.goods.ui.activity.seller.SelfSendActivity;
import com.veldelor.goods.ui.adapter.ActivityCallProductListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.ShadowLayout;
import com.veldelor.goods.ui.widget.dialog.ActivityRuleDialog;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.WebRouter;
import com.veldelor.goods.util.ScreenUtil;
import com.veldelor.goods.util.ThreadUtils;
import com.zxing.R;

import event.BargainChangedEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动详情页
 */
public class ActivityCallDetailActivity extends LoadDataBaseActivity {

    private FrameLayout fl_top_container;
    private LinearLayout ll_tip_container, ll_rule, ll_header;
    private TextView tv_activity_rule, tv_title, tv_activity_call_title, tv_activity_call_title_prefix, tv_activity_call_content, tv_join_activity, tv_activity_call_content_desc;

    private ImageView iv_back, iv_activity_img;
    private LoadMoreRecyclerView rv_product_list;
    private ShadowLayout join_btn_container;
    private View view_shadow_anchor;

    /**
     * Both default to 0 when absent; a productId of 0 means every product starts selected, and
     * initData replaces activityId with the detail's conveneId.
     */
    private long productId, activityId;
    /**
     * Height of the status bar plus a 44dp title bar; it is also used as the scroll distance
     * needed to reach full header opacity.
     */
    private int topMinHeight;
    private ActivityCallDetailBean activityCallDetail;
    /**
     * Comes from the loaded detail and may be reordered in place so the preselected product comes
     * first; onItemClick reads it by position and ignores any exception, such as an unloaded list
     * or a bad index.
     */
    private List<ActivityCallDetailBean.ProductBean> activityProductList;
    private ConsignmentViewModel mConsignmentViewModel;
    private ActivityCallProductListAdapter callProductListAdapter;
    private ActivityRuleDialog activityRuleDialog;

    private ActivityCallProductListAdapter.OnItemOptListener onItemOptListener = new ActivityCallProductListAdapter.OnItemOptListener() {
        @Override
        public void onItemClick(int position) {
            try {
                ActivityCallDetailBean.ProductBean productBean = activityProductList.get(position);
                WebRouter.INSTANCE.openProductDetail(ActivityCallDetailActivity.this, productBean.getProductId() + "");

            } catch (Exception e) {
            }

        }

        @Override
        public void onItemChoose(boolean isAllChoose) {
            // The join button is enabled only while the adapter reports isAllChoose as false.
            tv_join_activity.setEnabled(!isAllChoose);
        }

        @Override
        public void goToSell() {
            gotoActivity(SelfSendActivity.class);
        }
    };

    @Override
    protected boolean statusBarLight() {
        return true;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_detail;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();

        if (getParam() != null) {
            productId = getParam().getLong("productId", 0);
            activityId = getParam().getLong("activityId", 0);
        }
    }

    @Override
    public String getPageTitle() {
        // Shows fixed text until the detail has loaded, then the activity's own page title.
        return activityCallDetail == null ? "召集活动详情页" : activityCallDetail.getActivityPageTitle();
    }

    @Override
    public void initView() {
        super.initView();
        mConsignmentViewModel = new ViewModelProvider(this).get(ConsignmentViewModel.class);
        // Both error observers clear isConfirming, so a failed join can be tried again; they also
        // hide the progress dialog opened by confirmJoinActivity.
        mConsignmentViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception e) {
                hideProcessDialog();
                ToastUtil.showToast(e.getMessage());
                isConfirming = false;
            }
        });

        mConsignmentViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(ErrorMessage msg) {
                ToastUtil.showToast(msg.getMsg());
                hideProcessDialog();
                // Error code 1008 also switches the page to its load-failed state, on top of the
                // toast.
                if (msg.getCode() ==1008) {
                    setLoadViewFail();
                }
                isConfirming = false;
            }
        });

        ll_header = findView(R.id.ll_header);
        // Kept so the scroll listener can restore the original header background when the list is
        // back at alpha 0.
        headerBackground = ll_header.getBackground();
        iv_back = findView(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = findView(com.lzy.imagepicker.R.id.tv_title);

        fl_top_container = findView(R.id.fl_top_container);

        iv_activity_img = findView(R.id.iv_activity_img);
        tv_activity_call_title_prefix = findView(R.id.tv_activity_call_title_prefix);
        tv_activity_call_title = findView(R.id.tv_activity_call_title);
        tv_activity_call_content = findView(R.id.tv_activity_call_content);
        tv_activity_call_content_desc = findView(R.id.tv_activity_call_content_desc);
        tv_activity_rule = findView(R.id.tv_activity_rule);
        ll_tip_container = findView(R.id.ll_tip_container);
        ll_tip_container.setOnClickListener(this);

        ll_rule = findView(R.id.ll_rule);
        ll_rule.setBackground(DisplayUtil.getRoundDrawable(getApplicationContext(), 0xfffef8ec, 100, 0, 0));

        join_btn_container = findView(R.id.join_btn_container);
        tv_join_activity = findView(R.id.tv_join_activity);
        tv_join_activity.setOnClickListener(this);

        rv_product_list = findView(R.id.rv_product_list);
        view_shadow_anchor = findView(R.id.view_shadow_anchor);

        rv_product_list.addOnScrollListener(onScrollListener);
        rv_product_list.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        topMinHeight = StatusBarUtils.getStatusBarHeight(getApplicationContext()) + DisplayUtil.dp2px(getApplicationContext(), 44);
        offsetLimitHeight = topMinHeight;
        initWidget();
    }

    private Drawable headerBackground;
    private int offsetLimitHeight;
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        // The running total of every dy received; it stands in for the list's absolute scroll
        // offset.
        private int scrolledY;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrolledY += dy;
            // Maps scroll distance to alpha 0–255. For example, with offsetLimitHeight 200px and
            // scrolledY 100, the rate is 127.5 and alpha is 127; from 200px on, alpha is capped at
            // 255, the back icon turns gray and the status bar theme flips.
            float scrollRate = Math.abs(scrolledY) * 1f / offsetLimitHeight * 255f;
            int alpha = scrollRate >= 255f ? 255 : (int) scrollRate;

            if (alpha == 0) {
                ll_header.setBackground(headerBackground);
            } else {
                ll_header.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            }

            iv_back.setImageResource(scrollRate >= 255f ? R.mipmap.img_back_normal_gray : R.mipmap.icon_back_white);

            // The title text fades in with the same alpha, so it is invisible while the list is at
            // the top.
            tv_title.setTextColor(Color.argb(alpha, 51, 51, 51));
            setStatusBarTheme(scrollRate >= 255f);
        }
    };

    private void initWidget() {
        try {
            int screenWidth = ScreenUtil.getScreenWidth(getApplicationContext());
            int screenHeight = ScreenUtil.getScreenHeight(getApplicationContext());
            int height = 0;
            // Makes the banner image a square one screen-width tall, and the container that width
            // plus 99dp; if screenWidth is not positive, the layout params are left alone and
            // height stays 0.
            if (screenWidth > 0) {
                height = screenWidth + DisplayUtil.dp2px(getApplicationContext(), 99);
                iv_activity_img.getLayoutParams().height = screenWidth;
                fl_top_container.getLayoutParams().height = height;
                fl_top_container.requestLayout();
            }
            ((ViewGroup) fl_top_container.getParent()).removeView(fl_top_container);
            callProductListAdapter = new ActivityCallProductListAdapter(this, this);
            callProductListAdapter.setItemOptListener(onItemOptListener);
            // The empty state fills whatever space is left below the header; when height is 0,
            // that is the full screen height.
            callProductListAdapter.minEmptyHeight = screenHeight - height;
            rv_product_list.setAdapter(callProductListAdapter);
            rv_product_list.setHeaderEnable(true);
            rv_product_list.addHeaderView(fl_top_container);
        } catch (Exception e) {
        }
    }

    @Override
    public void loadData(boolean refresh) {
        mConsignmentViewModel.getActivityCallDetail(activityId + "").observe(this, new Observer<ActivityCallDetailBean>() {
            @Override
            public void onChanged(ActivityCallDetailBean detail) {
                activityCallDetail = detail;
                if (activityCallDetail == null) {
                    // A null detail shows the empty state; otherwise the views are filled before
                    // the success state is shown.
                    setLoadViewEmpty();
                } else {
                    initData();
                    setLoadViewSuccess();
                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initData() {
        if (activityCallDetail != null) {
            tv_activity_rule.setText(activityCallDetail.getBrief());
            activityId = activityCallDetail.getConveneId();
            tv_title.setText(activityCallDetail.getActivityPageTitle());
            ImageLoader.loadImage(AppGlobals.baseConfig.getImageUrlMiddle(activityCallDetail.getDetailImg()), iv_activity_img);
            tv_activity_call_title.setText(" 促销活动");
            // The prefix can only be sized once the title has been measured, so this waits for
            // layout and removes itself so it runs once; the prefix may use up to the screen width
            // minus 56dp minus the title's width.
            tv_activity_call_title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tv_activity_call_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int maxWidth = ScreenUtil.getScreenWidth(getApplicationContext()) - DisplayUtil.dp2px(getApplicationContext(), 56);
                    tv_activity_call_title_prefix.setMaxWidth(maxWidth - tv_activity_call_title.getWidth());
                    tv_activity_call_title_prefix.setText("参加" + activityCallDetail.getActivityRealName());
                }
            });

            tv_activity_call_content.setText(activityCallDetail.getActivityContent());

            tv_activity_call_content_desc.setText(activityCallDetail.getDescription());
            tv_activity_call_content_desc.setVisibility(TextUtils.isEmpty(activityCallDetail.getDescription()) ? View.GONE : View.VISIBLE);

            activityProductList = activityCallDetail.getActivityProductList();
            callProductListAdapter.activityId = activityId + "";
            callProductListAdapter.activityName = activityCallDetail.getActivityRealName();
            callProductListAdapter.live = activityCallDetail.isLiveActivity();
            // Counts the products waiting to join (waitJoinItems), not the whole product list.
            callProductListAdapter.joinedCount = ListUtils.getSize(activityCallDetail.getWaitJoinItems());
            callProductListAdapter.setProducts(activityProductList);

            boolean hadChoose = false;
            double realPrice = 0;
            ActivityCallDetailBean.ProductBean chooseProduct = null;
            // Searches waitJoinItems for the launch productId; the first match supplies the
            // preselected product and its userGain as the price.
            if (callProductListAdapter.joinedCount > 0) {
                for (ActivityCallDetailBean.ProductBean product : activityCallDetail.getWaitJoinItems()) {
                    if (product.getProductId() == productId) {
                        hadChoose = true;
                        chooseProduct = product;
                        realPrice = product.getUserGain();
                        break;
                    }
                }
            }

            if (chooseProduct != null) {
                // remove(Object) drops the first equal element, if any, and the product is then
                // put at index 0, so the preselected item is listed first.
                activityProductList.remove(chooseProduct);
                activityProductList.add(0, chooseProduct);
                callProductListAdapter.setProducts(activityProductList);
                callProductListAdapter.notifyDataSetChanged();
            }

            // There are three cases: no productId selects every product, a matched product is
            // selected with its price, and an unmatched productId disables the join button.
            if (0 == productId) {
                callProductListAdapter.setAllSelected(true);
            } else if (hadChoose) {
                callProductListAdapter.setProductSelectedById(true, productId, realPrice);
            } else {
                tv_join_activity.setEnabled(false);
            }
            rv_product_list.notifyDataChanged();

            tv_join_activity.setText(activityCallDetail.getJoinBtnText());

            // When nothing is waiting to join, the bottom join button and its shadow anchor are
            // both hidden.
            boolean emptyView = ListUtils.isEmpty(activityCallDetail.getWaitJoinItems());
            join_btn_container.setVisibility(emptyView ? View.GONE : View.VISIBLE);
            view_shadow_anchor.setVisibility(emptyView ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.ll_tip_container:
                // The dialog is created on the first click using the live flag at that time, and
                // reused after that.
                if (activityRuleDialog == null) {
                    activityRuleDialog = new ActivityRuleDialog(this, activityCallDetail.isLiveActivity());
                }
                activityRuleDialog.show();
                break;
            case R.id.tv_join_activity:
                // The page asks for confirmation only for non-live activities; live activities
                // call confirmJoinActivity straight away, and the "think again" button has no
                // listener, so it just dismisses the dialog.
                List<ActivityCallDetailBean.ProductBean> selectList = callProductListAdapter.getSelectedProducts(true);
                if (ListUtils.isEmpty(selectList)) {
                    makeToast("请选择要参加的商品");
                } else {
                    if (activityCallDetail.isLiveActivity()) {
                        confirmJoinActivity(selectList);
                    } else {
                        showCommonRemind("", activityCallDetail.getActivityJoinTip(), "再想想", null, "确认参加", new View.OnClickListener() {

                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                confirmJoinActivity(selectList);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every click, including those handled by the cases above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Set when a join request starts and cleared by the success observer or either error observer.
     */
    private boolean isConfirming;

    private void confirmJoinActivity(List<ActivityCallDetailBean.ProductBean> selectList) {
        if (isConfirming) {
            return;
        }
        showProcessDialogMode();
        isConfirming = true;
        activityConfirmTrack(selectList);
        // On success the page shows the activity name in a toast, posts BargainChangedEvent so
        // other screens can refresh, and finishes.
        mConsignmentViewModel.joinActivity(selectList).observe(ActivityCallDetailActivity.this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                hideProcessDialog();
                isConfirming = false;
                makeToast(String.format("已参加，商品将在近期%1$s活动中曝光~", activityCallDetail.getName()));
                EventBus.getDefault().post(new BargainChangedEvent());
                AppManager.getInstance().finishActivity(ActivityCallDetailActivity.this);
            }
        });
    }


    /**
     * Sends one tracking event per selected product, keyed by the activity's conveneId, on a
     * background thread from ThreadUtils; nothing is sent while the detail is null.
     */
    private void activityConfirmTrack(List<ActivityCallDetailBean.ProductBean> selectList) {
        if (activityCallDetail != null) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    String activityId = String.valueOf(activityCallDetail.getConveneId());
                    for (ActivityCallDetailBean.ProductBean product : selectList) {
                        AppTracker.trackActivityConfirm(ActivityCallDetailActivity.this, "" + product.getProductId(), activityId);
                    }
                }
            });
        }
    }
}

/*
 * Shows one sell order's detail — number, date, a fixed status text and a per-brand item list with
 * its total count — and handles leaving, going on to delivery or deleting the order. loadData
 * fetches the detail, and buildBrandList turns its items into BrandBean rows and a count. It then
 * sends message 1 to uiHandler, which fills the views and moves the bottom bar into the activity's
 * floating container. handleBack, reached from the header button or the activity's back listener,
 * finishes at once unless a SellEditedEvent has set hasChanges. In that case it saves brandList,
 * or asks to delete the order when the list is empty. CartRefreshEvent closes the activity and
 * RefreshSellEvent reloads the detail.
 */
package com.veldelor.goods.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.event.RefreshSellEvent;
import com.veldelor.goods.event.CartRefreshEvent;
import com.veldelor.goods.event.ItemRemovedEvent;
import com.veldelor.goods.event.SellEditedEvent;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.SellDetailBean;
import com.veldelor.goods.httpService.SellService;
import com.veldelor.goods.api.ProductApi;
import com.veldelor.goods.util.AnimUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ListViewUtils;
import com.veldelor.goods.util.UMengStatisticsUtil;
import com.veldelor.goods.util.StringUtils;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.SellActivity;
import com.veldelor.goods.ui.adapter.BrandListAdapter;
import com.veldelor.goods.ui.widget.NoScrollListView;
import com.veldelor.goods.ui.widget.dialog.RemindDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SellEditClothingFragment extends LoadDataBaseFragment {

    /**
     * Id and status are kept in fields and in the arguments bundle.
     */
    public static SellEditClothingFragment newInstance(int status, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("sellId", id);
        bundle.putInt("status", status);
        SellEditClothingFragment tabFragment = new SellEditClothingFragment();
        tabFragment.setArguments(bundle);
        // Fields are set as well as the bundle; onCreate overwrites both of them from the
        // arguments whenever "sellId" is present.
        tabFragment.sellId = id;
        tabFragment.sellStatus = status;
        return tabFragment;
    }

    private ImageView ivHeaderLeft;
    private TextView tvHeaderRemind;
    private TextView tvOrderNum;
    private TextView tvOrderTime;
    private TextView tvOrderStatus;
    private TextView tvClothingNum;
    private TextView tvClothingNumLabel;
    private LinearLayout llList;
    private NoScrollListView listClothing;
    private TextView btnSubscribe;
    private TextView btnGotoDeliver;
    private long sellId;
    private int sellStatus;
    private SellDetailBean sellDetail;
    private BrandListAdapter brandAdapter = null;
    private List<BrandBean> brandList = null;
    private LinearLayout llBottomParent;
    private LinearLayout llBottom;
    private FrameLayout flFloatBottomView;

    /**
     * Sum of getNumber over all items, recomputed from 0 on each buildBrandList call.
     */
    private int clothingCount = 0;

    /**
     * Guards showBottomBar so the bottom bar is moved into the floating container at most once,
     * even though message 1 is sent after every load.
     */
    private boolean bottomShown = false;
    private int listHeight;

    // Message 1 fills the order views once the sell detail has been loaded.
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The message can arrive after the fragment has left its activity, and the
                    // formatting below needs that activity.
                    if (getActivity()==null){
                        return;
                    }
                    tvClothingNum.setText(clothingCount + "件");
                    tvOrderNum.setText(StringUtils.format(getActivity(), R.string.sell_tv_order_num, sellDetail.getSn()));
                    tvOrderTime.setText(StringUtils.format(getActivity(), R.string.sell_tv_order_time, sellDetail.getDate()));
                    // The status text is fixed and does not depend on sellStatus.
                    tvOrderStatus.setText("待发货");
                    showBottomBar();
                    brandAdapter.setItems(brandList);
                    // While expanded, llList is given the measured full height of the list so
                    // every row shows; the toggle animations also measure the list this way.
                    if (expanded) {
                        listHeight = ListViewUtils.getHeight(listClothing);
                        ViewGroup.LayoutParams layoutParams = llList.getLayoutParams();
                        layoutParams.height = listHeight;
                        llList.setLayoutParams(layoutParams);
                    }
                    break;
            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((SellActivity) context).setOnBackPressListener(new SellActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                handleBack();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_clothing_layout;
    }

    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Id and status are read from the arguments only when "sellId" is present, so an empty
        // bundle keeps the values set in newInstance.
        if (args != null && args.containsKey("sellId")) {
            sellId = args.getLong("sellId");
            sellStatus = args.getInt("status");
        }
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(CartRefreshEvent event) {
        AppManager.getInstance().finishActivity(getActivity());
    }

    @Subscribe
    public void onEventMainThread(RefreshSellEvent event) {
        reload(true);
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no event handler runs while the base class tears the fragment
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();

        ivHeaderLeft = (ImageView) getActivity().findViewById(R.id.iv_header_left);
        ivHeaderLeft.setOnClickListener(this);
        tvHeaderRemind = (TextView) rootView.findViewById(R.id.tv_header_remind);
        tvHeaderRemind.setVisibility(View.GONE);
        tvOrderNum = (TextView) rootView.findViewById(R.id.tv_order_num);
        tvOrderTime = (TextView) rootView.findViewById(R.id.tv_order_time);
        tvOrderStatus = (TextView) rootView.findViewById(R.id.tv_order_status);
        tvClothingNum = findView(R.id.tv_clothing_num, TextView.class);
        tvClothingNum.setOnClickListener(this);
        tvClothingNumLabel = (TextView) rootView.findViewById(R.id.tv_clothing_num_label);
        tvClothingNumLabel.setOnClickListener(this);
        llList = (LinearLayout) rootView.findViewById(R.id.ll_list);
        listClothing = (NoScrollListView) rootView.findViewById(R.id.list_clothing);
        btnSubscribe = (TextView) rootView.findViewById(R.id.btn_subscribe);
        btnSubscribe.setOnClickListener(this);
        btnGotoDeliver = (TextView) rootView.findViewById(R.id.btn_goto_deliver);
        btnGotoDeliver.setOnClickListener(this);
        llBottomParent = (LinearLayout) rootView.findViewById(R.id.ll_bottom_parent);
        llBottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
        flFloatBottomView = (FrameLayout) getActivity().findViewById(R.id.fl_float_bottom_view);
        brandAdapter = new BrandListAdapter(listClothing);
        listClothing.setAdapter(brandAdapter);

        // The list starts expanded, and drawable level 1 on the label's left icon marks that
        // state; toggleList switches between levels 0 and 1.
        expanded = true;
        Drawable[] drawables = tvClothingNumLabel.getCompoundDrawables();
        if (drawables[0] != null) {
            drawables[0].setLevel(1);
        }
        ZhierAddressFragment zhierAddressFragment = ZhierAddressFragment.newInstance("buyBack");
        // The address section is filled by a ZhierAddressFragment. commitAllowingStateLoss commits
        // even after state has been saved, at the cost that the transaction may not be restored.
        getFragmentManager().beginTransaction().replace(R.id.fragment_address,zhierAddressFragment).commitAllowingStateLoss();
    }

    // Moves the bottom bar into the activity's floating container, only once.
    private void showBottomBar() {
        if (!bottomShown && llBottomParent != null && flFloatBottomView != null) {
            ((ViewGroup) llBottomParent.getParent()).removeView(llBottomParent);
            flFloatBottomView.addView(llBottomParent);
            flFloatBottomView.setVisibility(View.VISIBLE);
            bottomShown = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                handleBack();
                break;


            case R.id.tv_clothing_num:
            case R.id.tv_clothing_num_label:
                toggleList();
                break;
            case R.id.btn_subscribe:
                // This button only records an analytics event.
                UMengStatisticsUtil.onEvent(getContext(), "95338");
                break;
            case R.id.btn_goto_deliver:
                // Opens another SellActivity for this order with status 1.
                Bundle bundle = new Bundle();
                bundle.putInt("status", 1);
                bundle.putLong("sellId", sellId);
                gotoActivityWithBundle(SellActivity.class, bundle);
                break;
        }
    }

    /**
     * Set by SellEditedEvent and never reset here; it decides whether handleBack saves the items.
     */
    private boolean hasChanges = false;

    @Subscribe
    public void onEventMainThread(SellEditedEvent event) {
        hasChanges = true;
    }

    @Override
    public void loadData(boolean showLoadingView) {
        // A sellId of 0 means no order was given, so nothing is requested and the load view keeps
        // its current state.
        if (sellId == 0) {
            return;
        }
        ProductApi.getInstance().getSellDetail(sellId,
                new HttpCallback(this) {
                    @Override
                    public void onSuccess(Object obj) {
                        onResult((ResultObject) obj);
                    }

                    public void onResult(ResultObject result) {
                        sellDetail = (SellDetailBean) result.getData();
                        buildBrandList();
                        // buildBrandList only sends message 1; the views are filled later on the
                        // handler's thread, after this call returns.
                        setLoadViewSuccess();
                    }

                    @Override
                    public void onError(ErrorBean errorBean) {
                        setLoadViewFail();
                    }
                });
    }

    private void buildBrandList() {
        if (sellDetail == null) {
            return;
        }
        brandList = new ArrayList<>();
        clothingCount = 0;
        // Each item becomes one row. For example, items numbered 2 and 3 give two BrandBean rows,
        // clothingCount 5 and the label "5件".
        for (SellDetailBean.UserAdd item : sellDetail.getUserItem()) {
            BrandBean brandBean = new BrandBean(item.getBrandId(), item.getBrand(), 0, 0, item.getNumber());
            brandList.add(brandBean);
            clothingCount += item.getNumber();
        }
        uiHandler.sendEmptyMessage(1);
    }


    private boolean deleting = false;

    private void deleteOrder() {
        // Ignores repeat taps while a delete request is running; the flag is cleared in both
        // callbacks.
        if (deleting) return;
        deleting = true;
        showProcessDialog();
        SellService.getInstance().deleteOrder(sellId, new HttpCallback(this) {
            @Override
            public void onSuccess(Object obj) {
                onResult((ResultObject) obj);
            }

            public void onResult(ResultObject result) {
                deleting = false;
                hideProcessDialog();
                // The event carries sellStatus; SellDeliverFragment finishes its activity when it
                // receives it.
                EventBus.getDefault().post(new ItemRemovedEvent(sellStatus));
                AppManager.getInstance().finishActivity(getActivity());
            }

            @Override
            public void onError(ErrorBean errorBean) {
                deleting = false;
                hideProcessDialog();
                showToast(errorBean.getMsg());
            }
        });
    }

    // Saves the edited items on leaving, or asks to delete the order when none remain.
    private void handleBack() {
        if (!hasChanges) {
            AppManager.getInstance().finishActivity(getActivity());
        } else {
            if (ListUtils.isEmpty(brandList)) {
                showDeleteConfirm();
            } else {
                // The update is sent with a null callback, so the activity finishes at once
                // without waiting for or reporting the result.
                SellService.getInstance().sellUpdateWithBrand(sellId, brandList, null);
                AppManager.getInstance().finishActivity(getActivity());
            }
        }
    }

    private RemindDialog deleteDialog;

    private void showDeleteConfirm() {
        // The dialog is built once and reused on later back presses.
        if (deleteDialog == null) {
            deleteDialog = new RemindDialog(getActivity());
            deleteDialog.setContent("确定删除订单？");
            deleteDialog.setOnCancelBtn("再想想", null);
            deleteDialog.setOnOkBtn("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                    deleteOrder();
                }
            });
        }
        deleteDialog.show();
    }

    private boolean expanded = false;
    private boolean animating = false;

    private void toggleList() {
        // The toggle works only when there are rows and no animation is running, since each
        // animation sets expanded only when it ends.
        if (ListUtils.getCount(brandList) > 0 && !animating) {
            Drawable[] drawables = tvClothingNumLabel.getCompoundDrawables();
            if (expanded) {
                if (drawables[0] != null) {
                    drawables[0].setLevel(0);
                }
                expandList();
            } else {
                if (drawables[0] != null) {
                    drawables[0].setLevel(1);
                }
                collapseList();
            }
        }
    }

    private void collapseList() {
        // Measures the full list height and runs AnimUtils.expand to it over 200 ms; expanded
        // becomes true only in the end listener.
        listHeight = ListViewUtils.getHeight(listClothing);
        animating = true;
        AnimUtils.expand(llList, listHeight, 200,
                new AnimUtils.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        expanded = true;
                        animating = false;
                    }
                });
    }

    private void expandList() {
        // Runs AnimUtils.collapse from the measured height over 200 ms, and expanded becomes false
        // when it ends. toggleList calls this method while the list is expanded.
        listHeight = ListViewUtils.getHeight(listClothing);
        animating = true;
        AnimUtils.collapse(llList, listHeight, 200,
                new AnimUtils.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        expanded = false;
                        animating = false;
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadData(true);
        }
    }
}

/*
 * Shows a received sell order read-only. loadData fetches the order detail and sums each item's
 * number into goodsCount, then fillOrderInfo fills the header, order number, time, status, count
 * label and item list and moves the bottom bar into the activity's floating container. The list
 * starts expanded; tapping the count label collapses or expands it with a 200 ms height animation,
 * and expanded, animating and the cached listHeight coordinate the taps. The logistics link opens
 * SellActivity with status 3 and the order id.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.SellDetailBean;
import com.veldelor.goods.api.ProductApi;
import com.veldelor.goods.util.AnimUtils;
import com.veldelor.goods.util.SellOrderTimeUtil;
import com.veldelor.goods.util.ListViewUtils;
import com.veldelor.goods.util.StringUtils;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.SellActivity;
import com.veldelor.goods.ui.adapter.UserAddClothingListAdapter;

public class SellEvaluateFragment extends LoadDataBaseFragment {

    public static SellEvaluateFragment newInstance(long orderId) {
        Bundle args = new Bundle();
        args.putLong("sellId", orderId);
        SellEvaluateFragment fragment = new SellEvaluateFragment();
        fragment.setArguments(args);
        fragment.sellId = orderId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Here the id is read after super.onCreate, with the value set by newInstance as the
            // default.
            sellId = getArguments().getLong("sellId", sellId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sell_evaluate_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    private TextView headerRemindView;
    private TextView orderNumView;
    private TextView orderTimeView;
    private TextView orderStatusView;
    private TextView logisticsView;

    private LinearLayout listLayout;
    private TextView detailView;
    private ListView goodsList;
    private LinearLayout bottomLayout;
    private FrameLayout floatBottomView;

    @Override
    public void initView() {
        super.initView();
        headerRemindView = rootView.findViewById(R.id.tv_header_remind);


        orderNumView = rootView.findViewById(R.id.tv_order_num);
        orderTimeView = rootView.findViewById(R.id.tv_order_time);
        orderStatusView = rootView.findViewById(R.id.tv_order_status);
        logisticsView = rootView.findViewById(R.id.tv_look_logistics);
        logisticsView.setOnClickListener(this);

        listLayout = rootView.findViewById(R.id.ll_list);

        detailView = rootView.findViewById(R.id.tv_detail);

        goodsList = rootView.findViewById(R.id.list_goods);
        detailView.setOnClickListener(this);

        goodsAdapter = new UserAddClothingListAdapter(goodsList);
        goodsList.setAdapter(goodsAdapter);

        goodsList.setFocusable(false);

        bottomLayout = rootView.findViewById(R.id.ll_bottom);
        floatBottomView = (FrameLayout) getActivity().findViewById(R.id.fl_float_bottom_view);

    }

    // Moves the bottom bar into the activity's floating container
    private void showBottomBar(){
        if(bottomLayout != null && floatBottomView != null){
            ViewGroup vp = (ViewGroup) bottomLayout.getParent();
            vp.removeView(bottomLayout);
            floatBottomView.addView(bottomLayout);
            floatBottomView.setVisibility(View.VISIBLE);
        }
    }


    private long sellId;
    private SellDetailBean sellDetail = null;
    private UserAddClothingListAdapter goodsAdapter;
    /**
     * Total of all item numbers, e.g. items with 2 and 3 give 5; it is only ever added to.
     */
    private int goodsCount;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_logistics: {
                Bundle bundle = new Bundle();
                // status 3 and the order id are the extras SellActivity receives.
                bundle.putInt("status", 3);
                bundle.putLong("sellId", sellId);
                gotoActivityWithBundle(SellActivity.class, bundle);
            }
            break;
            case R.id.tv_detail:
                toggleDetail();
                break;

        }
    }

    private void fillOrderInfo(){
        if(sellDetail != null){

            headerRemindView.setText(R.string.sell_receiver_detail_remind);
            headerRemindView.setVisibility(View.VISIBLE);

            orderNumView.setText(StringUtils.getFormatString(getContext(), R.string.sell_tv_order_num, sellDetail.getSn()));
            // The view, the label format, the detail and mode 2 are passed together;
            // SellOrderTimeUtil fills orderTimeView.
            SellOrderTimeUtil.displaySellOrderTime(orderTimeView, R.string.sell_tv_order_receiver_time,  sellDetail, 2);
            orderStatusView.setText("已签收");

            // goodsCount must already be summed, which handleResult does before calling this
            // method.
            String text = StringUtils.getFormatString(getContext(), R.string.sell_edit_clothing_num_label, goodsCount);
            detailView.setText(text);

            goodsAdapter.setItems(sellDetail.getUserItem());
            // getCompoundDrawables returns left, top, right and bottom in that order, so index 2
            // is the right-hand arrow; level 1 matches the expanded state set on the next lines.
            Drawable[] drawables = detailView.getCompoundDrawables();
            if(drawables[2] != null)
                drawables[2].setLevel(1);
            expanded = true;

            showBottomBar();
        }
    }

    @Override
    public void loadData(boolean showLoading) {


        ProductApi.getInstance().getSellDetail(sellId, new HttpCallback(this){
            @Override
            public void onSuccess(Object result) {
                handleResult((ResultObject) result);
            }

            public void handleResult(ResultObject result) {
                sellDetail = (SellDetailBean) result.getData();
                // Summing happens before fillOrderInfo because the count label is formatted from
                // goodsCount.
                for(SellDetailBean.UserAdd bean : sellDetail.getUserItem()){
                    goodsCount += bean.getNumber();
                }
                fillOrderInfo();
                setLoadViewSuccess();
            }

            @Override
            public void onError(ErrorBean error) {
                setLoadViewFail();
            }
        });

    }

    private boolean expanded = false;
    private int listHeight;
    private boolean animating = false;
    private void toggleDetail() {
        // Taps do nothing while the list is empty or an animation is running.
        if (goodsAdapter.getCount() <= 0 || animating) return;

        // The right compound drawable shows the expanded state by its level
        Drawable[] drawables = detailView.getCompoundDrawables();
        // The arrow level changes at once, but expanded only flips when the animation ends;
        // animating blocks taps in between.
        if (expanded) {
            if (drawables[2] != null)
                drawables[2].setLevel(0);
            collapseList();
        } else {
            if (drawables[2] != null)
                drawables[2].setLevel(1);
            expandList();
        }
    }

    private void expandList() {
        // The full list height is measured once and cached; a measured 0 is measured again on the
        // next toggle.
        if (listHeight == 0) {
            listHeight = ListViewUtils.getListViewHeight(goodsList);
        }
        animating = true;
        AnimUtils.expand(listLayout, listHeight, 200, new AnimUtils.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                expanded = true;
                animating = false;
            }
        });
    }

    private void collapseList() {
        animating = true;
        if (listHeight == 0) {
            listHeight = ListViewUtils.getListViewHeight(goodsList);
        }
        // The collapse uses the same cached height and duration as expandList, so both directions
        // move over the same distance.
        AnimUtils.collapse(listLayout, listHeight, 200, new AnimUtils.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                expanded = false;
                animating = false;
            }
        });
    }
}

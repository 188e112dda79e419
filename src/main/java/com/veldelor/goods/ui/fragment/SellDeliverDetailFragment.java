/*
 * Shows a delivered sell order with a collapsible list of the items the user sent. `loadData`
 * reads the order id from the arguments, fetches the order and sums the item quantities.
 * `bindData` then fills in the header, count and list, and moves the bottom bar into the host
 * activity's floating container. The list starts expanded. `toggleDetail` animates it closed or
 * open, sharing the `expanded` and `animating` flags with the animation callbacks so toggles
 * cannot overlap.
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

public class SellDeliverDetailFragment extends LoadDataBaseFragment {
    private TextView headerRemindText;

    private LinearLayout listLayout;
    private ListView goodsListView;
    private UserAddClothingListAdapter adapter;

    private TextView orderNumText;
    private TextView orderTimeText;
    private TextView orderStatusText;

    private TextView detailButton;
    private LinearLayout bottomLayout;
    private FrameLayout floatBottomLayout;
    /**
     * 发货数量
     */
    private TextView clothingNumText;
    /**
     * Sum of every user item's number, added in the success callback of `loadData`.
     */
    private int totalCount;

    //查看物流
    private TextView logisticsButton;

    /**
     * Stored both in the arguments and in this field; `loadData` prefers the argument value.
     */
    private long sellId = 0;
    private SellDetailBean sellDetail = null;
    /**
     * Full list height, measured on the first toggle and cached afterwards. Later toggles reuse it
     * without measuring again.
     */
    private int listHeight;
    /**
     * True while the list is open. It changes only when `bindData` runs or an expand or collapse
     * animation ends.
     */
    private boolean expanded = false;
    /**
     * Set while an animation runs, so taps during it are ignored.
     */
    private boolean animating = false;

    public static SellDeliverDetailFragment newInstance(long sellId) {
        Bundle args = new Bundle();
        SellDeliverDetailFragment fragment = new SellDeliverDetailFragment();
        args.putLong("sellId", sellId);
        fragment.setArguments(args);
        fragment.sellId = sellId;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deliver_detail_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        headerRemindText = (TextView) rootView.findViewById(R.id.tv_header_remind);
        headerRemindText.setVisibility(View.GONE);

        orderNumText = (TextView) rootView.findViewById(R.id.tv_order_num);
        orderTimeText = (TextView) rootView.findViewById(R.id.tv_order_time);
        orderStatusText = (TextView) rootView.findViewById(R.id.tv_order_status);

        listLayout = (LinearLayout) rootView.findViewById(R.id.ll_list);
        detailButton = (TextView) rootView.findViewById(R.id.tv_detail);
        goodsListView = (ListView) rootView.findViewById(R.id.list_goods);

        detailButton.setOnClickListener(this);
        clothingNumText = (TextView) rootView.findViewById(R.id.tv_clothing_num);
        clothingNumText.setOnClickListener(this);

        goodsListView.setAdapter(adapter = new UserAddClothingListAdapter(goodsListView));
        goodsListView.setFocusable(false);

        logisticsButton = (TextView) rootView.findViewById(R.id.tv_look_logistics);
        logisticsButton.setOnClickListener(this);

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom);

        floatBottomLayout = (FrameLayout) getActivity().findViewById(R.id.fl_float_bottom_view);
        // Sets the left compound drawable to level 1, matching the open state the list starts in.
        // `toggleDetail` then switches it between 0 and 1.
        Drawable[] drawables = detailButton.getCompoundDrawables();
        if (drawables[0] != null) {
            drawables[0].setLevel(1);
        }
    }

    private void moveBottomToFloat() {
        if (bottomLayout != null && floatBottomLayout != null) {
            ((ViewGroup) bottomLayout.getParent()).removeView(bottomLayout);
            floatBottomLayout.addView(bottomLayout);
            floatBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bd;
        switch (v.getId()) {
            case R.id.tv_detail:
            case R.id.tv_clothing_num:
                toggleDetail();
                break;
            case R.id.tv_look_logistics:
                bd = new Bundle();
                bd.putInt("status", 3);
                bd.putLong("sellId", sellId);
                gotoActivityWithBundle(SellActivity.class, bd);
                break;
        }
    }

    @Override
    public void loadData(boolean showLoadingDlg) {
        // The argument value wins; the field serves only as the default when the key is absent.
        if (getArguments() != null) {
            sellId = getArguments().getLong("sellId", sellId);
        }
        ProductApi.getInstance().getSellDetail(sellId, new HttpCallback(this) {
            @Override
            public void onSuccess(Object resultObject) {
                ResultObject result = (ResultObject) resultObject;

                sellDetail = (SellDetailBean) result.getData();
                // Adds up quantities: items with numbers 2 and 3 give 5, shown as "5件".
                for (SellDetailBean.UserAdd ua : sellDetail.getUserItem()) {
                    totalCount += ua.getNumber();
                }

                bindData();
                setLoadViewSuccess();
            }

            @Override
            public void onError(ErrorBean error) {
                setLoadViewFail();
            }
        });
    }

    private void bindData() {
        if (sellDetail != null) {
            orderNumText.setText(StringUtils.getFormatString(getContext(), R.string.sell_tv_order_num, sellDetail.getSn()));
            // Passes status 1 to the time helper, with the delivery-time format string.
            SellOrderTimeUtil.displaySellOrderTime(orderTimeText, R.string.sell_tv_order_deliver_time, sellDetail, 1);
            orderStatusText.setText("已发货");
            clothingNumText.setText(totalCount + "件");
            adapter.setItems(sellDetail.getUserItem());

            Drawable[] drawables = detailButton.getCompoundDrawables();
            // Here the right-hand drawable (index 2) is set to level 1, while `initView` and
            // `toggleDetail` change the left one (index 0).
            if (drawables[2] != null) {
                drawables[2].setLevel(1);
            }
            // The list is laid out open, so the first toggle collapses it.
            expanded = true;
            moveBottomToFloat();
        }
    }

    private void toggleDetail() {
        // Ignored when the list is empty or an animation is still running. The arrow level changes
        // at once, while `expanded` flips only when the animation ends.
        if (adapter.getCount() > 0 && !animating) {
            Drawable[] drawables = detailButton.getCompoundDrawables();
            if (expanded) {
                if (drawables[0] != null) {
                    drawables[0].setLevel(0);
                }
                collapseList();
            } else {
                if (drawables[0] != null) {
                    drawables[0].setLevel(1);
                }
                expandList();
            }
        }
    }

    /**
     * Grows `listLayout` to the cached list height over 200 ms, then marks the list open and
     * clears `animating`.
     */
    private void expandList() {
        if (listHeight == 0) {
            listHeight = ListViewUtils.getListViewHeight(goodsListView);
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

    /**
     * Shrinks `listLayout` from the cached height over 200 ms, then marks the list closed and
     * clears `animating`.
     */
    private void collapseList() {
        if (listHeight == 0) {
            listHeight = ListViewUtils.getListViewHeight(goodsListView);
        }
        animating = true;
        AnimUtils.collapse(listLayout, listHeight, 200, new AnimUtils.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                expanded = false;
                animating = false;
            }
        });
    }
}

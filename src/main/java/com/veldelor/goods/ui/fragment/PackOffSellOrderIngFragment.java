/*
 * Shows an in-progress sell order as a list of items whose header carries the order number, time
 * and status, and routes each per-item action from the adapter to the matching activity. The order
 * bean is passed in through newInstance, stored in a field, and bound once initView has found the
 * views. While the fragment stays visible, a Handler loop calls the adapter's refreshTime about
 * once a second, and the refreshing flag keeps a second loop from starting. Tapping an item that
 * is already on the shelf first asks OrderService for a product id and then opens either the
 * product detail or the not-on-shelf screen.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.PackSellOrderDetailBean;
import com.veldelor.goods.bean.ProductIdBean;
import com.veldelor.goods.service.OrderService;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.CommonLogisticsInfoActivity;
import com.veldelor.goods.ui.activity.PackOffSellConfirmAndAdjustPriceActivity;
import com.veldelor.goods.ui.activity.PackOffSellConfirmReturnActivity;
import com.veldelor.goods.ui.activity.PackOffSellOrderReturnInfoActivity;
import com.veldelor.goods.ui.activity.PackOffSellTradeProgressActivity;
import com.veldelor.goods.ui.activity.PackOffSellUnPutawayActivity;
import com.veldelor.goods.ui.activity.PackOffSellUserInputActivity;
import com.veldelor.goods.ui.activity.PhotoViewActivity;
import com.veldelor.goods.ui.activity.ProductDetailActivity;
import com.veldelor.goods.ui.activity.UserWithdrawRecordActivity;
import com.veldelor.goods.ui.adapter.PackOffSellOrderIngAdapter;

import java.util.ArrayList;

/**
 * 出售订单 进行中
 */
public class PackOffSellOrderIngFragment extends BaseFragment {
    private LinearLayout headerLayout;
    private TextView orderNumView;
    private TextView orderTimeView;
    private TextView orderStatusView;
    private ListView productList;

    private TextView headerRightView;

    private PackOffSellOrderIngAdapter adapter;

    private PackSellOrderDetailBean orderDetail;

    /**
     * The args Bundle is left empty, and the order bean is kept only in the orderDetail field,
     * which bindOrderInfo and the click handlers read.
     */
    public static PackOffSellOrderIngFragment newInstance(PackSellOrderDetailBean orderDetail) {
        Bundle args = new Bundle();
        PackOffSellOrderIngFragment fragment = new PackOffSellOrderIngFragment();
        fragment.setArguments(args);
        fragment.orderDetail = orderDetail;
        return fragment;
    }


    @Override
    public void initView() {
        // The right-hand header text belongs to the host activity's layout, so it is looked up
        // through getActivity and not inside the fragment's own view.
        if (getActivity() != null) {
            headerRightView = (TextView) getActivity().findViewById(R.id.tv_header_right);
            headerRightView.setText("我的录入");
            headerRightView.setOnClickListener(this);
            headerRightView.setVisibility(View.VISIBLE);
        }

        headerLayout = findView(R.id.ll_header, LinearLayout.class);
        orderNumView = findView(R.id.tv_order_num, TextView.class);
        orderTimeView = findView(R.id.tv_order_time, TextView.class);
        orderStatusView = findView(R.id.tv_order_status, TextView.class);
        productList = findView(R.id.list_product, ListView.class);

        ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
        // A ListView child needs AbsListView.LayoutParams; the params it inherited from its old
        // parent would not fit once it becomes a list header.
        AbsListView.LayoutParams headeParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(headeParams);
        productList.addHeaderView(headerLayout);

        adapter = new PackOffSellOrderIngAdapter();
        productList.setAdapter(adapter);

        // Binding comes after the adapter is created, because bindOrderInfo hands the item list
        // straight to the adapter.
        bindOrderInfo();
        adapter.setOnListener(new PackOffSellOrderIngAdapter.OnListener() {
            @Override
            public void onPriceAdjust(int position, PackSellOrderDetailBean.FilterData data) {
                //修改价格
                Bundle bundle = new Bundle();
                bundle.putSerializable("product", data);
                gotoActivityWithBundle(PackOffSellConfirmAndAdjustPriceActivity.class, bundle);
            }

            @Override
            public void onPay(int position, PackSellOrderDetailBean.FilterData data) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderDetail", orderDetail);
                bundle.putSerializable("product", data);
                bundle.putBoolean("isRePay", true);
                gotoActivityWithBundle(PackOffSellConfirmReturnActivity.class, bundle);
            }

            @Override
            public void onReturn(int position, PackSellOrderDetailBean.FilterData data) {
                //申请退回前确认
                String title = null;
                String message = null;
                String posbtnText = null;

                // Items inside the 30-day window get a titled prompt about the care and photo fee.
                // Older items get no title, and the message quotes the user's gain as formatted by
                // PriceFormatter.
                if(data.in30Days()){
                    title = "确认退回？";
                    message = "宝贝上架30天内若申请退回，需支付50元护理拍照费用。";
                    posbtnText = "确定";
                }else{
                    message = "真的要放弃你的" + PriceFormatter.format(data.getUser_gain()) + "元吗？\n说不定明天就卖掉了";
                    posbtnText = "狠心离去";
                }

                showCommonRemind(title, message,
                        "再想想", null,
                        posbtnText,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("orderDetail", orderDetail);
                                bundle.putSerializable("product", data);
                                gotoActivityWithBundle(PackOffSellConfirmReturnActivity.class, bundle);
                            }
                        });
            }

            @Override
            public void onLookTradeProgress(int position, PackSellOrderDetailBean.FilterData data) {
                //查看进度
                Bundle bundle = new Bundle();
                bundle.putSerializable("product", data);
                gotoActivityWithBundle(PackOffSellTradeProgressActivity.class, bundle);
            }

            @Override
            public void onLookTradeMoney(int position, PackSellOrderDetailBean.FilterData data) {
                //提现记录
                gotoActivity(UserWithdrawRecordActivity.class);
            }

            @Override
            public void onLookReturnInfo(int position, PackSellOrderDetailBean.FilterData data) {
                //退回信息
                Bundle bundle = new Bundle();
                bundle.putSerializable("product", data);
                gotoActivityWithBundle(PackOffSellOrderReturnInfoActivity.class, bundle);
            }

            @Override
            public void onLookReturnLogistics(int position, PackSellOrderDetailBean.FilterData data) {
                //查看物流
                Bundle bundle = new Bundle();
                // The id and type both depend on whether the item was ever put on the shelf. For
                // example, with first_puton_time 0 the bundle carries filt_id and type 7, while
                // any positive time sends return_order_id with type 2.
                bundle.putLong("id", data.getFirst_puton_time() > 0 ? data.getReturn_order_id() : data.getFilt_id());//已上架后退回，查看退回物流
                bundle.putInt("type", data.getFirst_puton_time() > 0 ? 2 : 7);
                gotoActivityWithBundle(CommonLogisticsInfoActivity.class, bundle);
            }

            @Override
            public void onItemClick(int position, PackSellOrderDetailBean.FilterData data) {
                //查看上架状态
                if (data.hasPutawayAlready()) {
                    loadProductDetail(data.getFilt_id());
                } else {
                    gotoActivity(PackOffSellUnPutawayActivity.class);
                }
            }

            @Override
            public void onRejectImg(int position, PackSellOrderDetailBean.FilterData data) {
                //查看驳回图片
                if (data == null) {
                    return;
                }

                if (TextUtils.isEmpty(data.getFirstRejectImage())) {
                    makeToast("无图片");
                } else {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(data.getFirstRejectImage());
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgs", imgs);
                    bundle.putInt("poi", 0);
                    gotoActivityWithBundle(PhotoViewActivity.class, bundle);
                }

            }
        });

        // Starts the refresh loop only if it is not already running, so calling initView again
        // does not schedule a second chain of messages.
        if (!refreshing) {
            refreshHandler.sendEmptyMessage(1);
        }
    }

    // 页面可见时每秒刷新一次列表
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stops handling once the fragment is destroyed, so no delayed message touches the
            // adapter after that point.
            if (isDestroy()) {
                return;
            }

            if (msg.what == 1) {
                // When the fragment is not visible, the loop ends and clears refreshing, which
                // lets a later initView start it again.
                if (!getUserVisibleHint()) {
                    refreshing = false;
                    return;
                }

                refreshing = true;
                adapter.refreshTime();
                // Any pending message 1 is removed before the next one is posted, so at most one
                // tick is queued at a time.
                refreshHandler.removeMessages(1);
                refreshHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    private boolean refreshing = false;


    private void bindOrderInfo() {
        // Without an order bean the header and the list stay empty.
        if (orderDetail == null) {
            return;
        }
        PackSellOrderDetailBean.NavBar navBar = orderDetail.getNavbar();
        if (navBar != null) {
            orderNumView.setText("订单号：" + navBar.getNavSKU());
            orderTimeView.setText(navBar.getNavTimeTitle() + "：" + navBar.getNavTime());
            orderStatusView.setText(navBar.getNavStatus());
        }
        adapter.setItems(orderDetail.getFilt_detail());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_header_right) {
            // The "my input" screen needs the whole order bean, so when it is missing the user
            // gets a toast and nothing opens.
            if(orderDetail == null){
                makeToast("正在加载数据");
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("orderDetail", orderDetail);
            gotoActivityWithBundle(PackOffSellUserInputActivity.class, bundle);
            return;
        }
    }


    /**
     * Guards loadProductDetail against overlapping requests from repeated taps. It is set before
     * the call and cleared in both onSuccess and onError.
     */
    private boolean requesting = false;

    /**
     * 加载商品详情
     */
    private void loadProductDetail(long procId) {
        if (requesting) {
            return;
        }
        requesting = true;

        showProcessDialog();
        OrderService.getInstance().getProductId(procId, new HttpCallback<ResultObject>(PackOffSellOrderIngFragment.this) {
            @Override
            public void onSuccess(ResultObject resultObject) {
                requesting = false;
                hideProcessDialog();

                // The result data is cast to ProductIdBean. A proc_id of zero or less means the
                // item has no shelf listing, so the not-on-shelf screen opens in that case.
                final ProductIdBean bean = (ProductIdBean) resultObject.getData();
                if (bean.getProc_id() <= 0) {
                    //未上架
                    gotoActivity(PackOffSellUnPutawayActivity.class);
                } else {
                    //已上架
                    Bundle bundle = new Bundle();
                    bundle.putLong("productId", bean.getProc_id());
                    gotoActivityWithBundle(ProductDetailActivity.class, bundle);
                }
            }

            @Override
            public void onError(ErrorBean error) {
                // On failure only the guard and the dialog are reset, so the user can tap again to
                // retry.
                requesting = false;
                hideProcessDialog();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_off_sell_order_ing_layout;
    }
}

/*
 * Shows the details of a buy order whose payment timed out, and lets the user collapse or expand
 * its product list, copy the order number and delete the order. newInstance stores the order and
 * host activity in fields. initView binds the views, wires listeners, adds the address and "guess
 * you like" child fragments, then posts setValue and the load-success notice to run after layout.
 * The flags isOpen and isAni coordinate the list animation, and isDeleting blocks duplicate delete
 * requests. Deleting runs from a click to a confirmation dialog to OrderApi; on success it
 * broadcasts OrderChangedEvent and closes the host activity.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailActivity;
import com.veldelor.goods.ui.adapter.BuyOrderProductListAdapter;
import com.veldelor.goods.util.ViewAnimator2;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListViewUtil;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.StringUtils;
import com.veldelor.goods.R;

import address.AddressFragmentFactory;

import network.OrderApi;

import org.greenrobot.eventbus.EventBus;

import event.OrderChangedEvent;

public class BuyPayTimeOutFragment extends BuyOderBaseFragemtn {

    /**
     * Bound in initView and filled only by setValue, which runs after initView through the posted
     * task.
     */
    private TextView tv_delete_order, tv_order_status, tv_order_num, tv_copy, tv_order_time, tv_look_detail,
            tv_goods_total_money, tv_reduce_money_label, tv_reduce_money, tv_freight_text,
            tv_goods_freight_title,tv_goods_freight_money,tv_goods_pay_money,
            tv_reduce_share_money_label, tv_reduce_share_money,
            tv_reduce_wallet_money_label, tv_reduce_wallet_money,tv_bargain_price_money,tv_promotion_code_money;
    private TextView tv_order_point;
    private LinearLayout ll_products,ll_bottom,
            ll_reduce_money, ll_reduce_share_money, ll_reduce_wallet_money,ll_bargain_price_money,ll_promotion_code;
    private FrameLayout fl_look_detail;
    private ListView list_product;
    private View v_line;

    /**
     * Zero means not measured yet; it is measured on the first toggle and then reused for both
     * expand and collapse.
     */
    private int listHeight;//购物商品列表高度
    /**
     * Assigned in newInstance and again in onAttach, where the context is cast, so the host must
     * be a LoadDataBaseActivity.
     */
    private LoadDataBaseActivity activity;
    //商品数据适配器
    private BuyOrderProductListAdapter productAdapter;

    /**
     * Changed only in the animation end callbacks, so it reflects the finished state rather than
     * the one being animated to.
     */
    private boolean isOpen = false;
    /**
     * True while an expand or collapse runs; openOrCloseList ignores taps meanwhile so two
     * animations never overlap.
     */
    private boolean isAni = false;
    /**
     * Set before the delete request and cleared in both callbacks, so taps in between send no
     * second request.
     */
    private boolean isDeleting = false;
    private AddressNewFragment userAddressFragment;

    /**
     * The arguments bundle stays empty; the order and activity live only in fields.
     */
    public static BuyPayTimeOutFragment newInstance(BuyOrderDetailBean orderDetail, LoadDataBaseActivity activity) {
        Bundle args = new Bundle();

        BuyPayTimeOutFragment fragment = new BuyPayTimeOutFragment();
        fragment.setArguments(args);

        fragment.orderDetail = orderDetail;
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_pay_timeout;
    }

    @Override
    public void initView() {
        tv_delete_order = findView(R.id.tv_delete_order, TextView.class);
        tv_delete_order.setOnClickListener(this);
        ll_bottom = findView(R.id.ll_bottom,LinearLayout.class);

        tv_order_num = findView(R.id.tv_order_num, TextView.class);
        tv_order_time = findView(R.id.tv_order_time, TextView.class);
        tv_order_status = findView(R.id.tv_order_status, TextView.class);
        tv_copy = findView(R.id.tv_copy, TextView.class);
        tv_copy.setOnClickListener(this);
        tv_look_detail = findView(R.id.tv_look_detail, TextView.class);
        fl_look_detail = findView(R.id.fl_look_detail);
        fl_look_detail.setOnClickListener(this);
        v_line = findView(R.id.v_line);
        list_product = findView(R.id.list_product, ListView.class);
        ll_products = findView(R.id.ll_products, LinearLayout.class);
        // The adapter is built with the list view itself and kept for setData and getCount later.
        list_product.setAdapter(productAdapter = new BuyOrderProductListAdapter(list_product));
        tv_goods_total_money = findView(R.id.tv_goods_total_money, TextView.class);

        ll_reduce_money = findView(R.id.ll_reduce_money, LinearLayout.class);
        tv_reduce_money_label = findView(R.id.tv_reduce_money_label, TextView.class);
        tv_reduce_money = findView(R.id.tv_reduce_money, TextView.class);
        tv_freight_text = findView(R.id.tv_freight_text, TextView.class);

        tv_goods_freight_money = findView(R.id.tv_goods_freight_money, TextView.class);
        tv_goods_pay_money = findView(R.id.tv_goods_pay_money, TextView.class);
        tv_goods_freight_title = findView(R.id.tv_goods_freight_title, TextView.class);
        //分成金额
        ll_reduce_share_money = findView(R.id.ll_reduce_share_money, LinearLayout.class);
        tv_reduce_share_money_label = findView(R.id.tv_reduce_share_money_label, TextView.class);
        tv_reduce_share_money = findView(R.id.tv_reduce_share_money, TextView.class);
        //钱包抵扣
        ll_reduce_wallet_money = findView(R.id.ll_reduce_wallet_money, LinearLayout.class);
        tv_reduce_wallet_money_label = findView(R.id.tv_reduce_wallet_money_label, TextView.class);
        tv_reduce_wallet_money = findView(R.id.tv_reduce_wallet_money, TextView.class);
        //议价减价金额
        ll_bargain_price_money = findView(R.id.ll_bargain_price_money, LinearLayout.class);
        tv_bargain_price_money = findView(R.id.tv_bargain_price_money, TextView.class);
        //积分
        tv_order_point = findView(R.id.tv_order_point,TextView.class);

        ll_promotion_code = findView(R.id.ll_promotion_code, LinearLayout.class);
        tv_promotion_code_money = findView(R.id.tv_promotion_code_money, TextView.class);

        // Because the list starts expanded, the first tap on fl_look_detail runs closeAnimation.
        isOpen = true;//列表默认展开
        //商品点击
        productAdapter.setOnListener(new BuyOrderProductListAdapter.OnListener() {
            @Override
            public void onItemClickLinsener(BuyOrderDetailBean.BuyProductBean item) {
                // Opens the product page with the item id under the "productId" key; any exception
                // is swallowed, so a bad item just does nothing.
                try {
                    long productId = item.getId();
                    Bundle bundle = new Bundle();
                    bundle.putLong("productId", productId);
                    gotoActivityWithBundle(ProductDetailActivity.class, bundle);
                } catch (Exception e) {
                }
            }

            // Return, return-detail and sub-purchase actions do nothing in this order state.
            @Override
            public void onApplyForReturn(int pos, BuyOrderDetailBean.BuyProductBean item) {

            }

            @Override
            public void onLookReturnGoodsDetail(int pos, BuyOrderDetailBean.BuyProductBean item) {

            }

            @Override
            public void onSubPurchase(int pos, BuyOrderDetailBean.BuyProductBean item) {

            }
        });

        // The address fragment is created first because the transaction below runs only when it is
        // non-null, and both child fragments are added in that one commit.
        initUserAddressFragment();
        GuessYouLikeFragment guessYouLikeFragment = GuessYouLikeFragment.newInstance(
                findView(R.id.layout_is_you_like, LinearLayout.class), "订单详情");
        guessYouLikeFragment.hasListTopMargin=false;

        if (userAddressFragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_address, userAddressFragment)
                    .add(R.id.fl_fragment, guessYouLikeFragment).commitAllowingStateLoss();
        }

        //延迟任务
        ll_bottom.post(new Runnable() {
            @Override
            public void run() {
                setValue();
                notifyActivityLoadSuccess();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (LoadDataBaseActivity) context;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Every click, whichever branch it takes, reaches the tracking call at the end.
        if (id == R.id.tv_delete_order) {
            openDeleteRemind();
        } else if (id == R.id.fl_look_detail) {
            openOrCloseList();
        } else if (id == R.id.tv_copy) {
            DensityUtils.d(getActivity().getApplicationContext(), orderDetail.getSn());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //打开关闭商品列表
    private void openOrCloseList() {
        // With no products nothing happens, and taps during an animation are ignored. Otherwise
        // the label and icon switch first: when open, the label becomes "更多" and the list
        // collapses.
        int count = productAdapter.getCount();
        if (count > 0) {
            if (!isAni) {
                tv_look_detail.setText(isOpen ? "更多" : "收起");
                int res = isOpen ? 2131624142 : 2131624143;
                tv_look_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
                if (isOpen) {
                    closeAnimation();
                } else {
                    openAnimation();
                }

            }
        }
    }

    //列表展开动画
    private void openAnimation() {
        // The full height is measured lazily by whichever animation runs first. Because the list
        // starts open, this is normally closeAnimation.
        if (listHeight == 0) {
            listHeight = ListViewUtil.getListViewHeight(list_product);
        }
        isAni = true;
        // Expands to the measured height over 200 ms; isOpen turns true only when the animation
        // ends.
        ViewAnimator2.expand(ll_products, listHeight, 200, new ViewAnimator2.AnimationEndListener() {
            @Override
            public void onEnd() {
                isOpen = true;
                isAni = false;
            }
        });
    }

    //列表收起动画
    private void closeAnimation() {

        if (listHeight == 0) {
            listHeight = ListViewUtil.getListViewHeight(list_product);
        }
        isAni = true;

        // Collapses from the measured height over 200 ms, then marks the list closed.
        ViewAnimator2.collapse(ll_products, listHeight, 200, new ViewAnimator2.AnimationEndListener() {
            @Override
            public void onEnd() {
                isOpen = false;
                isAni = false;
            }
        });
    }

    //初始化用户修改地址
    private void initUserAddressFragment() {
        // Keeps an existing fragment, so a second initView does not create another one.
        if (userAddressFragment != null) {
            return;
        }
        // If this yields null, initView adds neither child fragment.
        userAddressFragment = AddressFragmentFactory.INSTANCE.create(activity,orderDetail);
    }

    private void setValue() {
        // Without order data the views keep their layout defaults.
        if (orderDetail == null) {
            return;
        }
        String freightDesc = orderDetail.getFreightDesc();
        String freightTitle = "运费";
        // Japan orders relabel the freight row to include tax.
        if (orderDetail.isJapanOrder()){
            freightTitle = "运费/税费";
        }
        tv_goods_freight_title.setText(freightTitle);
        tv_freight_text.setText(freightDesc);
        // The freight note is hidden when the description is null or empty.
        tv_freight_text.setVisibility(!TextUtils.isEmpty(freightDesc)?View.VISIBLE:View.GONE);

        tv_order_status.setText(orderDetail.getStatusDesc());

        String  tempStr = StringUtils.format(activity, 2131820728, orderDetail.getSn());
        tv_order_num.setText(tempStr);
        tempStr = StringUtils.format(activity, 2131820753, DateUtil.formatDate(orderDetail.getCreate()));
        tv_order_time.setText(tempStr);

        productAdapter.setData(orderDetail.getItem());

        // The expand/collapse control appears only with more than one item. For example, with 3
        // items fl_look_detail is shown and v_line hidden; with 1 item it is the reverse.
        if (orderDetail != null && orderDetail.getItem().size() > 1) {
            fl_look_detail.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
            fl_look_detail.setVisibility(View.GONE);
        }


        tv_goods_total_money.setText("¥" + PriceFormatter.format(orderDetail.getAmount()));


        // The coupon row appears only when a coupon was used, showing the discount with a "-¥"
        // prefix.
        if (!orderDetail.isUsedCoupon()){
            ll_reduce_money.setVisibility(View.GONE);
        }else {
            ll_reduce_money.setVisibility(View.VISIBLE);
            tv_reduce_money_label.setText(2131821146);
            String discount = PriceFormatter.format(orderDetail.getDiscount());
            discount = orderDetail.getPoint() ==0 ?"-¥"+discount:"-¥"+discount;
            tv_reduce_money.setText(discount);
        }

        // The share-money row shows getPoint as its deducted amount.
        if (!orderDetail.isUsedShareMoney()){
            ll_reduce_share_money.setVisibility(View.GONE);
        }else {
            ll_reduce_share_money.setVisibility(View.VISIBLE);
            tv_reduce_share_money_label.setText(2131821145);
            String discount = PriceFormatter.format(orderDetail.getPoint());
            discount = "-¥"+discount;
            tv_reduce_share_money.setText(discount);
        }

        // The wallet row is hidden only at exactly 0; any other value is shown after "-¥".
        if (orderDetail.getWallet() ==0){
            ll_reduce_wallet_money.setVisibility(View.GONE);
        }else {
            ll_reduce_wallet_money.setVisibility(View.VISIBLE);
            String walletName = activity.getString(2131821151);
            tv_reduce_wallet_money_label.setText(walletName);
            String wallet = PriceFormatter.format(orderDetail.getWallet());
            wallet = "-¥"+wallet;
            tv_reduce_wallet_money.setText(wallet);
        }
        String point = orderDetail.getOrderPointDesc();
        tv_order_point.setText(point);
        tv_order_point.setVisibility(TextUtils.isEmpty(point)? View.GONE:View.VISIBLE);
        // Hidden at zero or below, but the text is still set; this row uses formatDecimal, unlike
        // the others.
        ll_promotion_code.setVisibility(orderDetail.getPromotionCodeAmount()<=0 ? View.GONE:View.VISIBLE);
        tv_promotion_code_money.setText("-¥"+PriceFormatter.formatDecimal(orderDetail.getPromotionCodeAmount()));

        tv_goods_freight_money.setText("¥" + PriceFormatter.format(orderDetail.getExpress()));
        tv_goods_pay_money.setText("¥" + PriceFormatter.format(orderDetail.getPayAmount()));

        //议价减少的金额
        if (orderDetail.getBargainDiff() > 0) {
            ll_bargain_price_money.setVisibility(View.VISIBLE);
            tv_bargain_price_money.setText("-¥" + PriceFormatter.format(orderDetail.getBargainDiff()));
        } else {
            ll_bargain_price_money.setVisibility(View.GONE);
        }
    }


    //通知activity界面加载成功了
    private void notifyActivityLoadSuccess() {
        // Skips the notice if no activity has been attached.
        if (activity != null) {
            activity.setLoadViewSuccess();
        }
    }

    //删除订单提醒
    private void openDeleteRemind() {
        // Only the confirm button triggers deleteOrder; the other choice just closes the dialog.
        showCommonRemindOfWarning(null, "确定删除订单?", "再考虑一下", null,
                "确定", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        deleteOrder();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    //删除订单
    private void deleteOrder() {
        // Returns early if there is no order, or if a delete is already in flight.
        if (orderDetail == null) {
            return;
        }
        if (isDeleting) {
            return;
        }
        isDeleting = true;

        showProcessDialogMode();
        // The callback is bound to this fragment, and both outcomes below first clear isDeleting
        // and hide the progress dialog, so the user can retry after an error.
        OrderApi.getInstance().deleteOrder(orderDetail.getId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                isDeleting = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject result) {
                isDeleting = false;
                hideProcessDialog();
                makeToast("删除成功");
                // Other screens subscribed to OrderChangedEvent can refresh; then AppManager
                // closes the host activity, since the order no longer exists.
                EventBus.getDefault().post(new OrderChangedEvent());
                AppManager.getInstance().finishActivity(activity);
            }
        });
    }
}

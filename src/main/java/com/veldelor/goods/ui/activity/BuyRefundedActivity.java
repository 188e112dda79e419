/*
 * Shows one purchase order fetched by id: consignee, order number and pay time, a collapsible
 * product list and a money breakdown, with a status label chosen from the order's status code.
 * beforeInitView takes the order id from the launching bundle, initView binds the views with the
 * product panel open, and loadData requests the detail; on success orderDetail is stored and
 * setValue fills the views. Tapping "look detail" runs an open or close animation on the product
 * panel, and isAni blocks new toggles until it ends. Unlike the cancelled-order screen, it has no
 * delete action.
 */
package com.veldelor.goods.ui.activity;

import com.veldelor.goods.ui.activity.productDetail.ProductDetailActivity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.ProductService;
import com.veldelor.goods.ui.adapter.BuyOrderProductListAdapter;
import com.veldelor.goods.util.AnimationsUtil;
import com.veldelor.goods.util.ListViewHeightUtil;
import com.veldelor.goods.util.ResStringUtil;
import com.veldelor.goods.util.Share2MoneyUtil;
import com.veldelor.goods.util.TimeUtil;

public class BuyRefundedActivity extends LoadDataBaseActivity{

    private ImageView iv_header_left;

    private TextView tv_header_title;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_tel;

    private TextView tv_order_num;
    private TextView tv_order_time;
    private TextView tv_order_status;

    private LinearLayout ll_products;
    private TextView tv_look_detail;
    private ListView list_product;
    private BuyOrderProductListAdapter productAdapter;

    private TextView tv_total_money;

    private LinearLayout ll_coupon;
    private TextView tv_coupon_label;
    private TextView tv_coupon;

    private LinearLayout ll_reduce_share_money;
    private TextView tv_reduce_share_money_label;
    private TextView tv_reduce_share_money;

    private LinearLayout ll_reduce_wallet_money;
    private TextView tv_reduce_wallet_money_label;
    private TextView tv_reduce_wallet_money;

    private TextView tv_freight;
    private TextView tv_should_pay;

    /**
     * Taken from the bundle in beforeInitView; 0 stops loadData from sending any request.
     */
    private long orderId;
    /**
     * Stays null until a load succeeds, so setValue writes nothing and item clicks fall into the
     * caught exception.
     */
    private BuyOrderDetailBean orderDetail;
    /**
     * Blocks overlapping detail requests; both callbacks reset it so a later load can run.
     */
    private boolean isLoading = false;

    /**
     * Matches the panel's current state; set true in initView and otherwise changed only when an
     * animation finishes.
     */
    private boolean isOpen = false;
    /**
     * Locks the toggle for the length of one animation; cleared in its end callback.
     */
    private boolean isAni = false;

    /**
     * Measured once, on the first toggle, and shared by the open and close animations; 0 means not
     * measured.
     */
    private int listHeight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_refunded_layout;
    }

    @Override
    public void beforeInitView() {
        Bundle bundle = getParam();
        if(bundle != null){
            // getLong yields 0 for a missing key, which keeps the screen from loading anything.
            orderId = bundle.getLong("orderId");
        }
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left,ImageView.class);
        tv_header_title = findView(R.id.tv_header_title,TextView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(R.string.buy_pay_time_out_header_title);

        tv_name = findView(R.id.tv_name,TextView.class);
        tv_address = findView(R.id.tv_address,TextView.class);
        tv_tel = findView(R.id.tv_tel,TextView.class);

        tv_order_num = findView(R.id.tv_order_num,TextView.class);
        tv_order_time = findView(R.id.tv_order_time,TextView.class);
        tv_order_status = findView(R.id.tv_order_status,TextView.class);

        ll_products = findView(R.id.ll_products,LinearLayout.class);

        tv_look_detail = findView(R.id.tv_look_detail,TextView.class);
        tv_look_detail.setOnClickListener(this);

        list_product = findView(R.id.list_product,ListView.class);
        list_product.setAdapter(productAdapter = new BuyOrderProductListAdapter());
        // Takes focus away from the product list.
        list_product.setFocusable(false);

        tv_total_money = findView(R.id.tv_total_money,TextView.class);

        ll_coupon = findView(R.id.ll_coupon,LinearLayout.class);
        tv_coupon_label = findView(R.id.tv_coupon_label,TextView.class);
        tv_coupon = findView(R.id.tv_coupon,TextView.class);

        ll_reduce_share_money = findView(R.id.ll_reduce_share_money,LinearLayout.class);
        tv_reduce_share_money_label = findView(R.id.tv_reduce_share_money_label,TextView.class);
        tv_reduce_share_money = findView(R.id.tv_reduce_share_money,TextView.class);

        ll_reduce_wallet_money = findView(R.id.ll_reduce_wallet_money,LinearLayout.class);
        tv_reduce_wallet_money_label = findView(R.id.tv_reduce_wallet_money_label,TextView.class);
        tv_reduce_wallet_money = findView(R.id.tv_reduce_wallet_money,TextView.class);

        tv_freight = findView(R.id.tv_freight,TextView.class);
        tv_should_pay = findView(R.id.tv_should_pay,TextView.class);

        // Starts expanded; level 1 on the right-hand compound drawable (index 2 of left, top,
        // right, bottom) shows the open arrow, so flag and icon agree.
        isOpen = true;
        Drawable[] drawable = tv_look_detail.getCompoundDrawables();
        if(drawable[2] != null){
            drawable[2].setLevel(1);
        }

        list_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // Position indexes the list passed to the adapter in setValue; any failure,
                    // such as no detail yet, is caught and the click is ignored.
                    long productId = orderDetail.getItem().get(position).getId();
                    Bundle b = new Bundle();
                    b.putLong("productId",productId);
                    gotoActivityWithBundle(ProductDetailActivity.class,b);
                }catch (Exception e){}
            }
        });
    }

    private void setValue(){
        if(orderDetail != null){
            // Only status codes 20 and 23 set a label; any other code leaves the status view as
            // the layout defines it.
            if(orderDetail.getStatus() == 20){
                tv_order_status.setText("待退款");
            }else if(orderDetail.getStatus() == 23){
                tv_order_status.setText("已退款");
            }

            String orderNum = ResStringUtil.getResStr(this,R.string.buy_pay_order_num,orderDetail.getSn());
            tv_order_num.setText(orderNum);

            // The time shown is the pay time, not the creation time, inserted into its own string
            // resource.
            String payTime = ResStringUtil.getResStr(this,R.string.buy_pay_wait_for_refund_pay_time,
                    TimeUtil.getLocalTimeAll(orderDetail.getPayTime()));
            tv_order_time.setText(payTime);

            tv_name.setText(orderDetail.getConsignee());
            tv_address.setText(orderDetail.getAddress());
            tv_tel.setText(orderDetail.getMobile());

            productAdapter.setItems(orderDetail.getItem());

            // Amounts pass through Share2MoneyUtil.formatTwoDot and get a yuan prefix, with a
            // minus on each deduction row.
            tv_total_money.setText("¥" + Share2MoneyUtil.formatTwoDot(orderDetail.getAmount()));

            // The coupon row appears only for orders that used a coupon and shows the discount
            // value.
            if(!orderDetail.isUsedCoupon()){
                ll_coupon.setVisibility(View.GONE);
            }else{
                ll_coupon.setVisibility(View.VISIBLE);

                tv_coupon_label.setText(R.string.should_pay_detail_coupon_youhuiquan_label);

                String moneyStr = Share2MoneyUtil.formatTwoDot(orderDetail.getDiscount());

                tv_coupon.setText(orderDetail.getPoint() != 0 ? "-¥" + moneyStr : "-¥" + moneyStr);
            }

            // The share-money row appears only when share money was used and shows the point
            // value.
            if(!orderDetail.isUsedShareMoney()){
                ll_reduce_share_money.setVisibility(View.GONE);
            }else{
                ll_reduce_share_money.setVisibility(View.VISIBLE);

                tv_reduce_share_money_label.setText(R.string.should_pay_detail_coupon_share_label);
                String moneyStr = Share2MoneyUtil.formatTwoDot(orderDetail.getPoint());
                tv_reduce_share_money.setText("-¥"+moneyStr);
            }

            // The wallet row follows the isUsedWalletMoney flag rather than checking the wallet
            // amount itself.
            if(!orderDetail.isUsedWalletMoney()){
                ll_reduce_wallet_money.setVisibility(View.GONE);
            }else{
                ll_reduce_wallet_money.setVisibility(View.VISIBLE);

                String coupon_label = getString(R.string.should_pay_detail_wallet_label);
                tv_reduce_wallet_money_label.setText(coupon_label);
                String moneyStr = Share2MoneyUtil.formatTwoDot(orderDetail.getWallet());
                tv_reduce_wallet_money.setText("-¥"+moneyStr);
            }

            tv_freight.setText("¥" + Share2MoneyUtil.formatTwoDot(orderDetail.getExpress()));

            tv_should_pay.setText("¥" + Share2MoneyUtil.formatTwoDot(orderDetail.getPayAmount()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_look_detail:
                openOrCloseList();
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData(boolean isRefresh) {
        if(orderId != 0 && !isLoading){
            isLoading = true;
            ProductService.getInstance().getBuyOrderDetail(orderId, new BaseRequestListener<ResultObject>(this) {
                @Override
                public void success(ResultObject response) {
                    isLoading = false;
                    orderDetail = (BuyOrderDetailBean)response.getData();
                    // Views are filled before setLoadViewSuccess so the success state appears with
                    // data in place.
                    setValue();
                    setLoadViewSuccess();
                }

                @Override
                public void error(ErrorBean err) {
                    isLoading = false;
                    setLoadViewFail();
                }
            });
        }
    }

    /**
     * Ignored with no products or during an animation. The arrow flips at once while isOpen waits
     * for the animation end; for example, tapping while open sets level 0, collapses the panel,
     * and isOpen becomes false only in onEnd.
     */
    private void openOrCloseList(){
        if(productAdapter.getCount() > 0 && !isAni){
            Drawable[] drawable = tv_look_detail.getCompoundDrawables();
            if(isOpen){
                if(drawable[2] != null){
                    drawable[2].setLevel(0);
                }
                closeAnimation();
            }else{
                if(drawable[2] != null){
                    drawable[2].setLevel(1);
                }
                openAnimation();
            }
        }
    }

    private void openAnimation(){
        // Measured lazily because the list has items only after the detail has loaded.
        if(listHeight == 0){
            listHeight = ListViewHeightUtil.getListViewHeight(list_product);
        }
        isAni = true;
        // Grows ll_products to the list's measured height, then marks the panel open and unlocks
        // toggling.
        AnimationsUtil.openAnimation(ll_products, listHeight, 200, new AnimationsUtil.OnListener() {
            @Override
            public void onEnd() {
                isOpen = true;
                isAni = false;
            }
        });
    }

    private void closeAnimation(){
        if(listHeight == 0){
            listHeight = ListViewHeightUtil.getListViewHeight(list_product);
        }
        isAni = true;
        // Shrinks ll_products from the measured height, then marks the panel closed and unlocks
        // toggling.
        AnimationsUtil.closeAnimation(ll_products, listHeight, 200, new AnimationsUtil.OnListener() {
            @Override
            public void onEnd() {
                isOpen = false;
                isAni = false;
            }
        });
    }

}

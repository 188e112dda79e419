/*
 * Shows one order that is waiting for delivery. It reads the order id from the launch bundle,
 * fetches the order detail from ProductService, and fills the consignee, the order number and
 * time, the product list and the money breakdown. The product list starts expanded, and tapping
 * the detail toggle collapses or expands it with a height animation. A confirmed refund request
 * calls the service, opens BuyRefundedActivity for the same order, posts a list-refresh event and
 * closes this screen. The flags isLoading, isApplying and isAni each stop a second request or
 * animation from starting while one is still in progress.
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
import com.veldelor.goods.busEvent.EventBuyListRefresh;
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

import org.greenrobot.eventbus.EventBus;

public class BuyWaitForDeliverGoodsActivity extends LoadDataBaseActivity{

	private ImageView iv_header_left;
	private TextView tv_header_title;

	private TextView tv_name;
	private TextView tv_address;
	private TextView tv_tel;
	private TextView tv_order_num;
	private TextView tv_order_time;
	private TextView tv_order_status;
	private TextView tv_look_detail,tv_apply_refund;

	private ListView list_product;
	private BuyOrderProductListAdapter productAdapter;
	private LinearLayout ll_products;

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
	 * Stays 0 when there is no bundle or no "orderId" key, because Bundle.getLong defaults to 0,
	 * and both loadData and apply_refund return early while it is 0.
	 */
	private long orderId;

	/**
	 * Set before the detail request and cleared in both the success and error callbacks, so at
	 * most one detail request runs at a time.
	 */
	private boolean isLoading=false;

	/**
	 * Null until the first successful load, and both setValue and the item click handler read it.
	 */
	private BuyOrderDetailBean orderDetail;

	/**
	 * Tracks whether ll_products is expanded, and it is only changed in the onEnd callbacks after
	 * an animation finishes.
	 */
	private boolean isOpen=false;
	/**
	 * True while an open or close animation runs, and openOrCloseList ignores taps while it is
	 * set.
	 */
	private boolean isAni=false;

	/**
	 * Blocks a second refund request until the first one returns with success or an error.
	 */
	private boolean isApplying=false;


	@Override
	public int getLayoutId() {
		return R.layout.activity_buy_wait_for_deliver_goods_layout;
	}

	@Override
	public void beforeInitView() {
		Bundle bundle = getParam();
		if(bundle!=null){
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

		tv_look_detail = findView(R.id.tv_look_detail,TextView.class);
		tv_look_detail.setOnClickListener(this);

		list_product = findView(R.id.list_product,ListView.class);
		ll_products = findView(R.id.ll_products,LinearLayout.class);
		list_product.setAdapter(productAdapter = new BuyOrderProductListAdapter());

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

		tv_apply_refund = findView(R.id.tv_apply_refund,TextView.class);
		tv_apply_refund.setOnClickListener(this);



		// The list is shown expanded at first, so the arrow level is set to 1 to match, while
		// openOrCloseList sets level 0 when closing.
		isOpen = true;
		Drawable[] drawable = tv_look_detail.getCompoundDrawables();
		// Index 2 of getCompoundDrawables is the right-hand drawable, and it is null when the
		// layout sets none.
		if(drawable[2]!=null){
			drawable[2].setLevel(1);
		}


		list_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Any exception is swallowed and the tap does nothing, for example when
				// orderDetail is still null because loading has not finished.
				try{
					long productId = orderDetail.getItem().get(position).getId();

					Bundle bundle = new Bundle();
					bundle.putLong("productId",productId);
					gotoActivityWithBundle(ProductDetailActivity.class,bundle);

				}catch(Exception e){}
			}
		});
	}


	private void setValue(){
		// Does nothing until a detail has loaded, so it is only useful after a successful
		// loadData.
		if(orderDetail!=null){
			tv_name.setText(orderDetail.getConsignee());
			tv_address.setText(orderDetail.getAddress());
			tv_tel.setText(orderDetail.getMobile());

			tv_order_status.setText("待发货");

			String orderNum = ResStringUtil.getResStr(this,R.string.buy_pay_order_num,orderDetail.getSn());
			tv_order_num.setText(orderNum);

			String payTime = ResStringUtil.getResStr(this,R.string.buy_pay_wait_for_refund_pay_time,TimeUtil.getLocalTimeAll(orderDetail.getCreate()));
			tv_order_time.setText(payTime);

			productAdapter.setItems(orderDetail.getItem());

			tv_total_money.setText("¥"+ Share2MoneyUtil.formatTwoDot(orderDetail.getAmount()));


			// The coupon row is shown only when the order used a coupon, and it displays the
			// discount as a negative amount.
			if(!orderDetail.isUsedCoupon()){
				ll_coupon.setVisibility(View.GONE);
			}else{
				ll_coupon.setVisibility(View.VISIBLE);

				tv_coupon_label.setText(R.string.should_pay_detail_coupon_youhuiquan_label);

				String moneyStr = Share2MoneyUtil.formatTwoDot(orderDetail.getDiscount());

				if(orderDetail.getPoint()!=0){
					tv_coupon.setText("-¥"+moneyStr);
				}else{
					tv_coupon.setText("-¥"+moneyStr);
				}
			}

			// Visibility follows the isUsedShareMoney flag, but the amount shown comes from
			// getPoint.
			if(!orderDetail.isUsedShareMoney()){
				ll_reduce_share_money.setVisibility(View.GONE);
			}else{
				ll_reduce_share_money.setVisibility(View.VISIBLE);
				tv_reduce_share_money_label.setText(R.string.should_pay_detail_coupon_share_label);

				String moneyStr = Share2MoneyUtil.formatTwoDot(orderDetail.getPoint());
				tv_reduce_share_money.setText("-¥"+moneyStr);
			}

			// Unlike the two rows above, the wallet row depends on the amount itself and is hidden
			// only when getWallet is exactly 0.
			if(orderDetail.getWallet()==0){
				ll_reduce_wallet_money.setVisibility(View.GONE);
			}else{
				ll_reduce_wallet_money.setVisibility(View.VISIBLE);

				String coupon_label = getString(R.string.should_pay_detail_wallet_label);
				tv_reduce_wallet_money_label.setText(coupon_label);

				String moneyStr = Share2MoneyUtil.formatTwoDot(orderDetail.getWallet());
				tv_reduce_wallet_money.setText("-¥"+moneyStr);
			}

			tv_freight.setText("¥"+Share2MoneyUtil.formatTwoDot(orderDetail.getExpress()));

			tv_should_pay.setText("¥"+Share2MoneyUtil.formatTwoDot(orderDetail.getPayAmount()));
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_header_left:
				AppManager.getInstance().finishActivity(this);
				break;
			case R.id.tv_look_detail:
				openOrCloseList();
				break;
			case R.id.tv_apply_refund:
				open_apply_refund_dialog();
				break;
		}
	}

	@Override
	public void loadData(boolean isRefresh) {
		// Returns without a request when there is no order id or a load is already running, and
		// isRefresh is not read.
		if(orderId == 0l||isLoading)return;
		isLoading=true;
		ProductService.getInstance().getBuyOrderDetail(orderId,new BaseRequestListener<ResultObject>(this){
			@Override
			public void success(ResultObject result) {
				isLoading=false;
				// The cast assumes the service stores a BuyOrderDetailBean as the result data, and
				// setValue must run after this assignment.
				orderDetail = (BuyOrderDetailBean) result.getData();
				setValue();
				setLoadViewSuccess();
			}
			@Override
			public void error(ErrorBean errorBean) {
				isLoading=false;
				setLoadViewFail();
			}
		});
	}


	private int listHeight;
	private void openOrCloseList(){
		// Skips the toggle when the adapter is empty or an animation is still running.
		if(productAdapter.getCount()<=0||isAni)return;
		Drawable[] drawable = tv_look_detail.getCompoundDrawables();
		if(isOpen){
			if(drawable[2]!=null)drawable[2].setLevel(0);
			closeAnimation();
		}else{
			if(drawable[2]!=null)drawable[2].setLevel(1);
			openAnimation();
		}
	}

	private void openAnimation(){
		// The measured list height is cached on first use and then reused as the size for both the
		// open and the close animation.
		if(listHeight==0)listHeight = ListViewHeightUtil.getListViewHeight(list_product);
		// Set before the animation starts so that a quick second tap is rejected until onEnd
		// clears it.
		isAni=true;
		AnimationsUtil.openAnimation(ll_products, listHeight, 200, new AnimationsUtil.OnListener() {
			@Override
			public void onEnd() {
				isOpen=true;
				isAni=false;
			}
		});
	}

	private void closeAnimation(){
		if(listHeight==0)listHeight = ListViewHeightUtil.getListViewHeight(list_product);
		isAni=true;
		AnimationsUtil.closeAnimation(ll_products, listHeight, 200, new AnimationsUtil.OnListener() {
			@Override
			public void onEnd() {
				isOpen=false;
				isAni=false;
			}
		});
	}



	private void open_apply_refund_dialog(){

		// The cancel button has a null listener, so only the confirm button starts apply_refund.
		showCommonRemind("确定退款？", "款项将于3个工作日内原路径返回", "再想想", null, "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				apply_refund();
			}
		});
	}

	private void apply_refund(){
		// Also guards against a double tap on confirm while a request is in flight.
		if (orderId == 0l || isApplying) return;
		isApplying = true;
		showProcessDialog();
		ProductService.getInstance().order_apply_refund(orderId,new BaseRequestListener<ResultObject>(this){
			@Override
			public void success(ResultObject result) {
				isApplying=false;
				hideProcessDialog();
				makeToast("申请退款成功");

				// Hands the same order id to the refunded screen so that it can show this order.
				Bundle bundle = new Bundle();
				bundle.putLong("orderId",orderId);
				gotoActivityWithBundle(BuyRefundedActivity.class,bundle);

				// Posts EventBuyListRefresh so that subscribers can reload their order lists, then
				// finishes this activity so the user cannot go back to a state that is out of
				// date.
				EventBus.getDefault().post(new EventBuyListRefresh());
				AppManager.getInstance().finishActivity(BuyWaitForDeliverGoodsActivity.this);
			}
			@Override
			public void error(ErrorBean errorBean) {
				// Resets the flag and hides the dialog so the user can try again, then shows the
				// server's message.
				isApplying=false;
				hideProcessDialog();
				makeToast(errorBean.getMsg());
			}
		});
	}

}

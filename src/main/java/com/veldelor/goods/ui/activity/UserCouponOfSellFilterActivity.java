/*
 * Lets the user pick a cashback coupon for a pack-sell order and apply it. The order comes from
 * the launch bundle. loadData requests coupons by the order's id, appends them to userGifts, and
 * groupProduct either shows the empty state or signals the handler to fill the adapter. Tapping an
 * available coupon shows the cashback preview and enables the use button. The button sends the
 * order and coupon ids, posts a RefreshEvent, opens the result screen and closes this one.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.UserCouponListAdapter;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;

import event.RefreshEvent;

import network.PackSellApi;
import network.UserApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择返现优惠券
 */
public class UserCouponOfSellFilterActivity extends LoadDataBaseActivity {

	public static final int SELECT_GIFT = 10;

	private PackSellListOrderBean order;
	private ListView list_coupon;
	private UserCouponListAdapter adapter;
	private TextView tv_use_coupon;
	private TextView tv_return_money_info;

	private ImageView iv_header_left;
	private TextView tv_header_title;

	@Override
	public void beforeInitView() {
		Bundle bundle = getParam();
		if (bundle != null) {
			order = (PackSellListOrderBean) bundle.getSerializable("order");
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_user_coupon;
	}

	@Override
	public void initView() {
		super.initView();

		// Shown by the base class's empty state when no coupons return.
		setEmptyText("暂无返现优惠券");

		iv_header_left = findView(R.id.iv_header_left, ImageView.class);
		tv_header_title = findView(R.id.tv_header_title, TextView.class);
		tv_header_title.setText("返现优惠券");
		iv_header_left.setOnClickListener(this);

		list_coupon = findView(R.id.list_coupon, ListView.class);
		list_coupon.setAdapter(adapter = new UserCouponListAdapter(list_coupon));

		list_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserGiftBean bean = adapter.getItem(position);
				// Unavailable coupons cannot be selected, but the tap is still tracked.
				if (!bean.isGiftAvailable()) {
					SensorsDataAutoTrackHelper.trackListView(parent, view, position);
					return;
				}
				adapter.setSelectedPosition(position, true);
				UserGiftBean selectItem = adapter.getSelectedItem();
				// When the adapter reports no selection, the preview is cleared and the use button
				// disabled.
				if (selectItem != null) {
					//可返
					float retunMoney = PriceFormatter.roundPrice(order.getBrokerageOfFloat() * selectItem.getReturnMoneyRatioOfFloat()) / 100f;
					// The preview is capped at the coupon's cashback maximum: 10 with a cap of 8
					// shows 8.
					String info = "<font color='#FF5C00'>将返现¥" + PriceFormatter.formatPrice((retunMoney > selectItem.getRecashMaxPriceOfFloat() ? selectItem.getRecashMaxPriceOfFloat() : retunMoney)) + "</font>";
					tv_return_money_info.setText(Html.fromHtml(info));
					tv_use_coupon.setEnabled(true);
				} else {
					tv_return_money_info.setText("");
					tv_use_coupon.setEnabled(false);
				}
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});

		// Assigned after the item listener is set; that is fine, since the listener only runs on a
		// later tap.
		tv_use_coupon = findView(R.id.tv_use_coupon, TextView.class);
		tv_use_coupon.setBackground(DensityUtils.createRoundedBackground(getApplicationContext(), 0xFF20252C, 4,0,0));
		tv_use_coupon.setOnClickListener(this);

		tv_return_money_info = findView(R.id.tv_return_money_info, TextView.class);
		tv_return_money_info.setVisibility(View.VISIBLE);
	}

	@Override
	protected boolean isLoadData() {
		return true;
	}

	@Override
	public void loadData(boolean isRefresh) {
		// Blocks overlapping requests; both callbacks reset the flag.
		if (isLoading) return;
		isLoading = true;

		// The order id is sent to the coupon request as a string.
		String productId = String.valueOf(order.getId());
		UserApi.getInstance().getUserGifts(2, productId, 0, 0, new HttpCallback<ResultObject>(this) {
			@Override
			public void error(ErrorBean errorBean) {
				isLoading = false;
				makeToast(errorBean.getMsg());
				setLoadViewFail();
			}

			@Override
			public void success(ResultObject data) {
				isLoading = false;
				List<UserGiftBean> productList = (List<UserGiftBean>) data.getData();
				// Results are appended to userGifts, which is not cleared here.
				userGifts.addAll(productList);
				groupProduct();
			}
		});
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_header_left:
				AppManager.getInstance().finishActivity(this);
				break;
			case R.id.tv_use_coupon:
				useGift();
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private List<UserGiftBean> userGifts = new ArrayList<>();
	private boolean isLoading = false;
	/**
	 * Only message 1 is handled: it hands userGifts to the adapter and picks the empty or success
	 * view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				adapter.setItems(userGifts);
				if (ListUtils.isEmpty(userGifts)) {
					setLoadViewEmpty();
				} else {
					setLoadViewSuccess();
				}
			}
		}
	};

	private void groupProduct() {
		// An empty result shows the empty state directly, without posting to the handler.
		if (ListUtils.isEmpty(userGifts)) {
			setLoadViewEmpty();
			return;
		}
		handler.sendEmptyMessage(1);
	}

	private void useGift() {
		UserGiftBean userGiftBean = adapter.getSelectedItem();
		// Without an order there is nothing to apply the coupon to, so the tap does nothing.
		if (order == null) return;
		if (userGiftBean == null) {
			makeToast("未选中优惠券");
			return;
		}
		showProcessDialogMode();
		PackSellApi.getInstance().useReturnGift(order.getId(), userGiftBean.getId(), new HttpCallback<ResultObject>(this) {
			@Override
			public void error(ErrorBean errorBean) {
				hideProcessDialog();
				makeToast(errorBean.getMsg());
			}

			@Override
			public void success(ResultObject data) {
				hideProcessDialog();
				makeToast("使用成功");
				// Other RefreshEvent subscribers reload; the result screen is opened with type 2
				// before this screen finishes.
				EventBus.getDefault().post(new RefreshEvent());
				Bundle bundle = new Bundle();
				bundle.putInt("type", 2);
				gotoActivityWithBundle(SellOptResultActivity.class, bundle);
				AppManager.getInstance().finishActivity(UserCouponOfSellFilterActivity.this);
			}
		});
	}
}

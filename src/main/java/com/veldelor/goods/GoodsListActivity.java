/*
 * Shows a paged grid of products filtered by category, size, stock state and sort order, each
 * filter chosen from its own drop-down popup list. initView builds the filter lists and popups,
 * then loadProducts calls HttpClient.listProduct and loadData either fills the grid or appends to
 * it, and records whether more pages remain. Pull-down and any popup pick reset page to 1 and
 * reload, while pull-up increments page and appends. mCategory, mSize, currentStock, currentOrder
 * and page hold the current query and are read by every request. onResume refreshes the cart
 * badge, and the cart and favorites buttons go through login first when the user is logged out.
 */
package com.veldelor.goods;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.Toolbar;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.ui.activity.ProductCollectActivity;
import com.veldelor.goods.adapter.ProductAdapter;
import com.veldelor.goods.adapter.ProductCategoryAdapter;
import com.veldelor.goods.adapter.ProductOrderAdapter;
import com.veldelor.goods.adapter.ProductQualityAdapter;
import com.veldelor.goods.adapter.ProductSizeAdapter;
import com.veldelor.goods.bean.Category;
import com.veldelor.goods.bean.Product;
import com.veldelor.goods.bean.Size;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.veldelor.goods.widget.MyGridView;
import com.veldelor.goods.widget.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EActivity(R.layout.activity_list)
public class GoodsListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Page name passed to the analytics page start and end calls in onResume and onPause.
	 */
	private final String mPageName = "GoodsListActivity";

	/**
	 * Request codes for the login screen, matched by onFavoriteResult and onCartResult to continue
	 * to the screen the user asked for.
	 */
	private final static int CART_REQUEST = 101;
	private final static int FAVORITE_REQUEST = 102;

	/**
	 * ListViews inside the popups; onItemClick compares the clicked parent against these by
	 * identity to tell which filter was picked.
	 */
	private ListView goodsCategoryList, goodsSizeList, goodsStockList,
			goodsOrderList;

	@ViewById
	ImageView ivCategory, ivSize, ivStock, ivOrder;
	@ViewById
	TextView tvCategory, tvOrder, tvSize, tvStock, tvTitle, tvCartCount;
	@ViewById
	MyGridView gridView;
	@ViewById
	View llCategory, llOrder, llSize, emptyView, llStock, llCart, llFavorite,
			llMenu, popWindowRelative, horizontalLineView;
	@ViewById
	PullToRefreshView mPullToRefreshView;
	@ViewById
	Toolbar toolbar;

	@ColorRes (R.color.tabhost_text)
	int defaultColor;
	@ColorRes (R.color.primary)
	int selectedColor;

	/**
	 * Extras from the launching screen, used as the first query filters; mCategory and mSize are
	 * later overwritten by popup picks, and each stays empty when no extra is given.
	 */
	@Extra
	String mBrand = "";
	@Extra
	String mCategory = "";
	@Extra
	String mSize = "";

	private ProductAdapter productAdapter;
	/**
	 * Holds either the full list from UserManager or, when mCategory matches an entry's id, that
	 * entry's children with an id "0" entry in front.
	 */
	private List<Category> categoryList;
	private List<Size> sizeList;
	/**
	 * Pairs of (query value, "label&tab text"); onItemClick splits the second element on "&" and
	 * shows index 1 on the tab.
	 */
	private List<Pair<String, String>> stockList;
	private List<Pair<String, String>> orderList;

	private ProductCategoryAdapter productCategoryAdapter;
	private ProductSizeAdapter sizeAdapter;
	private ProductQualityAdapter qualityAdapter;
	private ProductOrderAdapter orderAdapter;
	private PopupWindow popupCategory, popupSize, popupOrder, popupStock;

	/**
	 * Captured once when the activity is created and passed with every batch to the product
	 * adapter.
	 */
	private long currentTime = new Date().getTime();
	/**
	 * Set when a page comes back with fewer than 10 items; onFooterRefresh then sends no request.
	 */
	private boolean isDown = false;
	/**
	 * 1-based page index sent to listProduct: reset to 1 for any new query, incremented on
	 * pull-up, and stepped back when an append fails.
	 */
	private int page = 1;

	/**
	 * Stay empty until a load runs while logged in; loadProducts then fills them before the
	 * request.
	 */
	private String mLoginId = "";
	private String mDeviceId = "";

	/**
	 * These defaults equal the first entries of getGoodsOrderList ("0") and getGoodsStockList
	 * ("-1"), so the first request uses those first choices.
	 */
	private String currentOrder = "0", currentStock = "-1";

	@AfterViews
	void initView() {

		// Registered on the shared bus here and unregistered in onDestroy, so the two calls must
		// stay paired.
		Utils.bus.register(this);
		// Must run before initQueryView, because the popup adapters are built over these lists.
		initDefaultData();
		initQueryView();

		toolbar.setNavigationIcon(R.drawable.btn_return);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());

		productAdapter = new ProductAdapter(this);
		gridView.setAdapter(productAdapter);
		// The first load clears the grid and shows page 1 for the extras' filters.
		loadProducts(false);
	}

	/**
	 * If a category's id equals mCategory, its child list becomes the popup list, an id "0" entry
	 * is put first, and the title shows that category's name. When nothing matches, the full list
	 * stays as it is, without the "0" entry. The loop keeps walking the list it started on after
	 * the reassignment.
	 */
	private void initDefaultData() {
		categoryList = UserManager.getCategoryList(this);
		for (Category category : categoryList) {
			if (category.getId().equals(mCategory)) {
				categoryList = category.getChildList();
				categoryList.add(0, new Category("0", "全部"));
				tvTitle.setText(category.getName());
			}
		}

		// size
		List<Size> sizes = UserManager.getSize(this);
		// Sizes start with an id "0" entry, which onItemClick maps back to the default tab label.
		sizeList = new ArrayList<Size>();
		sizeList.add(0, new Size("0", "全部"));
		for (Size size : sizes) {
			// Category "11" keeps only sizes whose isChildren is 1, and every other category,
			// empty included, keeps only those with 0, so other isChildren values are never
			// listed.
			if(mCategory.equals("11")) {
				if (size.isChildren == 1) {
					sizeList.add(size);
				}
			}
			if (!mCategory.equals("11")) {
				if (size.isChildren == 0) {
					sizeList.add(size);
				}
			}
		}

		stockList = getGoodsStockList();
		orderList = getGoodsOrderList();
	}

	private void initQueryView() {

		// Makes the dim overlay behind the popups fully transparent; opening a popup sets alpha
		// 150 and the dismiss listener sets it back to 0.
		backgroundAlpha(0);
		// selected category
		View goodsCategoryView = LayoutInflater.from(this).inflate(
				R.layout.goods_categories_popupwindow, null);
		goodsCategoryList = (ListView) goodsCategoryView
				.findViewById(R.id.CategoryList);
		productCategoryAdapter = new ProductCategoryAdapter(this, categoryList);
		goodsCategoryList.setAdapter(productCategoryAdapter);
		goodsCategoryList.setOnItemClickListener(this);
		// All four popups get the same setup and the same dismiss behavior through
		// getPopWindowByView.
		popupCategory = getPopWindowByView(goodsCategoryView);

		// selected size
		View goodsSizeView = LayoutInflater.from(this).inflate(
				R.layout.goods_size_popupwindow, null);
		goodsSizeList = (ListView) goodsSizeView
				.findViewById(R.id.goodsSizeList);
		sizeAdapter = new ProductSizeAdapter(this, sizeList);
		goodsSizeList.setAdapter(sizeAdapter);
		goodsSizeList.setOnItemClickListener(this);
		popupSize = getPopWindowByView(goodsSizeView);

		// selected order
		View goodsOrderView = LayoutInflater.from(this).inflate(
				R.layout.goods_order_popupwindow, null);
		goodsOrderList = (ListView) goodsOrderView
				.findViewById(R.id.goodsOrderList);
		orderAdapter = new ProductOrderAdapter(this, orderList);
		goodsOrderList.setAdapter(orderAdapter);
		goodsOrderList.setOnItemClickListener(this);
		popupOrder = getPopWindowByView(goodsOrderView);

		// selected stock
		View goodsStockView = LayoutInflater.from(this).inflate(
				R.layout.goods_quality_popupwindow, null);
		goodsStockList = (ListView) goodsStockView
				.findViewById(R.id.goodsStockList);
		qualityAdapter = new ProductQualityAdapter(this, stockList);
		goodsStockList.setAdapter(qualityAdapter);
		goodsStockList.setOnItemClickListener(this);
		popupStock = getPopWindowByView(goodsStockView);
	}

	/**
	 * Sends one request with the current filters and page. With append false the grid is cleared
	 * first, so the result replaces it; with true the result is added after the existing items.
	 * Device and login ids are refreshed only while logged in, otherwise their last values go out,
	 * empty at first.
	 */
	private void loadProducts(final boolean append) {

		if (!append) {
			productAdapter.clearProductList();
		}
		if (UserManager.isLogin(this)) {
			mDeviceId = Utils.getDeviceId(this);
			mLoginId = String.valueOf(MyApplication.sUser.id);
		}

		showProgressBar(true, R.string.dialog_loading);
		HttpClient.listProduct(mDeviceId, mLoginId, mCategory, mBrand, mSize,
				currentStock, currentOrder, String.valueOf(page),
				new HttpClient.IMessageResponse<List<Product>>() {

					@Override
					public void onData(List<Product> productList) {
						// The response can arrive after the activity is destroyed; isDestroy keeps
						// the views from being touched then.
						if (!isDestroy()) {
							showProgressBar(false);
							loadData(append, productList);
						}
					}

					@Override
					public void onError(String rspCode, String rspMsg) {
						if (!isDestroy()) {
							showProgressBar(false);
							// A failed append undoes the page++ from onFooterRefresh: if page 3
							// fails, page drops back to 2 and the next pull-up asks for 3 again.
							if (append) {
								page--;
								mPullToRefreshView.onFooterRefreshComplete();
							} else {
								mPullToRefreshView.onHeaderRefreshComplete();
							}
							showErrorMsgMiddle(rspCode);
							// For response code 999999, reLogin runs after the error message is
							// shown.
							if ("999999".equals(rspCode)) {
								reLogin();
							}
						}
					}
				});
	}

	/**
	 * Ends the matching refresh animation, then decides whether more pages exist. A non-null list
	 * with fewer than 10 items sets isDown, so 7 items ends paging while 10 lets the next pull-up
	 * request another page; a null list sets isDown false. The empty view shows only when the
	 * adapter holds no items at all.
	 */
	private void loadData(boolean append, List<Product> productList) {
		if (append) {
			mPullToRefreshView.onFooterRefreshComplete();
		} else {
			mPullToRefreshView.onHeaderRefreshComplete("更新于:"
					+ Calendar.getInstance().getTime().toLocaleString());
			mPullToRefreshView.onHeaderRefreshComplete();
		}

		if (productList != null && productList.size() < 10) {
			isDown = true;
		} else {
			isDown = false;
		}
		mPullToRefreshView.setIsDown(isDown);

		if (productList != null && productList.size() > 0) {
			productAdapter.addAllProductList(productList, currentTime);
		}

		int count = productAdapter.getCount();
		if (count > 0) {
			emptyView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Stores the size of the user's cart list (0 for null) on the shared user and on the badge.
	 * Errors leave the badge unchanged. It reads MyApplication.sUser.id directly, so callers check
	 * login first, as onResume does.
	 */
	void loadCartCount() {
		HttpClient.listCart(Utils.getDeviceId(this),
				String.valueOf(MyApplication.sUser.id), "1",
				new HttpClient.IMessageResponse<List<Product>>() {

					@Override
					public void onData(List<Product> productList) {
						if (!isDestroy()) {
							MyApplication.sUser.cartCount = productList != null ? productList
									.size() : 0;
							tvCartCount.setText(""
									+ MyApplication.sUser.cartCount);
						}
					}

					@Override
					public void onError(String rspCode, String rspMsg) {
					}
				});
	}

	// ----------------- onClick -----------------//

	@Click
	void llCategory() {
		// Opens the popup under the divider line, dims the overlay and marks the tab as active;
		// the other three tab handlers follow the same steps, and the shared dismiss listener
		// undoes them.
		popupCategory.showAsDropDown(horizontalLineView);
		backgroundAlpha(150);
		tvCategory.setTextColor(getResources().getColor(
				R.color.primary));
		ivCategory.setBackgroundResource(R.drawable.ic_arrow_up);
	}

	@Click
	void llSize() {
		popupSize.showAsDropDown(horizontalLineView);
		backgroundAlpha(150);
		tvSize.setTextColor(getResources().getColor(
				R.color.primary));
		ivSize.setBackgroundResource(R.drawable.ic_arrow_up);
	}

	@Click
	void llOrder() {
		popupOrder.showAsDropDown(horizontalLineView);
		backgroundAlpha(150);
		tvOrder.setTextColor(getResources().getColor(
				R.color.primary));
		ivOrder.setBackgroundResource(R.drawable.ic_arrow_up);
	}

	@Click
	void llStock() {
		popupStock.showAsDropDown(horizontalLineView);
		backgroundAlpha(150);
		tvStock.setTextColor(getResources().getColor(
				R.color.primary));
		ivStock.setBackgroundResource(R.drawable.ic_arrow_up);
	}

	@Click
	void llMenu() {
		startActivity(new Intent(this, MainActivity.class));
	}

	@Click
	void llFavorite() {
		// Logged-out users are sent to login for a result, and onFavoriteResult opens favorites
		// only on RESULT_OK.
		if (UserManager.isLogin(this)) {
			startActivity(new Intent(this, ProductCollectActivity.class));
		} else {
			LoginActivity_.intent(this).startForResult(FAVORITE_REQUEST);
		}
	}

	@Click
	void llCart() {
		// Same login gate as llFavorite, with CART_REQUEST finished in onCartResult.
		if (UserManager.isLogin(this)) {
			CartActivity_.intent(this).start();
		} else {
			LoginActivity_.intent(this).startForResult(CART_REQUEST);
		}
	}

	/**
	 * Builds a full-width popup as tall as its content. Being focusable with a background drawable
	 * set lets a tap outside or the back key dismiss it, which runs popupDismissListener.
	 */
	private PopupWindow getPopWindowByView(View contentView) {

		PopupWindow popupType = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupType.setFocusable(true);
		popupType.setBackgroundDrawable(new BitmapDrawable());
		popupType.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupType.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupType.setOnDismissListener(new popupDismissListener());
		return popupType;
	}

	@ItemClick
	void gridViewItemClicked(Product product) {
		// Opens the detail screen with the tapped product passed as an extra.
		GoodsDetailActivity_.intent(this).mProduct(product).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Shared by all four popup lists; page is reset before the branch because any new filter
		// starts again from page 1.
		ListView listView = (ListView) parent;
		page = 1;
		if (listView == goodsCategoryList) {
			productCategoryAdapter.setSelectPos(position);
			popupCategory.dismiss();
			Category category = (Category) productCategoryAdapter
					.getItem(position);
			tvCategory.setText(category.getName());
			// The id "0" entry clears the category filter; the tab goes back to its default label
			// while mCategory is sent as "0".
			if(category.getId().equals("0")) {
				tvCategory.setText("种类");
			}
			mCategory = String.valueOf(category.getId());
			ivCategory.setBackgroundResource(R.drawable.ic_arrow_down);
			loadProducts(false);

		} else if (listView == goodsSizeList) {
			sizeAdapter.setSelectPos(position);
			popupSize.dismiss();
			Size courseSize = sizeList.get(position);
			tvSize.setText(courseSize.name);
			if (courseSize.id.equals("0")) {
				tvSize.setText("尺码");
			}
			// The first size entry likewise sends mSize as "0" and restores the default tab label.
			mSize = courseSize.id;
			ivSize.setBackgroundResource(R.drawable.ic_arrow_down);
			loadProducts(false);

		} else if (listView == goodsStockList) {
			qualityAdapter.setSelectPos(position);
			popupStock.dismiss();
			Pair<String, String> courseStock = stockList.get(position);
			// Labels read "long&short": the tab shows the part after "&", and the pair's first
			// element becomes the query value.
			String[] name = courseStock.second.split("&");
			tvStock.setText(name[1]);
			currentStock = courseStock.first;
			ivStock.setBackgroundResource(R.drawable.ic_arrow_down);
			loadProducts(false);

		} else if (listView == goodsOrderList) {
			orderAdapter.setSelectPos(position);
			popupOrder.dismiss();
			Pair<String, String> courseOrder = orderList.get(position);
			String[] name = courseOrder.second.split("&");
			tvOrder.setText(name[1]);
			currentOrder = courseOrder.first;
			ivOrder.setBackgroundResource(R.drawable.ic_arrow_down);
			loadProducts(false);
		}
	}

	/**
	 * 打开关闭屏幕透明度
	 * 
	 * @param bgAlpha
	 */
	private void backgroundAlpha(int bgAlpha) {
		// Changes only the alpha of the overlay's background drawable, 0 (clear) to 255.
		Drawable drawable = popWindowRelative.getBackground();
		drawable.setAlpha(bgAlpha);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen; logged-out users see 0 and no request is sent.
		if(UserManager.isLogin(this)) {
			loadCartCount();
		} else {
			tvCartCount.setText("0");
		}
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.bus.unregister(this);
	}
	
	@OnActivityResult(FAVORITE_REQUEST)
	void onFavoriteResult(int resultCode) {
		if (resultCode == RESULT_OK) {
			startActivity(new Intent(this, ProductCollectActivity.class));
		}
	}

	@OnActivityResult(CART_REQUEST)
	void onCartResult(int resultCode) {
		if (resultCode == RESULT_OK) {
			CartActivity_.intent(this).start();
		}
	}

	/**
	 * Pull-down starts again from page 1 and replaces the grid.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		loadProducts(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a short page no request is sent; after 3000 ms the footer animation ends and
		// loadData runs with an empty list, which keeps isDown true and leaves the items
		// unchanged.
		if (!isDown) {
			page++;
			loadProducts(true);
		} else {
			mPullToRefreshView.postDelayed(new Runnable() {
				public void run() {
					mPullToRefreshView.onFooterRefreshComplete();
					loadData(true, new ArrayList<Product>());
				}
			}, 3000);
		}
	}

	/**
	 * The first element of the chosen pair is sent as the order value, with "0" as the default.
	 */
	private List<Pair<String, String>> getGoodsOrderList() {
		List<Pair<String, String>> orderList = new ArrayList<Pair<String, String>>();
		orderList.add(new Pair<String, String>("0", "全部&排序"));
		orderList.add(new Pair<String, String>("1", "价格从高到底&降序"));
		orderList.add(new Pair<String, String>("2", "价格从低到高&升序"));
		orderList.add(new Pair<String, String>("3", "最新上架&最新"));
		return orderList;
	}

	/**
	 * The stock value "-1" is the default; "1" is the only other choice.
	 */
	private List<Pair<String, String>> getGoodsStockList() {
		List<Pair<String, String>> stockList = new ArrayList<Pair<String, String>>();
		stockList.add(new Pair<String, String>("-1", "全部&显示"));
		stockList.add(new Pair<String, String>("1", "只显示未售出商品&未售"));
		return stockList;
	}

	// 关闭事件
	private final class popupDismissListener implements PopupWindow.OnDismissListener {

		/**
		 * Shared by all four popups, so it resets the overlay and every tab's color and arrow,
		 * whichever popup closed.
		 */
		@Override
		public void onDismiss() {
			// 恢复亮度
			backgroundAlpha(0);
			tvCategory.setTextColor(getResources().getColor(
					R.color.tabhost_text));
			ivCategory.setBackgroundResource(R.drawable.ic_arrow_down);
			tvSize.setTextColor(getResources().getColor(
					R.color.tabhost_text));
			ivSize.setBackgroundResource(R.drawable.ic_arrow_down);
			tvStock.setTextColor(getResources().getColor(
					R.color.tabhost_text));
			ivStock.setBackgroundResource(R.drawable.ic_arrow_down);
			tvOrder.setTextColor(getResources().getColor(
					R.color.tabhost_text));
			ivOrder.setBackgroundResource(R.drawable.ic_arrow_down);
		}
	}
}

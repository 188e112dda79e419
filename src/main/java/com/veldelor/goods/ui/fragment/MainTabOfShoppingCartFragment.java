/*
 * Shows the shopping cart tab, with its edit mode, pull-to-refresh and a child recommendation
 * fragment. getShoppingCartListData fetches the cart from OrderApi, and handleShopCartData
 * flattens its groups on a worker thread. The result goes back to handler, which binds the list,
 * totals, coupon tags and select-all state. Selecting, deleting, collecting and select-all call
 * the service and then fetch the cart again, so the screen is always rebuilt from a response.
 * Checkout fetches a fresh cart and compares it with the shown list before opening the order
 * screen or warning. Flags such as isShopCartDataLoading and isDeleting drop overlapping requests,
 * and EventBus events only set needRefresh, which is acted on when the fragment reappears.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.ShoppingDataBean;
import com.veldelor.goods.bean.ShoppingListBean;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.bean.SpecialCouponBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.BuyCreateOrderActivity;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.ui.activity.productDetail.CouponsDialog;
import com.veldelor.goods.ui.adapter.ShoppingCartProductListAdapter;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.CommonHeaderView;
import com.veldelor.goods.ui.widget.ShadowLayout;
import com.veldelor.goods.ui.widget.dialog.SpecialCouponDialog;
import com.veldelor.goods.ui.widget.tagView.AutoWrapLayout;
import com.veldelor.goods.util.ThreadUtil;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.CouponTagBinder;
import com.veldelor.goods.R;

import network.OrderApi;

import app.ui.refresh.RefreshHeaderHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CartChangeEvent;
import event.CartCountChangedEvent;
import event.CartSyncEvent;
import event.SessionChangedEvent;
import event.TabSwitchEvent;

/**
 * 购物车主页
 */
public class MainTabOfShoppingCartFragment extends LoadDataBaseFragment {

    /**
     * Checkout bar with select all, totals and the settle button. It is shown only when the cart
     * has items and edit mode is off, and it is swapped with editBottomLayout whenever edit mode
     * toggles.
     */
    private LinearLayout ll_bottom;

    /**
     * Edit-mode bar with select all, delete and collect. It is visible only when the cart is not
     * empty and isInEdit is true, so it mirrors ll_bottom.
     */
    private RelativeLayout editBottomLayout;
    private CheckBox editCompleteCheckBox;
    private CheckBox editSelectAll;


    private ImageView iv_header_left;
    private TextView tv_header_title, tv_select_all_remind;
    private ListView listShoppingCart;

    private PtrFrameLayout refreshLayout;
    private ShadowLayout shadow_layout;
    private View view_shadow_anchor;
    private LinearLayout ll_take_coupons_click;
    private AutoWrapLayout auto_coupons_name;

    private CheckBox btn_select_all;
    private TextView tv_shopping_cart_total_money, tv_shopping_cart_save_up_money, tv_settle_shopping;

    private View emptyView;

    /**
     * Set just before this fragment posts its own CartChangeEvent. The subscriber below reads it,
     * skips setting needRefresh and clears it again, so the fragment does not reload for changes
     * it made itself.
     */
    private boolean isMyselfDelete;

    private boolean isInEdit = false;//是否处于编辑状态
    private boolean isItemLongTouch = false;//item长按
    /**
     * Set by cart, session and sync events. onFragmentAppear reloads once when it is true and then
     * resets it.
     */
    private boolean needRefresh = false;//是否刷新
    /**
     * Written only by newInstance. initView uses it to show the back arrow, and onClick uses it to
     * decide whether that arrow finishes the host activity.
     */
    private boolean isInActivity;//是否在activity中

    /**
     * Set by setCouponsTitle. showHideEmptyView toggles the coupon bar only when this is true, so
     * leaving the empty state does not reveal a bar that has no tags.
     */
    private boolean hasCoupons;//是否有优惠券

    /**
     * Lets only one cart request run at a time. Both callbacks clear it.
     */
    private boolean isShopCartDataLoading = false;
    private boolean isCollecting = false;

    @Override
    public void initView() {
        super.initView();
        fragmentTitle = getString(R.string.ths_board_shopping_cart);
        common_header = (CommonHeaderView) findView(R.id.common_header);
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_title.setText(R.string.ths_shopping_cart_title);

        // The back arrow appears only when the fragment was created for its own activity rather
        // than for the tabs.
        iv_header_left.setVisibility(isInActivity ? View.VISIBLE : View.GONE);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setOnClickListener(this);

        editCompleteCheckBox = findView(R.id.cb_edit_complete, CheckBox.class);
        editCompleteCheckBox.setText(R.string.ths_btn_edit);
        // showHideEmptyView detaches this listener and attaches it again, so unchecking the box
        // for an empty cart does not run the listener.
        editCompleteCheckBox.setOnCheckedChangeListener(editOnCheckedChangeListener);

        refreshLayout = findView(R.id.refreshLayout, PtrFrameLayout.class);
        tv_select_all_remind = findView(R.id.tv_select_all_remind, TextView.class);
        ll_take_coupons_click = findView(R.id.ll_take_coupons_click, LinearLayout.class);
        ll_take_coupons_click.setOnClickListener(this);
        auto_coupons_name = findView(R.id.auto_coupons_name, AutoWrapLayout.class);

        ll_bottom = findView(R.id.ll_bottom, LinearLayout.class);
        editBottomLayout = findView(R.id.editBottomLayout, RelativeLayout.class);
        // Stays hidden until the first load decides between the empty and the filled layout.
        ll_bottom.setVisibility(View.GONE);


        btn_select_all = findView(R.id.checkbox, CheckBox.class);

        tv_shopping_cart_total_money = findView(R.id.tv_shopping_cart_total_money, TextView.class);
        tv_shopping_cart_save_up_money = findView(R.id.tv_shopping_cart_save_up_money, TextView.class);
        tv_shopping_cart_save_up_money.getPaint().setFakeBoldText(true);

        tv_settle_shopping = findView(R.id.tv_settle_shopping, TextView.class);

        shadow_layout = findView(R.id.shadow_layout, ShadowLayout.class);
        view_shadow_anchor = findView(R.id.view_shadow_anchor, View.class);

        btn_select_all.setOnClickListener(this);
        tv_settle_shopping.setOnClickListener(this);
        editSelectAll = findView(R.id.cb_edit_select_all, CheckBox.class);
        editSelectAll.setOnClickListener(this);

        findView(R.id.tv_remove_select_btn, TextView.class).setOnClickListener(this);
        findView(R.id.tv_collect_select_btn, TextView.class).setOnClickListener(this);

        // Runs after refreshLayout, the bars and the checkboxes are found, because it attaches
        // handlers that use them.
        initShopCartList();
    }

    private final CompoundButton.OnCheckedChangeListener editOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Without cart items, edit mode is forced off and both bottom bars are hidden, so
            // toggling on an empty cart shows neither bar.
            if (shopCartData == null
                    || ListUtils.isEmpty(shopCartData.getList())) {
                isInEdit = false;
                ll_bottom.setVisibility(View.GONE);
                editBottomLayout.setVisibility(View.GONE);
                return;
            }
            isInEdit = isChecked;
            editCompleteCheckBox.setText(isChecked ? R.string.ths_btn_completed : R.string.ths_btn_edit);

            adapter.setEditMode(isChecked);

            // The two bars exclude each other: edit mode shows the delete and collect bar,
            // otherwise the checkout bar is shown.
            ll_bottom.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            editBottomLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * 清除已售产品
     */
    private void clearShoppingSold() {
        // isClearing blocks a second clear while one is in flight, and both callbacks reset it.
        if (isClearing) {
            return;
        }
        isClearing = true;
        showProcessDialog();
        OrderApi.getInstance().clearSoldProducts(new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                makeToast(errorBean.getMsg());
                isClearing = false;
                hideProcessDialog();
            }

            @Override
            public void success(ResultObject resultObject) {
                isClearing = false;
                makeToast("清除成功");
                hideProcessDialog();
                // After a successful clear the whole cart reloads through the refresh path, which
                // shows no modal dialog of its own.
                loadData(true);
            }
        });
    }

    /**
     * 购物车及推荐列表
     */
    private void initShopCartList() {
        listShoppingCart = findView(R.id.list_shopping_cart, ListView.class);

        // Inflated once and reused. showHideEmptyView adds it to the list as a non-selectable
        // header or removes it.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.header_empty_shopping_cart, null, false);
        TextView tv_go_main_to_select = emptyView.findViewById(R.id.tv_go_main_to_select);
        tv_go_main_to_select.setBackground(DensityUtils.createShapeDrawable(getContext(), 0xFF20252C, 4.0F, 0.0F, 0));
        tv_go_main_to_select.setOnClickListener(this);

        adapter = new ShoppingCartProductListAdapter(listShoppingCart);
        listShoppingCart.setAdapter(adapter);
        listShoppingCart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // In edit mode a new touch closes any swiped-open row, and lifting the finger ends
                // long-press tracking. Returning false leaves the list's normal touch handling in
                // place.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (adapter.isEditMode()) {
                            adapter.clearOpenPosition();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        isItemLongTouch = false;
                        break;
                }
                return false;
            }
        });

        adapter.setOnHandlerListener(new ShoppingCartProductListAdapter.OnHandlerListener() {
            @Override
            public void goToSalesPromotion(ShoppingProductBean shopProductBean) {
                if (shopProductBean == null
                        || TextUtils.isEmpty(shopProductBean.getRouter())) {
                    return;
                }
                EventTracker.trackEvent("EnterPromotePage", EventTracker.PropertiesBuilder.create().build());
                Router.navigate(getActivity(), shopProductBean.getRouter());
            }

            @Override
            public void onClick(int position, ShoppingProductBean spb) {
                Bundle bundle = new Bundle();
                bundle.putLong("productId", spb.getId());
                gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
            }

            @Override
            public void onCollect(int position, ShoppingProductBean product) {
                if (product == null) {
                    return;
                }
                String productId = String.valueOf(product.getId());
                String cartId = String.valueOf(product.getCartId());
                collectProduct(productId, cartId);
            }

            @Override
            public void onDelete(int position, ShoppingProductBean product) {
                // Unavailable items are deleted at once. Available ones first go through the
                // confirmation dialog in deleteProduct.
                if (product.isUnAvailable()) {
                    deleteItem(position, product);
                } else {
                    deleteProduct(position, product);
                }
            }

            @Override
            public void onLongClick() {
                isItemLongTouch = true;
            }

            @Override
            public void onSelect(boolean isSelected, boolean allSelect, ShoppingProductBean spb) {
                // The adapter reports whether every row is selected and both select-all boxes
                // mirror it. The cart is then fetched again with the selected ids, and totals and
                // flags come from the response.
                editSelectAll.setChecked(allSelect);
                btn_select_all.setChecked(allSelect);
                getShoppingCartListData(false, false, adapter.getSelectedIds());
            }

            @Override
            public void onSoldClear() {
                clearShoppingSold();
            }
        });

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The reload starts 200 ms after the pull begins. It refreshes an open coupon
                // dialog with the current product ids, then reloads the cart and the
                // recommendations.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (takeCouponsDialog != null) {
                            String couponIds = adapter.getProductIds();
                            takeCouponsDialog.refresh(false, couponIds);
                        }

                        loadData(true);

                        if (guessYouLikeFragment != null) {
                            guessYouLikeFragment.loadData(true);
                        }
                    }
                }, 200);
            }
        });
        RefreshHeaderHelper.attachHeader(getContext(), refreshLayout);

        listShoppingCart.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A finger scroll closes an open row unless a long press is under way. The
                // long-press flag is cleared once scrolling stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && !isItemLongTouch) {
                    adapter.clearOpenPosition();
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isItemLongTouch = false;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        LinearLayout ll_like_top_remind = findView(R.id.ll_like_top_remind, LinearLayout.class);
        // The recommendation fragment is created here and kept in guessYouLikeFragment, which
        // pull-to-refresh and scroll-to-top later call.
        getChildFragmentManager().beginTransaction()
                .add(R.id.shopping_guess, guessYouLikeFragment = GuessYouLikeFragment.newInstance(ll_like_top_remind, "购物车"))
                .commit();
        guessYouLikeFragment.setOnScrollerListener(new GuessYouLikeFragment.OnScrollerListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (refreshLayout.isRefreshing()) {
                    return;
                }
                // Pull-to-refresh is enabled only while the recommendation list cannot scroll
                // further up. During a running refresh the setting is left alone so that refresh
                // is not cut off.
                boolean canRefresh = !recyclerView.canScrollVertically(-1);
                refreshLayout.setEnabled(canRefresh);
            }

            @Override
            public void onScrollToTop() {

            }

            @Override
            public void onScrollIdle(int scrollState) {
                // The cart adapter is redrawn each time the recommendation list comes to rest.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 删除多个产品
     */
    private void deleteItems(final String cartIds) {
        // Deletes all given cart ids in one request, with isDeleting set for its duration.
        showProcessDialogMode();
        isDeleting = true;
        OrderApi.getInstance().deleteCartItems(cartIds, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                isDeleting = false;
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }

            @Override
            public void success(ResultObject resultObject) {
                isDeleting = false;
                // isMyselfDelete is raised before the post so this fragment's subscriber ignores
                // the event. Afterwards the cart is fetched again with the selection that remains.
                isMyselfDelete = true;
                EventBus.getDefault().post(new CartChangeEvent(adapter.getProductIds()));

                if (ListUtils.isEmpty(products)) {
                    setLoadViewEmpty();
                    editCompleteCheckBox.setVisibility(View.GONE);
                }

                getShoppingCartListData(false, false, adapter.getSelectedIds());
            }
        });
    }

    /**
     * 删除单个产品
     */
    private void deleteItem(final int position, final ShoppingProductBean product) {
        showProcessDialogMode();
        isDeleting = true;
        // position must still index the same item in products when the callback runs, because
        // success removes the row by that index.
        OrderApi.getInstance().deleteCartItem(product.getCartId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                isDeleting = false;
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }

            @Override
            public void success(ResultObject resultObject) {
                isDeleting = false;
                isMyselfDelete = true;

                EventBus.getDefault().post(new CartChangeEvent(product.getId()));

                // The row is removed locally and the adapter gets the list again, then a fresh
                // fetch corrects totals and selection.
                products.remove(position);
                adapter.setOnHandlerListener(adapter.getOnHandlerListener());
                adapter.setProducts(products);

                if (ListUtils.isEmpty(products)) {
                    setLoadViewEmpty();
                    editCompleteCheckBox.setVisibility(View.GONE);
                }
                getShoppingCartListData(false, false, adapter.getSelectedIds());
            }
        });
    }

    /**
     * 删除产品
     */
    private void deleteProduct(final int position, final ShoppingProductBean product) {
        // No confirmation is offered while a delete is in progress. The dialog's confirm button
        // calls deleteItem.
        if (isDeleting) {
            return;
        }

        showCommonRemindOfWarning(null, "删除所选商品？", "再想想", null, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(position, product);
            }
        });
    }

    /**
     * 收藏产品
     */
    public void collectProduct(String productId, String cartId) {
        // Ignored while another collect runs or when either id string is empty. The batch button
        // passes the adapter's product and cart id strings here.
        if (isCollecting
                || TextUtils.isEmpty(productId)
                || TextUtils.isEmpty(cartId)) {
            return;
        }
        isCollecting = true;
        showProcessDialog();
        OrderApi.getInstance().addToFavorites(productId, cartId, 1, 1, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                isCollecting = false;
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }

            @Override
            public void success(ResultObject resultObject) {
                isCollecting = false;
                hideProcessDialog();
                makeToast("收藏成功");
                // Other subscribers learn that the cart changed while this fragment skips
                // needRefresh, and the cart is then fetched again.
                isMyselfDelete = true;

                EventBus.getDefault().post(new CartChangeEvent(productId));
                getShoppingCartListData(false, false, adapter.getSelectedIds());
            }
        });
    }

    /**
     * 获取购物车列表数据
     */
    private void getShoppingCartListData(final boolean isRefresh, final boolean scrollToTop, final String cartIds) {
        // If a load is already running the new request is dropped. A pull-to-refresh caller still
        // gets refreshComplete so its indicator stops.
        if (isShopCartDataLoading) {
            if (isRefresh) {
                refreshLayout.refreshComplete();
            }
            return;
        }
        // Only non-refresh loads show the modal dialog; refresh loads rely on the pull indicator.
        if (!isRefresh) {
            showProcessDialogMode();
        }

        isShopCartDataLoading = true;
        if (scrollToTop) {
            // Brings the recommendation list back to its top.
            guessYouLikeFragment.scrollToTop();
        }

        // cartIds goes out with the request. Callers pass the current selection, all cart ids, an
        // empty string or the fixed string from the select-all branch, and everything shown is
        // rebuilt from the response.
        OrderApi.getInstance()
                .getShoppingCart(cartIds, new HttpCallback<ResultObject>(this) {
                    @Override
                    public void error(ErrorBean errorBean) {
                        hideProcessDialog();
                        isShopCartDataLoading = false;
                        makeToast(errorBean.getMsg());
                        refreshLayout.refreshComplete();
                        // A failed load shows the fail state and ends any pull-to-refresh.
                        setLoadViewFail();
                    }

                    @Override
                    public void success(ResultObject resultObject) {
                        hideProcessDialog();
                        isShopCartDataLoading = false;
                        //更新列表
                        shopCartData = (ShoppingDataBean) resultObject.getData();

                        if (isRefresh) {
                            refreshLayout.refreshComplete();
                        }
                        // Message code 1 selects the list-binding branch in handler.
                        handleShopCartData(shopCartData, 1);

                    }
                });
    }

    private void handleShopCartData(final ShoppingDataBean data, final int what) {
        // The global count and the badge event are updated before the empty check, so a null
        // response sets the count to 0 and still updates the badge.
        AppConfig.shopping_cart_goods_count = data != null ? data.getCount() : 0;
        //更新角标
        EventBus.getDefault().post(new CartCountChangedEvent());

        // An empty cart skips the worker thread and goes straight to the empty view.
        if (data == null
                || ListUtils.isEmpty(data.getList())) {
            adapter.setProducts(null);
            showHideEmptyView(true);
            setLoadViewSuccess();
            return;
        }

        // handle runs on a worker thread, and the result comes back through handler so the views
        // are bound in handleMessage.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = handle(data);
                List<ShoppingProductBean> commonList = (List<ShoppingProductBean>) map.get("commonList");
                List<ShoppingProductBean> soldList = (List<ShoppingProductBean>) map.get("soldList");
                // Selected items are counted before sold items are appended, so sold entries never
                // add to the count. For example, common items with 2 selected and 3 sold items
                // give arg1 = 2, arg2 = 3 and a list of the common items followed by the 3 sold
                // ones.
                int selectedCount = 0;
                for (ShoppingProductBean spb : commonList) {
                    if (spb.isSelect()) {
                        selectedCount++;
                    }
                }
                commonList.addAll(soldList);
                Message msg = Message.obtain();
                msg.what = what;
                msg.arg1 = selectedCount;
                msg.arg2 = ListUtils.size(soldList);
                msg.obj = commonList;
                handler.sendMessage(msg);

            }
        });
    }

    /**
     * The list shown in the adapter, with common and marketing items first and sold items last.
     * handler fills it, deleteItem shortens it and onFragmentAppear clears it before a reload.
     */
    private List<ShoppingProductBean> products;

    private void setCouponsTitle(int soldSize) {
        List<String> giftDesc = shopCartData != null ? shopCartData.getGiftDesc() : null;
        // The coupon bar is hidden when there are no gift descriptions, no products, or only sold
        // products; for example, 4 products with soldSize 4 hide it. Otherwise the old tags are
        // removed and one tag view is added per description.
        if (ListUtils.isEmpty(giftDesc)
                || ListUtils.isEmpty(products)
                || ListUtils.size(products) == soldSize) {
            hasCoupons = false;
            ll_take_coupons_click.setVisibility(View.GONE);
            return;
        }
        if (auto_coupons_name.getChildCount() > 0) {
            auto_coupons_name.removeAllViews();
        }
        DensityUtils.dp2px(getContext(), 4);
        DensityUtils.dp2px(getContext(), 1);

        ll_take_coupons_click.setVisibility(View.VISIBLE);
        hasCoupons = true;
        for (int i = 0, size = giftDesc.size(); i < size; i++) {
            TextView tva = getCouponTagTextView(giftDesc.get(i));
            auto_coupons_name.addView(tva);
        }
    }

    /**
     * Code 1 comes from handleShopCartData and binds the list. Code 2 comes from
     * compareShopCartData and either warns or opens checkout.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // products must be set first because setCouponsTitle and setValue both read
                    // it.
                    products = (List<ShoppingProductBean>) msg.obj;
                    setCouponsTitle(msg.arg2);
                    setValue(msg.arg1, msg.arg2);
                    break;
                case 2:
                    // arg1 == 1 means an item that was selected and available has become
                    // unavailable in the fresh cart, so checkout stops with a notice.
                    if (msg.arg1 == 1) {
                        showCommonRemind(null, "您选中的部分商品已售，看对眼了就要快！", "宝宝知道了", null, null, null);
                        return;
                    }

                    ArrayList<ShoppingProductBean> spbs = (ArrayList<ShoppingProductBean>) msg.obj;

                    Bundle bundle = new Bundle();
                    // The totals come from shopCartData, the data last bound to the screen, not
                    // from the cart fetched for the comparison.
                    bundle.putFloat("totalMoney", shopCartData.getTotalMoneyFloat());
                    bundle.putFloat("saveMoney", shopCartData.getReduceMoneyFloat());
                    bundle.putSerializable("selectProduct", spbs);
                    // compareShopCartData fills cartIdList just before it sends this message.
                    bundle.putString("cartIdList", cartIdList);
                    gotoActivityWithBundle(BuyCreateOrderActivity.class, bundle);

                    buyTrack(spbs, shopCartData.getTotalMoneyFloat());
                    break;
            }
        }
    };

    // 埋点 购物车结算商品信息
    private void buyTrack(final ArrayList<ShoppingProductBean> spbs, final float totalMoneyFloat) {
        // Runs on a worker thread. It sends one settle-order event with the item count and
        // formatted total, then one event per product, and sends nothing for an empty selection.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (ListUtils.isEmpty(spbs)) {
                    return;
                }
                EventTracker.trackSettleOrder(String.valueOf(ListUtils.size(spbs)), PriceFormatter.format(totalMoneyFloat));
                for (ShoppingProductBean bean : spbs) {
                    EventTracker.trackSettleProduct(MainTabOfShoppingCartFragment.this, String.valueOf(bean.getId()));
                }
            }
        });
    }

    private void setValue(int selectedCount, int soldSize) {
        // A merged list can only be empty here if products was cleared in between; the empty view
        // is shown in that case.
        if (ListUtils.isEmpty(products)) {
            showHideEmptyView(true);
            return;
        }

        editCompleteCheckBox.setVisibility(View.VISIBLE);

        adapter.setProducts(products);
        adapter.setSelectedCount(selectedCount);
        adapter.setSoldCount(soldSize);
        setLoadViewSuccess();
        // The empty view is also shown when every item is sold, for example 3 products with
        // soldSize 3, while the sold rows stay in the adapter.
        showHideEmptyView(ListUtils.size(products) == soldSize);
        btn_select_all.setEnabled(!ListUtils.isEmpty(products));

        tv_shopping_cart_total_money.setText("¥" + shopCartData.getTotalMoney());

        // The savings row is hidden when the reduction is exactly 0. Otherwise it shows the
        // reduction description and amount.
        if (shopCartData.getReduceMoneyFloat() == 0) {
            tv_shopping_cart_save_up_money.setVisibility(View.GONE);
        } else {
            tv_shopping_cart_save_up_money.setVisibility(View.VISIBLE);
            String text = shopCartData.getReduceMoneyDesc() + " ¥ " + shopCartData.getReduceMoney();
            tv_shopping_cart_save_up_money.setText(text);
        }

        // All-selected needs at least one selection, and selected plus unavailable must cover the
        // list. With 3 selected, 2 unavailable and 5 products it is true; with 0 selected it is
        // false even if every item is unavailable.
        boolean isAllSelect = adapter.getSelectedCount() != 0 && adapter.getSelectedCount() + adapter.getUnavailableCount() == ListUtils.size(products);
        btn_select_all.setChecked(isAllSelect);
        editSelectAll.setChecked(isAllSelect);

        tv_select_all_remind.setText(shopCartData.getDeliveryHint());
        // The settle label carries the count only when it is nonzero; 2 selected items give a
        // label ending in (2).
        String selectNonzero = selectedCount == 0 ? "结算" : "结算 (" + selectedCount + ")";
        tv_settle_shopping.setText(selectNonzero);

        adapter.setProducts(products);

        // Every successful bind can show the special-coupon dialog again.
        showSpecialCouponDialog();
    }

    private CouponsDialog takeCouponsDialog;
    private GuessYouLikeFragment guessYouLikeFragment;

    /**
     * 显示或隐藏购物车空页面
     */
    private void showHideEmptyView(boolean isEmpty) {
        editCompleteCheckBox.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (hasCoupons) {
            ll_take_coupons_click.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        tv_select_all_remind.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // Edit bar and checkout bar depend on both emptiness and isInEdit, so at most one of them
        // is visible.
        editBottomLayout.setVisibility((!isEmpty && isInEdit) ? View.VISIBLE : View.GONE);

        ll_bottom.setVisibility((!isEmpty && !isInEdit) ? View.VISIBLE : View.GONE);

        view_shadow_anchor.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        shadow_layout.setVisibility(!isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            // The listener is detached before unchecking, so setChecked(false) does not run
            // editOnCheckedChangeListener. The non-empty branch attaches it again.
            editCompleteCheckBox.setOnCheckedChangeListener(null);
            isInEdit = false;
            editCompleteCheckBox.setChecked(false);
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();

            // isEmptyViewAdd stops the header from being added twice when empty results repeat.
            if (isEmptyViewAdd) {
                return;
            }
            isEmptyViewAdd = true;

            listShoppingCart.addHeaderView(emptyView, null, false);
        } else {
            isEmptyViewAdd = false;
            listShoppingCart.removeHeaderView(emptyView);
            editCompleteCheckBox.setOnCheckedChangeListener(editOnCheckedChangeListener);
        }
    }

    private boolean isEmptyViewAdd;

    private final CouponsDialog.CouponsDataLoadCallback couponsDataLoadCallback = new CouponsDialog.CouponsDataLoadCallback() {
        @Override
        public void onLoadingChanged(boolean isLoading) {
            // isAdded keeps the progress dialog from being shown or hidden once the fragment is
            // detached.
            if (isAdded()) {
                if (isLoading) {
                    showProcessDialog();
                } else {
                    hideProcessDialog();
                }
            }
        }

        @Override
        public void onSettleClick() {
            // Settling from the coupon dialog takes the same path as the settle button.
            gotoSettleShopping();
        }

        @Override
        public void onDialogDismiss() {

        }
    };

    private boolean isDeleting = false;

    private boolean isGetting = false;//是否正在获取数据
    private String cartIdList = null;

    private ShoppingDataBean shopCartData;//购物车数据
    private CommonHeaderView common_header;
    private ShoppingCartProductListAdapter adapter;

    /**
     * 去结算
     */
    private void gotoSettleShopping() {
        // Requires at least one selected item and no check already running. Both callbacks clear
        // isGetting.
        if (adapter.getSelectedCount() == 0) {
            makeToast("没有要购买的商品");
            return;
        }
        if (isGetting) {
            return;
        }

        isGetting = true;
        showProcessDialog();

        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Fetches a fresh copy of the cart with an empty id string. The response is not
                // bound; it is only compared with the shown list.
                OrderApi.getInstance()
                        .getShoppingCart("", new HttpCallback<ResultObject>() {
                            @Override
                            public void onError(ErrorBean errorBean) {
                                hideProcessDialog();
                                isGetting = false;
                                makeToast(errorBean.getMsg());
                            }

                            @Override
                            public void onSuccess(ResultObject resultObject) {
                                hideProcessDialog();
                                isGetting = false;
                                //更新列表
                                ShoppingDataBean data = (ShoppingDataBean) resultObject.getData();

                                compareShopCartData(data);
                            }
                        });
            }
        });
    }

    /**
     * 比较购物车数据
     */
    private void compareShopCartData(final ShoppingDataBean data) {
        // A null or empty fresh cart ends checkout without a message.
        if (data == null || ListUtils.isEmpty(data.getList())) {
            return;
        }
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                List<ShoppingProductBean> selectList = new ArrayList<>();
                // When products is null nothing matches, so every fresh item keeps the selection
                // the server sent.
                List<ShoppingProductBean> shownProducts = products != null ? products : new ArrayList<ShoppingProductBean>();

                Map<String, Object> handleMap = handle(data);
                List<ShoppingProductBean> commonList = (List<ShoppingProductBean>) handleMap.get("commonList");
                List<ShoppingProductBean> soldList = (List<ShoppingProductBean>) handleMap.get("soldList");
                commonList.addAll(soldList);

                boolean reload = false;
                // Each fresh item is matched with the shown item that has the same cart id, and
                // the first match ends the inner loop.
                for (ShoppingProductBean spb : commonList) {
                    for (ShoppingProductBean shopBean : shownProducts) {
                        if (spb.getCartId() != shopBean.getCartId()) {
                            continue;
                        }

                        // A reload is needed when the shown copy was selected and available but
                        // the fresh copy is unavailable.
                        if (shopBean.isSelect() && spb.isUnAvailable() && !shopBean.isUnAvailable()) {
                            reload = true;
                        }
                        // Unavailable fresh items keep the server's flag instead.
                        if (!spb.isUnAvailable()) {//商品仍可购买时沿用原选中状态
                            spb.setSelect(shopBean.isSelect());
                        }
                        break;
                    }
                    // Any fresh item still selected, sold or not, goes into the checkout list.
                    if (spb.isSelect()) {
                        selectList.add(spb);
                    }
                }

                // cartIdList comes from the adapter's own selection, not from selectList.
                cartIdList = adapter.getCartIds();

                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = reload ? 1 : 0;
                msg.obj = selectList;
                handler.sendMessage(msg);
            }
        });
    }

    private boolean isClearing = false;

    /**
     * Splits the server groups into two lists and annotates items for the adapter. Example: a
     * marketing group with 2 items, a common group with 1 and a sold group with 3 give commonList
     * = the 2 marketing items and the common item, and soldList = the 3 sold items.
     */
    private Map<String, Object> handle(ShoppingDataBean data) {
        Map<String, Object> map = new HashMap<>();

        List<ShoppingListBean> shoppingListBeans = data.getList();
        List<ShoppingProductBean> commonList = new ArrayList<>();
        List<ShoppingProductBean> soldList = new ArrayList<>();
        for (ShoppingListBean shopBean : shoppingListBeans) {
            if (!ListUtils.isEmpty(shopBean.getItems())) {
                ShoppingProductBean firstProduct = shopBean.getItems().get(0);
                // The first item of every non-empty group, sold groups included, records whether
                // gift descriptions exist.
                firstProduct.setHasTopCoupon(!ListUtils.isEmpty(data.getGiftDesc()));//是否有顶部的优惠券
            }
            // Every item in a marketing group gets the marketing id, and only the first item also
            // gets the router, info, name and satisfy values and the group-first flag.
            if (shopBean.isMarketingProduct()
                    && !ListUtils.isEmpty(shopBean.getItems())) {
                List<ShoppingProductBean> items = shopBean.getItems();
                for (int i = 0, size = items.size(); i < size; i++) {
                    items.get(i).setMarketingId(shopBean.getMarketingId());
                    if (i == 0) {
                        items.get(i).setIsGroupFirst(true);
                        items.get(i).setRouter(shopBean.getRouter());
                        items.get(i).setMarketingInfo(shopBean.getMarketingInfo());
                        items.get(i).setMarketingName(shopBean.getMarketingName());
                        items.get(i).setSatisfy(shopBean.getSatisfy());
                    }
                }
                commonList.addAll(items);
            } else if (shopBean.isCommonProduct()
                    && !ListUtils.isEmpty(shopBean.getItems())) {
                // In a common group only the first item is marked group-first.
                shopBean.getItems().get(0).setIsGroupFirst(true);
                commonList.addAll(shopBean.getItems());
            } else if (shopBean.isSoldProduct()
                    && !ListUtils.isEmpty(shopBean.getItems())) {
                // Sold items are collected separately so callers can append them after all other
                // items.
                soldList.addAll(shopBean.getItems());
            }
        }
        map.put("commonList", commonList);
        map.put("soldList", soldList);
        return map;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_tab_shopping_cart;
    }

    @Override
    public void beforeInitView() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadData(boolean isRefresh) {
        // This load always takes the refresh mode with no modal dialog and sends no selection ids;
        // the isRefresh argument only decides scrolling to the top.
        getShoppingCartListData(true, isRefresh, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_main_to_select://去首页选商品
                EventTracker.trackGoShopping(this);
                // Closes every activity except the main tabs and posts an event asking the tabs to
                // switch.
                AppManager.getInstance().finishActivitiesExcept(MainTabsActivity.class);
                EventBus.getDefault().post(new TabSwitchEvent(2, -10));
                break;
            case R.id.ll_take_coupons_click://领取优惠券
                // The coupon dialog is created once and reused, and pull-to-refresh refreshes it.
                if (takeCouponsDialog == null) {
                    takeCouponsDialog = new CouponsDialog(getContext(), null, couponsDataLoadCallback);
                }
                String cartIds = adapter.getProductIds();
                EventTracker.trackEvent("EnterCouponPage", EventTracker.PropertiesBuilder.create().build());
                takeCouponsDialog.show(cartIds);
                break;
            case R.id.tv_settle_shopping://结算
                // Fast repeat clicks are dropped before a checkout starts.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                gotoSettleShopping();
                break;
            case R.id.tv_remove_select_btn://删除选择
                // The adapter's cart id string serves as the selection, and an empty string means
                // nothing is selected.
                final String selectedCartIds = adapter.getCartIds();
                if (TextUtils.isEmpty(selectedCartIds)) {
                    makeToast("您还没有选中商品");
                    return;
                }
                showCommonRemindOfWarning(null, "删除所选商品？", "再想想", null, "删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteItems(selectedCartIds);
                    }
                });
                break;
            case R.id.tv_collect_select_btn://收藏选择
                String ids = adapter.getProductIds();
                if (TextUtils.isEmpty(ids)) {
                    makeToast("没有选择要收藏的商品");
                    return;
                }
                collectProduct(ids, adapter.getCartIds());
                break;
            case R.id.cb_edit_select_all://全选
            case R.id.checkbox://全选
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The checkbox has already toggled when onClick runs, so its checked state chooses
                // between all cart ids and the fixed string.
                getShoppingCartListData(false, false, v.getId() == R.id.cb_edit_select_all ? (editSelectAll.isChecked() ? adapter.getAllCartIds() : "[-1]")
                        : (btn_select_all.isChecked() ? adapter.getAllCartIds() : "[-1]"));
                break;
            case R.id.iv_header_left:
                // The arrow finishes the activity only when the fragment has its own activity.
                if (!isInActivity) {
                    return;
                }
                AppManager.getInstance().finishActivity(getActivity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in beforeInitView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(CartChangeEvent event) {
        // Events posted by other screens set needRefresh, and the flag is reset on every event
        // either way.
        if (!isMyselfDelete) {
            needRefresh = true;
        }
        isMyselfDelete = false;
    }

    @Subscribe
    public void onEventMainThread(SessionChangedEvent event) {
        needRefresh = true;
    }

    @Subscribe
    public void onEventMainThread(CartSyncEvent event) {
        needRefresh = true;
    }

    @Override
    protected void onFragmentAppear() {
        super.onFragmentAppear();
        if (common_header != null) {
            common_header.setTheme(false);
        }

        // Events only set needRefresh. The reload waits until the fragment appears, clears
        // products first and scrolls the recommendations to the top.
        if (!needRefresh) {
            return;
        }
        products = null;
        needRefresh = false;
        getShoppingCartListData(false, true, "");
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    public static MainTabOfShoppingCartFragment newInstance(boolean isInActivity) {
        Bundle args = new Bundle();
        MainTabOfShoppingCartFragment fragment = new MainTabOfShoppingCartFragment();
        fragment.setArguments(args);
        // initView reads this field, so it must be set before the view is created, as it is here.
        fragment.isInActivity = isInActivity;
        return fragment;
    }

    private TextView getCouponTagTextView(String text) {
        // Each gift description gets its own tag view from CouponTagBinder.
        TextView tv = CouponTagBinder.INSTANCE.createTagView(getContext(), false);
        tv.setText(text);
        return tv;
    }

    /**
     * 显示特价红包
     */
    private void showSpecialCouponDialog() {
        SpecialCouponBean castSurely = shopCartData != null ? shopCartData.getCastSurely() : null;
        // The dialog is shown only when the cart data carries a special coupon whose status is 0.
        if (castSurely != null
                && castSurely.getStatus() == 0) {
            new SpecialCouponDialog(
                    (BaseActivity) getActivity(),
                    2,
                    shopCartData != null ? shopCartData.getCastSurely() : null).show();
        }
    }
}

/*
 * Drives the bottom action bar of a product detail screen. updateOptLayout reads the productBean
 * state (whether the viewer is the seller, bargaining, on sale, the trade stage, sold, off-shelf)
 * and shows exactly one of seven panels through showOptLayout. Each show method binds its panel's
 * views the first time it runs and then fills in that panel's labels. All clicks go through one
 * onClick switch, which checks the product state again and then opens an activity or dialog, or
 * calls PackDeleteApi or OrderApi. A Handler loop ticks a countdown once a second for the
 * awaiting-payout state, and onDestroy shuts that loop down.
 */
package com.veldelor.goods.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.IdRes;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.event.ShoppingCartChangeEvent;
import com.veldelor.goods.service.PackDeleteApi;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.PriceParser;
import com.veldelor.goods.util.UMengStatisticsUtil;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.BuyCreateOrderActivity;
import com.veldelor.goods.ui.activity.CommonLogisticsInfoActivity;
import com.veldelor.goods.ui.activity.ProductDetailActivity;
import com.veldelor.goods.ui.activity.PublishProductActivity;
import com.veldelor.goods.ui.activity.PublishQueryBargainActivity;
import com.veldelor.goods.ui.activity.SFExpressOrderActivity;
import com.veldelor.goods.ui.activity.SFExpressOrderInfoActivity;
import com.veldelor.goods.ui.activity.ShoppingCartActivity;
import com.veldelor.goods.ui.activity.UserWithdrawRecordActivity;
import countdown.CountdownHelper;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import countdown.CountdownTime;
import com.veldelor.goods.ui.widget.dialog.BargainDialog;
import com.veldelor.goods.ui.widget.dialog.DropPriceDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import network.OrderApi;

import q.rorbin.badgeview.QBadgeView;

public class ProductBottomOptFragment extends BaseFragment {

    /**
     * Host activity, cast in initView and cleared in onDestroy; the shopping-bag click uses it to
     * show the login dialog.
     */
    private ProductDetailActivity detailActivity;
    private ProductDetailBean productBean;
    /**
     * Guards against repeated taps while an add-to-cart request is in flight: set true before the
     * request and reset in both callbacks.
     */
    private boolean addingToCart;
    /**
     * Set after a successful add in this fragment; addToCart checks it together with
     * productBean.isInCart() to refuse duplicates.
     */
    private boolean inCart;

    //计数
    private CountdownHelper countdownHelper;

    private LinearLayout canArgPriceLayout;
    private TextView argPriceText;
    private TextView argPriceOptText;
    private TextView buyNowC2cText;

    /**
     * Both dialogs are created on first click and reused for later clicks.
     */
    private BargainDialog priceDialog;
    private DropPriceDialog dropDialog;

    private LinearLayout editPriceLayout;
    private TextView priceTipText;
    private TextView editPriceText;
    private FrameLayout watchPriceLayout;
    private TextView watchPriceText;
    /**
     * Only created for C2C products on the first showEditPriceLayout call, so it stays null for
     * other products and the bargain-count update is skipped.
     */
    private QBadgeView watchPriceBadge;

    private LinearLayout leftOptLayout;
    private TextView leftOptTipText;
    private TextView leftOptText;
    private TextView restOptText;

    private LinearLayout rightOptLayout;
    private CountdownTextView rightOptCountTipText;
    private LinearLayout rightOptDelLayout;
    private TextView rightOptText;

    private LinearLayout singleTipLayout;
    private TextView singleTipText;
    private TextView singleOptText;

    private LinearLayout shoppingCartLayout;
    /**
     * Replaced by a new badge every time showShoppingCartLayout runs; refreshBadgeNumber and
     * playBadgeAnimation do nothing while it is null.
     */
    private QBadgeView shoppingCartBadge;
    private TextView addShoppingText;
    private TextView buyNowText;

    private TextView onlySingleOptText;

    /**
     * Nothing is fetched here; the bar is drawn from productBean.
     */
    @Override
    public void loadData(boolean isLoadCache) {

    }

    @Override
    public void initView() {
        // All seven panel containers must be found before updateOptLayout runs, because
        // showOptLayout reads the id of every one of them to decide visibility.
        super.initView();

        // Assumes the host is a ProductDetailActivity; any other host makes this cast throw
        // ClassCastException.
        detailActivity = (ProductDetailActivity) getActivity();
        canArgPriceLayout = findView(R.id.ll_can_arg_price, LinearLayout.class);
        editPriceLayout = findView(R.id.ll_edit_price, LinearLayout.class);
        leftOptLayout = findView(R.id.ll_opt_on_left, LinearLayout.class);
        rightOptLayout = findView(R.id.ll_opt_on_right, LinearLayout.class);
        singleTipLayout = findView(R.id.ll_single_with_tip, LinearLayout.class);
        shoppingCartLayout = findView(R.id.ll_shopping_cart, LinearLayout.class);
        onlySingleOptText = findView(R.id.tv_only_single_opt, TextView.class);

        updateOptLayout(productBean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_productdetail_bottom_opt_layout;
    }

    //根据商品状态选择底部操作栏
    private void updateOptLayout(ProductDetailBean productBean) {
        // Returns with no panel changes when no product is available.
        if (productBean == null) {
            return;
        }
        if ((!productBean.isMaster())
                && productBean.openBargainPrice()) {
            showBargainLayout();
        } else if ((productBean.isMaster() && (productBean.openBargainPrice() || productBean.isInSale()))) {
            showEditPriceLayout();
        } else if (productBean.isMaster() && productBean.isTradeWaitPay()) {
            showOnlySingleOpt();
        } else if (productBean.isMaster() && (productBean.isTradeWaitDeliver() || (productBean.isSold() && productBean.hasBackGift()) || (productBean.isUndercarriage() && productBean.isC2C()))) {
            showLeftOptLayout();
        } else if (productBean.isMaster() && ((productBean.isSold() && !productBean.hasBackGift()) || (productBean.isUndercarriage() && !productBean.isC2C()))) {
            showSingleTipLayout();
        } else if (productBean.isMaster() && !productBean.isC2C() && productBean.isInTrade()) {
            showRightOptLayout();
        } else if (productBean.isMaster() && (productBean.isTradeReject() || productBean.isTradeWaitSign() || productBean.isTradeWaitPut() || productBean.isTradeAppeal() || productBean.isWaitReturn() || productBean.isReturn())) {
            showRightOptLayout();
        } else {
            showShoppingCartLayout();
        }
    }

    private void showBargainLayout() {
        // The argPriceText null check makes the view lookups happen once; later calls only refresh
        // the texts.
        showOptLayout(canArgPriceLayout.getId());
        if (argPriceText == null) {
            argPriceText = findView(R.id.tv_arg_price, TextView.class);
            argPriceOptText = findView(R.id.tv_arg_price_opt, TextView.class);
            buyNowC2cText = findView(R.id.tv_buy_now_c2c, TextView.class);
        }

        argPriceText.setText("￥" + productBean.getPrice());
        argPriceOptText.setOnClickListener(this);
        // A positive bargain price is shown in the button, e.g. 800 gives "议价中 ￥800"; zero or a
        // negative value shows the plain bargain label.
        if (productBean.getBargainPrice() > 0) {
            argPriceOptText.setText("议价中 ￥" + productBean.getBargainPrice());
        } else {
            argPriceOptText.setText("议价");
        }
        // The bargain button's enabled state follows openBargainPrice.
        argPriceOptText.setEnabled(productBean.openBargainPrice());

        buyNowC2cText.setOnClickListener(this);
    }

    private void showEditPriceLayout() {
        showOptLayout(editPriceLayout.getId());
        // priceTipText acts as the "already bound" marker, so the click listeners and the badge
        // are attached only once per view.
        if (priceTipText == null) {
            priceTipText = findView(R.id.tv_price_tip, TextView.class);
            findView(R.id.fl_drop_opt, FrameLayout.class).setOnClickListener(this);

            editPriceText = findView(R.id.tv_edit_price, TextView.class);
            editPriceText.setOnClickListener(this);
            watchPriceLayout = findView(R.id.fl_watch_price, FrameLayout.class);
            watchPriceLayout.setOnClickListener(this);
            watchPriceText = findView(R.id.tv_watch_price, TextView.class);
            //C2C商品添加角标
            if (productBean.isC2C()) {
                watchPriceBadge = new QBadgeView(getContext());
                watchPriceBadge.bindTarget(watchPriceText)
                        .setShowShadow(false)
                        .setGravityOffset(20.f, 2.f, true)
                        .setBadgeTextSize(8.f, true)
                        .setBadgePadding(4.f, true)
                        .setBadgeBackgroundColor(getResources().getColor(R.color.text_color_FF5C00));
            }
        }
        // C2C sellers edit the listing; other sellers adjust the price. The second button likewise
        // switches between viewing bargains and joining a promotion.
        editPriceText.setText(productBean.isC2C() ? "编辑" : "我要调价");
        watchPriceText.setText(productBean.isC2C() ? "查看议价" : "加入促销");

        // A non-C2C product already on promotion hides the edit button and greys out and disables
        // the promotion button.
        if (!productBean.isC2C() && productBean.isOnSale()) {
            watchPriceText.setText("促销中");
            editPriceText.setVisibility(View.GONE);
            watchPriceLayout.setBackgroundResource(R.drawable.bg_with_cccccc);
            watchPriceLayout.setEnabled(false);
        }

        // The countdown time is turned into whole days by DateUtil.toDays; if that gives 3, the
        // tip reads "在售中 3天后下架".
        String tip = "在售中 " + DateUtil.toDays(productBean.getCutDownTime()) + "天后下架";
        priceTipText.setText(tip);

        if (watchPriceBadge != null) {
            watchPriceBadge.setBadgeNumber(productBean.getBargainCount());
        }
    }

    /**
     * The three status checks are separate ifs, not else-if, so if several statuses hold the last
     * one wins: off-shelf overrides sold, which overrides awaiting delivery. The labels set here
     * match the actions that onClick picks for tv_left_opt and tv_rest_opt under the same checks.
     */
    private void showLeftOptLayout() {
        showOptLayout(leftOptLayout.getId());
        if (leftOptTipText == null) {
            leftOptTipText = findView(R.id.tv_left_opt_tip, TextView.class);
            leftOptTipText.setOnClickListener(this);
            leftOptText = findView(R.id.tv_left_opt, TextView.class);
            leftOptText.setOnClickListener(this);
            restOptText = findView(R.id.tv_rest_opt, TextView.class);
            restOptText.setOnClickListener(this);
        }
        if (productBean.isTradeWaitDeliver()) {
            leftOptTipText.setText("交易中 待发货");
            leftOptText.setText("取消发货");
            // The pickup button shows details when an appointment already exists, otherwise it
            // offers to book one; onClick branches on the same hasAppoint check.
            restOptText.setText(productBean.hasAppoint() ? "预约取件详情" : "预约取件");
        }
        if (productBean.isSold()) {
            leftOptTipText.setText("已售出");
            leftOptText.setText("拿返现");
            restOptText.setText("查看钱款");
        }
        if (productBean.isUndercarriage()) {
            leftOptTipText.setText("已下架");
            leftOptText.setText("删除");
            // adminPutOff == 1 routes to re-editing in the publish screen; any other value
            // re-lists directly through putOnSale, as in onClick.
            restOptText.setText(productBean.getAdminPutOff() == 1 ? "重新编辑" : "重新上架");
        }
    }

    /**
     * Like the left panel, the status checks run in sequence and a later match overwrites the tip
     * text, e.g. a non-C2C product that is in trade and also returned ends with the returned text.
     */
    private void showRightOptLayout() {
        showOptLayout(rightOptLayout.getId());
        if (rightOptCountTipText == null) {
            rightOptCountTipText = findView(R.id.tv_right_opt_count_tip, CountdownTextView.class);
            rightOptDelLayout = findView(R.id.ll_right_opt_del_layout, LinearLayout.class);
            rightOptDelLayout.setOnClickListener(this);
            rightOptText = findView(R.id.tv_right_opt, TextView.class);
            rightOptText.setOnClickListener(this);
        }

        if (productBean.isTradeReject()) {
            //拒收
            rightOptCountTipText.setText("交易中 买家拒收");
        }
        if (productBean.isTradeWaitSign()) {
            //待签收
            rightOptCountTipText.setText("交易中 待买家签收");
        }

        if (productBean.isTradeWaitPut()) {
            //待入账
            countdownHelper = new CountdownHelper();
            // The countdown is built from the product's payout countdown value and the current
            // wall-clock time.
            rightOptCountTipText.setTime(new CountdownTime(productBean.getWalletCutDownTime(), System.currentTimeMillis()));
            rightOptCountTipText.setStartText("交易中 待入账  ");
            rightOptCountTipText.setOnEndListener(new CountdownTextView.OnEndListener() {
                @Override
                public boolean onEnd() {
                    // Clearing the handler here ends the one-second tick loop once the countdown
                    // finishes.
                    handler.removeCallbacksAndMessages(null);
                    return false;
                }
            });
            rightOptCountTipText.setOvertimeText("已超时");
            countdownHelper.bind(rightOptCountTipText);
            // Sends the first tick at once; handleMessage then reposts itself every second.
            handler.sendEmptyMessage(1);
        }

        if (productBean.isTradeAppeal() && productBean.isC2C()) {
            //已申诉
            rightOptCountTipText.setText("交易中 买家申诉");
        }

        if (productBean.isInTrade() && !productBean.isC2C()) {
            rightOptCountTipText.setText("交易中");
        }


        if (productBean.isWaitReturn()) {
            rightOptCountTipText.setText(productBean.isC2C() ? "待退回 买家退货" : "待退回");
        }
        if (productBean.isReturn()) {
            rightOptCountTipText.setText(productBean.isC2C() ? "已退回 买家退货" : "已退回");
        }
        // The delete option appears only once a returned product has also been signed for.
        if (productBean.isReturn() && productBean.isReturnSign()) {
            rightOptDelLayout.setVisibility(View.VISIBLE);
        }

        // Awaiting-return products get a logistics label, all others a details label; the
        // tv_right_opt click only acts when the product is returned.
        String optText = productBean.isWaitReturn() ? "查看物流" : "查看详情";
        rightOptText.setText(optText);

    }


    /**
     * If a product were both off-shelf and sold, the sold texts would win because that check runs
     * last; the single button always opens the withdrawal record screen.
     */
    private void showSingleTipLayout() {
        showOptLayout(singleTipLayout.getId());
        if (singleTipText == null) {
            singleTipText = findView(R.id.tv_single_tip, TextView.class);
            singleOptText = findView(R.id.tv_single_opt, TextView.class);
            singleOptText.setOnClickListener(this);
        }

        if (productBean.isUndercarriage()) {
            //已下架
            singleTipText.setText("已下架");
            singleOptText.setText("申请退回");
        }
        if (productBean.isSold()) {
            //已售
            singleTipText.setText("已售出");
            singleOptText.setText("查看钱款");
        }
    }


    private void showOnlySingleOpt() {
        // Shown disabled, so the awaiting-payment state only displays a status and offers no
        // action.
        showOptLayout(onlySingleOptText.getId());
        onlySingleOptText.setEnabled(false);
    }

    /**
     * Unlike the other panels, this one looks up its views, attaches listeners and builds a new
     * badge on every call.
     */
    private void showShoppingCartLayout() {
        showOptLayout(shoppingCartLayout.getId());
        addShoppingText = findView(R.id.tv_add_shopping, TextView.class);
        addShoppingText.setText(inCart ? "已加入购物袋" : "加入购物袋");
        addShoppingText.setOnClickListener(this);
        buyNowText = findView(R.id.tv_buy_now, TextView.class);
        buyNowText.setOnClickListener(this);
        findView(R.id.ll_shop_cart, LinearLayout.class).setOnClickListener(this);
        shoppingCartBadge = new QBadgeView(getContext());
        shoppingCartBadge.bindTarget(findView(R.id.fl_shop_cart, FrameLayout.class))
                .setShowShadow(false)
                .setGravityOffset(20.f, 2.f, true)
                .setBadgeTextSize(8.f, true)
                .setBadgePadding(4.f, true)
                .setBadgeBackgroundColor(getResources().getColor(R.color.text_color_FF5C00));
        // A negative global cart count is clamped to 0 for display, e.g. -1 shows as 0.
        int badgeNumber = AppConfig.shopping_cart_goods_count < 0 ? 0 : AppConfig.shopping_cart_goods_count;
        shoppingCartBadge.setBadgeNumber(badgeNumber);

        addShoppingText.setVisibility(productBean.isJapanDirect() ? View.GONE : View.VISIBLE);

        // Japan-direct products hide add-to-cart, and the buy button shows the status text; a
        // buyable product gets the red background, otherwise the button is disabled.
        if (productBean.isJapanDirect()) {
            buyNowText.setText(productBean.getStatusText());
            boolean enabled = productBean.canBuyProduct();
            if (enabled) {
                buyNowText.setBackgroundResource(R.drawable.btn_red_enable_disable_bg);
            } else {
                buyNowText.setEnabled(enabled);
            }
        } else {
            // For other products, buy-now is hidden when the product can't be bought, and the add
            // button's label becomes the status text, replacing the in-cart label set above.
            buyNowText.setVisibility(productBean.canBuyProduct() ? View.VISIBLE : View.GONE);
            addShoppingText.setEnabled(productBean.canBuyProduct());
            addShoppingText.setText(productBean.getStatusText());
        }

    }


    /**
     * Compares the requested id with each container's id, so exactly one of the seven views is
     * visible, provided the layout ids are distinct.
     */
    private void showOptLayout(@IdRes int id) {
        canArgPriceLayout.setVisibility(id == canArgPriceLayout.getId() ? View.VISIBLE : View.GONE);
        editPriceLayout.setVisibility(id == editPriceLayout.getId() ? View.VISIBLE : View.GONE);
        leftOptLayout.setVisibility(id == leftOptLayout.getId() ? View.VISIBLE : View.GONE);
        rightOptLayout.setVisibility(id == rightOptLayout.getId() ? View.VISIBLE : View.GONE);
        singleTipLayout.setVisibility(id == singleTipLayout.getId() ? View.VISIBLE : View.GONE);
        shoppingCartLayout.setVisibility(id == shoppingCartLayout.getId() ? View.VISIBLE : View.GONE);

        onlySingleOptText.setVisibility(id == onlySingleOptText.getId() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Several buttons mean different things depending on product status, so each case checks
        // the status again instead of relying on which panel is showing.
        switch (v.getId()) {
            case R.id.tv_rest_opt:
                if (productBean.isTradeWaitDeliver()) {
                    //预约取件
                    Bundle bundle = new Bundle();
                    // With an existing appointment this opens its details. Otherwise it builds a
                    // one-item product list, reusing the order id as the cart id, for the pickup
                    // booking screen.
                    if (productBean.hasAppoint()) {
                        bundle.putLong("appointId", productBean.getAppointId());
                        gotoActivityWithBundle(SFExpressOrderInfoActivity.class, bundle);
                    } else {
                        bundle.putLong("orderId", productBean.getOrderId());
                        List<PackSellCreateBean.Product> productList = new ArrayList<>(1);
                        PackSellCreateBean.Product productData = new PackSellCreateBean.Product();
                        productData.setCartId(productBean.getOrderId());
                        productData.setImages(productBean.getImageList());
                        productList.add(productData);
                        // The list travels in the Bundle as a Serializable; ArrayList is
                        // serializable, and its element type must be too for the Bundle to be
                        // written out.
                        bundle.putSerializable("productList", (Serializable) productList);
                        gotoActivityWithBundle(SFExpressOrderActivity.class, bundle);
                    }

                }
                if (productBean.isSold()) {
                    gotoActivity(UserWithdrawRecordActivity.class);
                }
                if (productBean.isUndercarriage()) {
                    //重新发布
                    if (productBean.getAdminPutOff() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("productId", productBean.getId());
                        gotoActivityWithBundle(PublishProductActivity.class, bundle);
                    } else {
                        putOnSale(productBean.getId());
                    }

                }
                break;
            case R.id.tv_right_opt:
                Bundle temp = new Bundle();
                if (productBean.isReturn()) {
                    temp.putLong("id", productBean.getOrderId());
                    // Type 1 is passed along with the order id to the logistics screen.
                    temp.putInt("type", 1);
                    gotoActivityWithBundle(CommonLogisticsInfoActivity.class, temp);
                }
                break;
            case R.id.ll_right_opt_del_layout:
                // Deletion always goes through the confirmation dialog before any request is sent.
                confirmDelete(productBean.getId(), productBean.getSource());
                break;
            case R.id.tv_single_opt:
                gotoActivity(UserWithdrawRecordActivity.class);
                break;
            case R.id.tv_edit_price:
                //编辑
                if (productBean.isC2C()) {
                    Bundle editTemp = new Bundle();
                    editTemp.putLong("productId", productBean.getId());
                    gotoActivityWithBundle(PublishProductActivity.class, editTemp);
                }
                break;
            case R.id.fl_watch_price:
                //查看报价
                Bundle watchTemp = new Bundle();
                watchTemp.putLong("procId", productBean.getId());
                gotoActivityWithBundle(PublishQueryBargainActivity.class, watchTemp);
                break;
            case R.id.fl_drop_opt:
                //点击降价按钮
                if (dropDialog == null) {
                    // Uses the activity as context and is reused for later taps; show takes the
                    // C2C flag.
                    dropDialog = new DropPriceDialog(getActivity());
                }
                dropDialog.show(productBean.isC2C());
                break;
            case R.id.tv_left_opt:
                if (productBean.isTradeWaitDeliver()) {
                    //待发货
                    cancelSale(productBean.getOrderId());
                }
                if (productBean.isSold()) {
                    //已售
                }
                if (productBean.isUndercarriage()) {
                    //下架
                    confirmDelete(productBean.getId(), productBean.getSource());
                }
                break;
            case R.id.tv_arg_price_opt:
                //点击议价按钮
                if (priceDialog == null) {
                    priceDialog = new BargainDialog((BaseActivity) getActivity());
                }
                // Passes the price as a float, the current bargain count, the C2C flag and the
                // parent value cast to int.
                priceDialog.show(productBean.getPriceFloat(), productBean.getBargainCount(), productBean.isC2C(), (int) productBean.getParent());
                break;
            case R.id.tv_add_shopping:
                addToCart();
                break;
            case R.id.tv_buy_now_c2c:
                // The bargain panel's buy button always orders as C2C, while the cart panel's
                // button passes the product's own flag.
                buyProduct(true);
                break;
            case R.id.tv_buy_now:
                buyProduct(productBean.isC2C());
                break;
            case R.id.ll_shop_cart:
                // Viewing the shopping bag requires login; otherwise the host shows its login
                // dialog and nothing else happens.
                if (!checkLogin()) {
                    detailActivity.showLoginRegisterDialog();
                    return;
                }
                gotoActivity(ShoppingCartActivity.class);
                break;
        }
    }

    /**
     * Builds a one-item order from the current product and opens order creation.
     * getImageList().get(0) requires at least one image; an empty list throws
     * IndexOutOfBoundsException. The Bundle carries the price as float "totalMoney", the id as a
     * string, and the Japan-direct and C2C flags.
     */
    private void buyProduct(boolean c2c) {
        // When not logged in and attached to an activity, shows the login dialog instead of
        // ordering.
        if (!checkLogin() && getActivity() != null) {
            ((ProductDetailActivity) getActivity()).showLoginRegisterDialog();
            return;
        }
        ArrayList<ShoppingProductBean> selectProductList = new ArrayList<>(1);
        ShoppingProductBean shoppingProductBean = new ShoppingProductBean(productBean.getId(), productBean.getName(), productBean.getBrand(), productBean.getPrice(), productBean.getMarketPrice(), productBean.getImageList().get(0), productBean.getConvert_size(), productBean.getReturnText());
        shoppingProductBean.setBrandId(productBean.getBrandId());
        shoppingProductBean.setCategoryId(productBean.getCategoryId());
        shoppingProductBean.setGrade(PriceParser.parseGrade(productBean.getGrade()));
        shoppingProductBean.setSku(productBean.getSku());
        shoppingProductBean.setSource(productBean.getSource());
        shoppingProductBean.setJapanDirect(productBean.isJapanDirect());
        selectProductList.add(shoppingProductBean);
        Bundle bundle = new Bundle();
        bundle.putFloat("totalMoney", productBean.getPriceFloat());
        bundle.putSerializable("selectProduct", selectProductList);
        bundle.putString("productId", String.valueOf(productBean.getId()));
        bundle.putBoolean("japanDirect", productBean.isJapanDirect());
        bundle.putBoolean("c2c", c2c);
        gotoActivityWithBundle(BuyCreateOrderActivity.class, bundle);

        // Tracking runs after the order screen is started; the seller id defaults to 0 and is sent
        // as a string along with the category levels and product type.
        if (productBean != null) {
            long sellerId = 0;
            if (productBean != null) {
                sellerId = productBean.getSellerId();
            }
            EventTracker.trackBuyNow(productBean.getId() + "", productBean.getSku(), productBean.getName(), productBean.getBrandAttribute(), productBean.getBrand(), sellerId + "",
                    productBean.getCategoryOne(), productBean.getCategoryTwo(), productBean.getCategoryThree(), productBean.getProductType());
        }
    }


    //取消发货
    public void cancelSale(long orderId) {
        // The progress dialog is hidden on both success and error; errors show the server message
        // as a toast.
        showProcessDialog();
        PackDeleteApi.getInstance().cancelDelivery(orderId, new HttpCallback<ResultObject>(this) {

            @Override
            public void onSuccess(ResultObject res) {
                ProductBottomOptFragment.this.hideProcessDialog();
                ProductBottomOptFragment.this.showToast("取消成功");
            }

            @Override
            public void onError(ErrorBean errorBean) {
                ProductBottomOptFragment.this.showToast(errorBean.getMsg());
                ProductBottomOptFragment.this.hideProcessDialog();
            }
        });
    }

    /**
     * Only the confirm button has a listener; cancelling just closes the dialog with no request.
     */
    private void confirmDelete(final long productId, final int source) {
        showCommonRemind(null, "删除宝贝？", "取消", null, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteProduct(productId, source);
            }
        });
    }

    public void deleteProduct(long productId, int source) {
        // Same progress and toast pattern as cancelSale, calling the delete endpoint with the
        // product id and source.
        showProcessDialog();
        PackDeleteApi.getInstance().deleteProduct(productId, source, new HttpCallback<ResultObject>(this) {

            @Override
            public void onSuccess(ResultObject res) {
                ProductBottomOptFragment.this.hideProcessDialog();
                ProductBottomOptFragment.this.showToast("删除成功");
            }

            @Override
            public void onError(ErrorBean errorBean) {
                ProductBottomOptFragment.this.showToast(errorBean.getMsg());
                ProductBottomOptFragment.this.hideProcessDialog();
            }
        });
    }

    //重新上架
    public void putOnSale(long id) {
        // Re-lists the product; used for products that were not taken down by an admin.
        showProcessDialog();
        PackDeleteApi.getInstance().putOnSale(id, new HttpCallback<ResultObject>(this) {

            @Override
            public void onSuccess(ResultObject res) {
                ProductBottomOptFragment.this.hideProcessDialog();
                ProductBottomOptFragment.this.showToast("上架成功");
            }

            @Override
            public void onError(ErrorBean errorBean) {
                ProductBottomOptFragment.this.showToast(errorBean.getMsg());
                ProductBottomOptFragment.this.hideProcessDialog();
            }
        });
    }

    /**
     * Checks run in order: a request in flight, product not loaded, waiting for putaway (returns
     * silently), off-shelf, sold, cart full, already in cart. Only when all pass is the add
     * request sent.
     */
    public void addToCart() {
        if (addingToCart) return;
        if (productBean == null) {
            showToast("正在加载数据");
            return;
        }
        if (productBean.isWaitForPutaway()) {
            return;
        }
        if (productBean.isUndercarriage()) {
            showCommonRemind(null, "商品已下架，看对眼了就要快！", null, null, "宝宝知道了", null);
            return;
        }
        if (productBean.isSold()) {
            showCommonRemind(null, "商品已售，看对眼了就要快！", null, null, "宝宝知道了", null);
            return;
        }
        // The global count is compared with the configured limit, e.g. count 99 with limit 99
        // shows the cart-full notice with a shortcut to the bag.
        if (AppConfig.shopping_cart_goods_count >= AppConfig.shopping_cart_goods_limits) {
            showCommonRemind(null, "购物袋已达99件上限", "宝宝知道了", null, "去购物袋", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoActivity(ShoppingCartActivity.class);
                }
            });

            return;
        }
        // Both the local flag and the product's own flag must be false, so a product already in
        // the cart when loaded is also refused.
        if (!inCart && !productBean.isInCart()) {
            addingToCart = true;
            showProcessDialog();
            // businessId 0: this bar carries no business source (the detail screen's default).
            OrderApi.getInstance().addToCart(productBean.getId(), 0, new HttpCallback<ResultObject>(this) {

                @Override
                public void onSuccess(ResultObject res) {
                    ProductBottomOptFragment.this.hideProcessDialog();
                    // Reset before anything else in the callback so that a later tap can try
                    // again.
                    addingToCart = false;
                    ProductBottomOptFragment.this.showToast("添加成功");
                    if (productBean != null) {
                        long sellerId = 0;
                        if (productBean != null) {
                            sellerId = productBean.getSellerId();
                        }
                        EventTracker.trackAddToCart(productBean.getId() + "", productBean.getSku(), productBean.getName(), productBean.getBrandAttribute(), productBean.getBrand(), "商品详情页", sellerId + "",
                                productBean.getPrice(), productBean.getCategoryOne(), productBean.getCategoryTwo(), productBean.getCategoryThree(), productBean.getProductType());
                    }
                    // Incremented before refreshBadgeNumber so the badge shows the new total;
                    // inCart and the label are updated to match.
                    AppConfig.shopping_cart_goods_count++;
                    inCart = true;
                    addShoppingText.setText("已加入购物袋");

                    refreshBadgeNumber();
                    playBadgeAnimation();

                    // Notifies other EventBus subscribers that the cart contents changed.
                    EventBus.getDefault().post(new ShoppingCartChangeEvent());
                    // Records step 3 of the buying funnel under this key.
                    UMengStatisticsUtil.onEventBuyFunnel(AppApplication.getInstance(), "buyStep3AddShoppingCart", 3);
                }

                @Override
                public void onError(ErrorBean errorBean) {
                    // On failure only the flag and dialog are reset; the count and label stay
                    // unchanged.
                    ProductBottomOptFragment.this.hideProcessDialog();
                    addingToCart = false;
                    ProductBottomOptFragment.this.showToast(errorBean.getMsg());
                }
            });
        } else {
            showToast("已经添加到购物袋");
        }
    }

    /**
     * Pulses the badge from 1 to 1.4 and back on both axes together over 250 ms.
     */
    private void playBadgeAnimation() {
        if (shoppingCartBadge == null) return;
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(shoppingCartBadge, "scaleX", 1.f, 1.4f, 1.f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(shoppingCartBadge, "scaleY", 1.f, 1.4f, 1.f);
        AnimatorSet set = new AnimatorSet();
        set.play(animatorX).with(animatorY);
        set.setDuration(250);
        set.start();
    }

    public void refreshBadgeNumber() {
        // Skips the update when no badge has been built or no user is logged in; negative counts
        // are clamped to 0 as in showShoppingCartLayout.
        if (shoppingCartBadge == null || AppConfig.user == null) return;
        int badgeNumber = AppConfig.shopping_cart_goods_count < 0 ? 0 : AppConfig.shopping_cart_goods_count;
        shoppingCartBadge.setBadgeNumber(badgeNumber);
    }

    /**
     * Message 1 ticks the countdown and reposts itself after 1000 ms, giving a one-second loop.
     * The loop stops when countdownHelper is null or when the countdown's end listener removes all
     * messages. The no-argument Handler constructor binds it to the looper of the thread that
     * creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (countdownHelper == null) {
                    handler.removeCallbacksAndMessages(null);
                    return;
                }
                countdownHelper.tick();
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        detailActivity = null;
        // Removing pending messages keeps the tick loop from running after the fragment is
        // destroyed; the helper is then stopped as well.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countdownHelper != null) {
            countdownHelper.stop();
        }
    }
}

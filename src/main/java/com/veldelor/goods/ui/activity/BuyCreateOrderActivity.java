/*
 * Drives the order confirmation screen for a purchase. It reads the chosen products and totals
 * from the launch bundle, then runs a chain of requests: user profile, then the user's coupons, of
 * which the first available one is chosen on a worker thread, then a server price breakdown that
 * is drawn block by block. The breakdown is requested again whenever the address, coupon, points
 * toggle, wallet toggle or promotion code changes, and the latest result in shouldPay feeds both
 * the screen and order creation. Paying checks the inputs, creates the order once and keeps it in
 * order, then opens the payment page or goes straight to the result page. Payment callbacks and
 * onResume then send the user to the result page or the order detail screen and close this
 * activity.
 */
package com.veldelor.goods.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.app.UrlConfig;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.BuyShouldPayBean;
import com.veldelor.goods.bean.CreateBuyOrderBean;
import com.veldelor.goods.bean.PlayInfo;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.pay.OnPlayStatusLinsener;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailActivity;
import com.veldelor.goods.ui.adapter.BuyProductListAdapter;
import com.veldelor.goods.ui.fragment.AddressNewFragment;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.util.ViewAnimator2;
import com.veldelor.goods.util.DensityUtils;
import app.util.KeyboardUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ListViewUtil;
import com.veldelor.goods.util.NavigationUtil;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.StringUtils;
import com.veldelor.goods.util.ThreadUtil;
import com.veldelor.goods.util.play.PlayCallback;
import com.veldelor.goods.util.play.PlayManager;

import app.model.PayOrderType;

import network.OrderApi;
import network.UserApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import toast.ToastUtil;

import com.veldelor.goods.event.CartRefreshEvent;
import event.OrderChangedEvent;
import event.CartSyncEvent;
import event.SessionChangedEvent;

import eventbus.EventBus2;

/**
 * 购买订单创建
 */
public class BuyCreateOrderActivity extends LoadDataBaseActivity implements Handler.Callback, OnPlayStatusLinsener {
    /**
     * Server error codes matched by gotoPay when order creation fails. The points and wallet codes
     * show a dialog that asks for the price again on confirm. The promotion code one drops the
     * code and asks for the price at once.
     */
    private static final int CODE_POINT_CHANGE = 200030;
    private static final int CODE_PROMOTION_CODE_CHANGE = 500020;
    private static final int CODE_WALLET_CHANGE = 200029;

    /**
     * Sent as the order type by getOrderType. Japan direct mail is checked before C2C, so it wins
     * when both flags are set.
     */
    public static final int ORDER_TYPE_DEFAULT = 0;//常规订单
    public static final int ORDER_TYPE_JAPAN = 3;//日本直邮
    public static final int ORDER_TYPE_C2C = 4;//c2c订单
    public static final int ORDER_SPLIT_TYPE_SELL = 0;

    //主订单类型
    public static final int MAIN_ORDER_TYPE_NORMAL = 0;//普通订单
    /**
     * getMainOrderType picks the bargain value whenever a non-empty bargain price came in the
     * launch bundle.
     */
    public static final int MAIN_ORDER_TYPE_BARGAIN = 1;//砍价订单

    /**
     * Templates filled with String.format. The digits after % are minimum widths, not argument
     * indexes, so the arguments are used in order, and a one-character value under %2s gets a
     * leading space. Templates with a font tag go through Html.fromHtml and must stay valid
     * markup. Extra arguments are ignored, so the wallet unused template prints only the balance.
     */
    private static final String TEXT_POINT_UNUSE = "可用%1s二贝，可抵 ¥%2s";
    private static final String TEXT_POINT_USE = "已使用%1s二贝，抵扣<font color=\"#BD281E\">¥%2s</font>";
    private static final String TEXT_WALLET_UNUSE = "余额 ¥%1s";
    private static final String TEXT_WALLET_USE = "余额¥%1s，已使用<font color=\"#BD281E\">¥%2s</font>";
    private static final String TIP_POINT_GET = "本次购买可获得 %1s 二贝";
    private static final String TEXT_PROMOTION_CODE_USE = "已使用优惠码，抵扣<font color=\"#BD281E\">¥%2s</font>";

    private TextView tv_header_title;
    private ImageView iv_header_left;

    private LinearLayout ll_products;
    private ListView list_product;
    private BuyProductListAdapter productAdapter;
    private LinearLayout ll_bargain_price_money;
    private TextView tv_bargain_price_money;

    /**
     * Goods total from the launch bundle. It is shown by setValue until a breakdown arrives and
     * replaces it with the server subtotal.
     */
    private float totalMoney;

    private AddressNewFragment userAddressFragment;
    /**
     * Address used for the price and order requests. The fragment callback fills it, and
     * loadPayDetail pulls it from the fragment if it is still null. Pay and the wallet toggle
     * refuse to act while it is null, and so does turning points on.
     */
    private AddressBean selectAddress;

    private TextView tv_coupon;
    private TextView tv_select_opt;
    private ImageView iv_coupon_arrow;

    private LinearLayout ll_reduce_money;
    private TextView tv_reduce_money_label;
    private TextView tv_reduce_money;

    private LinearLayout ll_reduce_share_money;
    private TextView tv_reduce_share_money_label;
    private TextView tv_reduce_share_money;

    private LinearLayout ll_reduce_wallet_money;
    private TextView tv_reduce_wallet_money_label;
    private TextView tv_reduce_wallet_money;

    private TextView tv_should_pay_total_money;
    private TextView tv_goto_pay;

    private TextView tv_look_detail;

    /**
     * Source of the purchase: cart ids or a single product id. loadPayDetail does nothing if both
     * are empty, and pay then shows a data error.
     */
    private String cartIdList;
    private String productId;
    private List<ShoppingProductBean> products;
    private String bargainPrice;//砍价金额
    private long businessId;//业务Id
    /**
     * Latest server price breakdown, null until one request succeeds. Order creation reads the
     * coupon money and wallet money from it, so it must reflect the current toggles.
     */
    private BuyShouldPayBean shouldPay;
    /**
     * Set once the order has been created. After that, the coupon, wallet and points taps are
     * ignored, and pay reopens the payment page for this order instead of creating another one.
     */
    private CreateBuyOrderBean order;

    /**
     * Chosen coupon, or null for none. userGiftNum is the count of available coupons from the
     * coupon scan. isBestCoupon shows the best-choice tag, and it is set when the scan picked the
     * coupon or when the picker screen reports it.
     */
    private UserGiftBean giftBean;
    private int userGiftNum;
    private boolean isBestCoupon;

    int payType = 0;
    private RelativeLayout rl_dj_ysl;
    private TextView tv_dj_xy;
    private CheckBox cb_dj_xyl;
    private String inviteId = "";
    private TextView tv_play_name;

    private ScrollView scrollView;
    private LinearLayout ll_share_two;
    private CheckBox tb_share_two_pay;
    private TextView tv_share_two;
    private ImageView iv_question;
    private View view_share_two_line;

    private ImageView iv_question_wallet;
    private TextView tv_wallet;
    private CheckBox tb_wallet_pay;

    private TextView tv_goods_total_money;//商品总额
    private FrameLayout fl_goods_freight_money;//运费
    private TextView tv_goods_freight_money;//运费
    private TextView tv_goods_freight_title;
    private TextView tv_freight_text;

    private LinearLayout ll_point_get;
    private TextView tv_point_get;

    private LinearLayout ll_promotion_code_dikou;
    private TextView tv_promotion_code_dikou_money;

    private FrameLayout fl_promotion_code;
    private LinearLayout ll_promotion_code_money;
    private EditText et_promotion_code;
    private TextView tv_promotion_code_use;
    private TextView tv_promotion_code_money;
    private TextView tv_promotion_code_tip;

    @Override
    public void beforeInitView() {
        //接收参数
        Bundle bundle = getParam();
        // Without a bundle every field keeps its default, so products stays null and setValue
        // draws nothing.
        if (bundle != null) {
            totalMoney = bundle.getFloat("totalMoney");
            products = (List<ShoppingProductBean>) bundle.getSerializable("selectProduct");
            cartIdList = bundle.getString("cartIdList");
            productId = bundle.getString("productId", "");
            isJapanDirect = bundle.getBoolean("japanDirect", false);
            isC2CProduct = bundle.getBoolean("c2c", false);
            bargainPrice = bundle.getString("bargainPrice", "");
            businessId = bundle.getLong("businessId");
            // Passed unchanged to the price and order requests.
            inviteId = bundle.getString("inviteId");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_order;
    }

    @Override
    public void initView() {
        // The base class setup runs before any view is looked up here.
        super.initView();

        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);

        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(R.string.sure_order);

        //实付款
        rl_aplay = (RelativeLayout) findView(R.id.rl_aplay);
        tv_actually_paid = (TextView) findView(R.id.tv_actually_paid);
        // Deposit agreement checkbox and row. The row is shown only for pay model 3, and pay is
        // refused there until the box is checked.
        cb_dj_xyl = (CheckBox) findView(R.id.cb_dj_xyl);
        rl_dj_ysl = (RelativeLayout) findView(R.id.rl_dj_ysl);
        tv_dj_xy = (TextView) findView(R.id.tv_dj_xy);
        tv_dj_xy.setOnClickListener(this);
        ((ImageView) findView(R.id.iv_dj_bz)).setOnClickListener(this);


        // The address fragment is attached before the other views are wired. Its select callback
        // later feeds selectAddress.
        initUserAddressFragment();

        tv_look_detail = findView(R.id.tv_look_detail, TextView.class);
        tv_look_detail.getPaint().setFakeBoldText(true);
        list_product = findView(R.id.list_product, ListView.class);
        ll_products = findView(R.id.ll_products, LinearLayout.class);
        // The adapter is built around the list view it fills. setValue gives it the product list.
        productAdapter = new BuyProductListAdapter(list_product);
        list_product.setAdapter(productAdapter);
        ll_share_two = findView(R.id.ll_share_two, LinearLayout.class);
        tb_share_two_pay = findView(R.id.tb_share_two_pay, CheckBox.class);
        tv_share_two = findView(R.id.tv_share_two, TextView.class);
        tb_share_two_pay.setOnClickListener(this);
        iv_question = findView(R.id.iv_question, ImageView.class);
        iv_question.setOnClickListener(this);
        view_share_two_line = findView(R.id.view_share_two_line, View.class);

        iv_question_wallet = findView(R.id.iv_question_wallet, ImageView.class);
        tv_wallet = findView(R.id.tv_wallet, TextView.class);
        tb_wallet_pay = findView(R.id.tb_wallet_pay, CheckBox.class);
        iv_question_wallet.setOnClickListener(this);
        tb_wallet_pay.setOnClickListener(this);

        ll_bargain_price_money = findView(R.id.ll_bargain_price_money, LinearLayout.class);
        tv_bargain_price_money = findView(R.id.tv_bargain_price_money, TextView.class);

        tv_coupon = findView(R.id.tv_coupon, TextView.class);
        tv_select_opt = findView(R.id.tv_select_opt, TextView.class);
        iv_coupon_arrow = findView(R.id.iv_coupon_arrow, ImageView.class);

        findView(R.id.ll_use_coupon, LinearLayout.class).setOnClickListener(this);
        findView(R.id.fl_arrow_box, FrameLayout.class).setOnClickListener(this);
        tv_should_pay_total_money = findView(R.id.tv_should_pay_total_money, TextView.class);
        tv_should_pay_total_money.getPaint().setFakeBoldText(true);
        tv_goto_pay = findView(R.id.tv_goto_pay, TextView.class);
        tv_goto_pay.setOnClickListener(this);
        tv_play_name = (TextView) findView(R.id.tv_play_name);

        // Opens the detail page of the tapped product. position indexes products, the same list
        // given to the adapter in setValue.
        list_product.setOnItemClickListener((parent, view, position, id) -> {
            //商品埋点
            confirmOrderTrack("浏览商品");

            ShoppingProductBean bean = products.get(position);
            Bundle bundle = new Bundle();
            bundle.putLong("productId", bean.getId());
            gotoActivityWithBundle(ProductDetailActivity.class, bundle);
            // Reports the item click to the analytics helper. The listener is replaced, so
            // automatic tracking would not see it otherwise.
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });

        tv_goods_total_money = findView(R.id.tv_goods_total_money, TextView.class);

        ll_reduce_money = findView(R.id.ll_reduce_money, LinearLayout.class);
        tv_reduce_money_label = findView(R.id.tv_reduce_money_label, TextView.class);
        tv_reduce_money = findView(R.id.tv_reduce_money, TextView.class);

        ll_reduce_share_money = findView(R.id.ll_reduce_share_money, LinearLayout.class);
        tv_reduce_share_money_label = findView(R.id.tv_reduce_share_money_label, TextView.class);
        tv_reduce_share_money = findView(R.id.tv_reduce_share_money, TextView.class);

        ll_reduce_wallet_money = findView(R.id.ll_reduce_wallet_money, LinearLayout.class);
        tv_reduce_wallet_money_label = findView(R.id.tv_reduce_wallet_money_label, TextView.class);
        tv_reduce_wallet_money = findView(R.id.tv_reduce_wallet_money, TextView.class);

        fl_goods_freight_money = findView(R.id.fl_goods_freight_money, FrameLayout.class);
        tv_goods_freight_money = findView(R.id.tv_goods_freight_money, TextView.class);
        tv_goods_freight_title = findView(R.id.tv_goods_freight_title, TextView.class);
        tv_freight_text = findView(R.id.tv_freight_text, TextView.class);

        // The bargain section appears only when a bargain price was passed. Its description text
        // comes from the global base config, and it is hidden when the config or the text is
        // missing.
        if (!TextUtils.isEmpty(bargainPrice)) {
            findView(R.id.ll_bargain_price, LinearLayout.class).setVisibility(View.VISIBLE);
            //砍价扣款描述
            TextView tv_bargain_desc = findView(R.id.tv_bargain_desc, TextView.class);
            BaseConfig config = AppConfig.baseConfig;
            if (config != null && !TextUtils.isEmpty(config.getBargainDeduct())) {
                tv_bargain_desc.setText(AppConfig.baseConfig.getBargainDeduct());
                tv_bargain_desc.setVisibility(View.VISIBLE);
            } else {
                tv_bargain_desc.setVisibility(View.GONE);
            }
        }
        ll_point_get = (LinearLayout) findView(R.id.ll_point_get);
        ll_point_get.setBackground(DensityUtils.createRoundDrawable(getApplicationContext(), 0x1AF3BC44, 4, 0, 0));
        tv_point_get = (TextView) findView(R.id.tv_point_get);

        //优惠码抵扣
        ll_promotion_code_dikou = (LinearLayout) findView(R.id.ll_promotion_code_dikou);
        tv_promotion_code_dikou_money = (TextView) findView(R.id.tv_promotion_code_dikou_money);

        // Builds the promotion code widgets before setValue runs. Their listeners read shouldPay
        // only after the user acts.
        initPromotionCodeWidget();

        // The product list starts expanded, so the first arrow tap collapses it.
        isOpen = true;
        setValue();
    }

    /**
     * Wires the promotion code input. A code is sent to the server only by the use button, which
     * calls loadPayDetail(true). The editor action, and any touch on the page through
     * clearPromotionInput, close the input and show the applied-amount row again when the last
     * breakdown has a positive code amount.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initPromotionCodeWidget() {
        fl_promotion_code = (FrameLayout) findView(R.id.fl_promotion_code);
        et_promotion_code = (EditText) findView(R.id.et_promotion_code);
        tv_promotion_code_use = (TextView) findView(R.id.tv_promotion_code_use);
        tv_promotion_code_use.setBackground(DensityUtils.createRoundDrawable(getApplicationContext(), 0xFF333333, 100, 0, 0));
        tv_promotion_code_use.setOnClickListener(this);
        ll_promotion_code_money = (LinearLayout) findView(R.id.ll_promotion_code_money);
        ll_promotion_code_money.setOnClickListener(this);
        tv_promotion_code_tip = (TextView) findView(R.id.tv_promotion_code_tip);
        tv_promotion_code_tip.setBackground(DensityUtils.createRoundDrawable(getApplicationContext(), 0x1AFF7469, 8, 0.5f, 0xFFFF7469));
        tv_promotion_code_money = (TextView) findView(R.id.tv_promotion_code_money);
        // Returning false lets the default editor action still run after the row visibility is
        // updated.
        et_promotion_code.setOnEditorActionListener((v, actionId, event) -> {
            ll_promotion_code_money.setVisibility(shouldPay.getPromotionCodeAmount() > 0 ?
                    View.VISIBLE : View.GONE);
            return false;
        });

        // On focus, the page scrolls so that the top of the points row is at the top of the view.
        et_promotion_code.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                scrollView.scrollTo(0, ll_share_two.getTop());
            }
        });
        et_promotion_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input uses the normal style, so the hint stays plain, and typed text turns
                // bold.
                et_promotion_code.setTypeface(Typeface.defaultFromStyle(s.length() == 0 ?
                        Typeface.NORMAL : Typeface.BOLD));
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                // The use button is hidden when the input is blank after trimming, so a code of
                // only spaces cannot be submitted.
                tv_promotion_code_use.setVisibility(TextUtils.isEmpty(code.trim()) ?
                        View.GONE:View.VISIBLE);
            }
        });
        scrollView = (ScrollView) findView(R.id.scrollView);
        // Any touch on the page closes the code input and keyboard. Returning false keeps normal
        // scrolling.
        scrollView.setOnTouchListener((v, event) -> {
            clearPromotionInput();
            return false;
        });
    }

    @Override
    public void loadData(boolean refresh) {
        // Starts the chain user info, then coupons, then price breakdown. Each step starts the
        // next from its callback, so the breakdown is never requested before coupon handling ends.
        loadUserInfo();
    }

    /**
     * Joins product ids with commas and caches the result in productIds. For example, ids 12 and
     * 34 give "12,34". Later calls return the cached string, so it reflects products as they were
     * at the first call. An empty or null product list gives "" and is not cached.
     */
    private String getProductIds() {
        if (!TextUtils.isEmpty(productIds)) {
            return productIds;
        }
        if (ListUtils.isEmpty(products)) {
            return "";
        }
        List<Long> ids = new ArrayList<>(products.size());
        for (ShoppingProductBean product : products) {
            ids.add(product.getId());
        }
        return productIds = TextUtils.join(",", ids);
    }

    private void loadUserInfo() {
        // Both outcomes go on to loadCoupons. A failed profile request only skips setting the
        // points default.
        UserApi.getInstance().getUserInfo(new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                //优惠券加载
                loadCoupons();
            }

            @Override
            public void success(ResultObject result) {
                UserBean bean = (UserBean) result.getData();
                if (bean != null) {
                    // The points balance is truncated to int. The toggle starts on exactly when it
                    // is at least 1; for example, 0.5 becomes 0 and leaves points off.
                    int cashCoupon = (int) bean.getPoint();
                    isUseShareMoney = cashCoupon > 0;
                    // Stores the fresh profile so other screens read the same user data.
                    LoginHelper.saveUserInfo(BuyCreateOrderActivity.this, bean);
                }

                //优惠券加载
                loadCoupons();
            }
        });
    }

    /**
     * isLoading drops a second request while one is in flight. Failure posts the same message as
     * an empty result, so the screen still goes on to the price request with no coupon.
     */
    private void loadCoupons() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        UserApi.getInstance().getUserGifts( 1, getProductIds(),
                bargainPrice, 0, 0, new HttpCallback<ResultObject>(this) {
                    @Override
                    public void error(ErrorBean errorBean) {
                        isLoading = false;
                        mHandler.obtainMessage(4353, 0, 0, null).sendToTarget();
                    }

                    @Override
                    public void success(ResultObject result) {
                        isLoading = false;
                        List<UserGiftBean> gifts = (List<UserGiftBean>) result.getData();
                            // Counting and picking run in groupProduct, which always ends by
                            // posting to the handler unless the activity is gone.
                            groupProduct(gifts,products);
                    }
                });
    }

    /**
     * Guards loadCoupons against overlapping requests. Both callbacks reset it.
     */
    private boolean isLoading = false;

    /**
     * Uses this activity as its callback, so messages land in handleMessage on the thread that
     * created the activity. onDestroy nulls it, and the coupon worker checks for that before
     * posting.
     */
    private Handler mHandler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        // Message 4353 carries the coupon scan: arg1 is the count of available coupons, obj is the
        // first available one or null. Marking coupon handling complete lets later address changes
        // reprice. This is also where the first breakdown is requested.
        if (msg.what == 4353) {
            userGiftNum = msg.arg1;
            giftBean = (UserGiftBean) msg.obj;
            isBestCoupon = giftBean != null;
            isCouponHandleComplete = true;

            setCoupon();
            loadPayDetail(false);
        }
        return false;
    }

    /**
     * With no gifts or no products it reports zero coupons at once. Otherwise it scans on a worker
     * thread and keeps the first available gift and the count of all available ones. For example,
     * gifts [unavailable A, available B, available C] give a count of 2 and B as the default.
     */
    private void groupProduct(final List<UserGiftBean> gifts, final List<ShoppingProductBean> products) {
        if (ListUtils.isEmpty(gifts) || ListUtils.isEmpty(products)) {
            mHandler.obtainMessage(4353, 0, 0, null).sendToTarget();
        } else {
            ThreadUtil.execute(() -> {
                int totalNum=0;
                UserGiftBean ugBean=null;
                if (!ListUtils.isEmpty(gifts)){
                  if (gifts.size()>0){
                      for (int i=0;i<gifts.size();i++){
                          UserGiftBean bean=gifts.get(i);
                          if (ugBean==null){
                              if (bean.isGiftAvailable()){
                                  ugBean=bean;
                              }
                          }
                          if (bean.isGiftAvailable()){
                              totalNum++;
                          }
                      }
                  }
                }
                // Reads the field once, so the null check and the post use the same reference even
                // if onDestroy nulls the field meanwhile.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.obtainMessage(4353, totalNum, 0, ugBean).sendToTarget();
                }
            });
        }
    }

    /**
     * Draws the product list and provisional totals from launch data before any breakdown. Freight
     * shows ¥0.00 until loadPayDetail fills the real value. The points row and its divider are
     * hidden for C2C orders. Nothing is drawn when products is empty.
     */
    private void setValue() {
        if (ListUtils.isEmpty(products)) {
            return;
        }

        // Japan direct orders label this line as freight and tax.
        tv_goods_freight_title.setText(isJapanDirect ? "运费/税费" : "运费");
        tv_goods_total_money.setText("¥" + PriceFormatter.formatMoney(totalMoney));
        fl_goods_freight_money.setVisibility(View.VISIBLE);
        tv_goods_freight_money.setText("¥0.00");
        productAdapter.setData(products);

        ll_share_two.setVisibility(isC2CProduct ? View.GONE : View.VISIBLE);
        view_share_two_line.setVisibility(isC2CProduct ? View.GONE : View.VISIBLE);
    }

    /**
     * Until one breakdown succeeds, a failure shows the full-page error and no progress dialog is
     * shown. isLoadPayDetail is true while a request is in flight, and the address callback uses
     * it to delay its reload by 500 ms.
     */
    private boolean isFirstLoadPayDetail = true;
    private boolean isLoadPayDetail = false;

    /**
     * Requests the price breakdown for the current points and wallet toggles, coupon, address,
     * bargain price and promotion code. showPromotionCodeError true means the use button was
     * tapped, so the code is read from the input. Otherwise the last applied code is sent again.
     */
    private void loadPayDetail(final boolean showPromotionCodeError) {
        if (TextUtils.isEmpty(cartIdList) && TextUtils.isEmpty(productId)) {
            return;
        }
        isLoadPayDetail = true;
        if (!isFirstLoadPayDetail) {
            showProcessDialog();
        }

        // Covers the case where the fragment already has an address but has not reported it
        // through the callback yet.
        if (selectAddress == null && userAddressFragment != null) {
            selectAddress = userAddressFragment.getAddressBean();
        }

        // Stored before the request, so a later call without the flag sends the same code again.
        // setPromotionCodeShouldPay empties it when the server applies no amount.
        promotionCode = getInputPromotionCode(showPromotionCodeError);

        // Coupon id 0 and address id 0 are sent when none is chosen.
        OrderApi.getInstance().getPayDetail(inviteId, productId, cartIdList,
                isUseShareMoney, isUseWallet, giftBean == null ? 0 : giftBean.getId(),
                selectAddress != null ? selectAddress.getId() : 0, bargainPrice, promotionCode,
                new HttpCallback<ResultObject>(this) {
                    @Override
                    public void error(ErrorBean errorBean) {
                        if (isFirstLoadPayDetail) {
                            setLoadViewFail();
                        }
                        isLoadPayDetail = false;
                        // On any failure the code discount is set to zero and the code block is
                        // redrawn, so a rejected code is dropped and the input closes.
                        clearPromotionCodeOnError();
                        hideProcessDialog();
                        makeToast(errorBean.getMsg());

                        // Error code 500006 triggers another request. It goes out without a
                        // promotion code, because clearPromotionCodeOnError has just emptied
                        // promotionCode in both of its branches.
                        if (errorBean.getCode() == 500006) {
                            loadPayDetail(false);
                        }
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void success(ResultObject result) {
                        isLoadPayDetail = false;
                        hideProcessDialog();
                        shouldPay = (BuyShouldPayBean) result.getData();
                        if (shouldPay != null) {
                            isFirstLoadPayDetail = false;

                            // Each setter redraws one block from the same breakdown. The points
                            // and wallet setters may also switch their toggle off when the server
                            // reports nothing to use, so the next request matches what is shown.
                            setCouponShouldPay(shouldPay);
                            setBargainShouldPay(shouldPay);
                            setPointShouldPay(shouldPay);
                            setWalletShouldPay(shouldPay);
                            setPromotionCodeShouldPay(shouldPay);
                            setPointGetTip(shouldPay.getGetCashCoupon());

                            // The freight note is shown only when the server sends text.
                            String freightDesc = shouldPay.getFreightDesc();
                            tv_freight_text.setText(freightDesc);
                            tv_freight_text.setVisibility(TextUtils.isEmpty(freightDesc) ? View.GONE : View.VISIBLE);
                            fl_goods_freight_money.setVisibility(View.VISIBLE);
                            tv_goods_freight_money.setText("¥" + PriceFormatter.formatMoney(shouldPay.getFreightMoney()));

                            tv_actually_paid.setText("¥" + PriceFormatter.formatMoney(shouldPay.getPayMoney()));
                            //商品总价
                            tv_goods_total_money.setText("¥" + PriceFormatter.formatMoney(shouldPay.getSubtotal()));

                            // Draws the amount next to the pay button last, after all deductions
                            // are drawn.
                            setHandleMoneey(shouldPay);
                            setLoadViewSuccess();
                        } else {
                            // A null breakdown after a success keeps the screen as it is, unless
                            // nothing has loaded yet, in which case the error page is shown.
                            if (isFirstLoadPayDetail) {
                                setLoadViewFail();
                            }
                        }
                    }
                });
    }

    /**
     * Only the use button reads the live input. All other callers get the stored code, so typing
     * without tapping use changes nothing.
     */
    private String getInputPromotionCode(boolean showError) {
        return showError ? et_promotion_code.getText().toString().trim() : promotionCode;
    }

    /**
     * Acts only while the code block is visible. It hides the keyboard, drops focus and restores
     * the applied-amount row according to the last breakdown.
     */
    private void clearPromotionInput() {
        if (fl_promotion_code.getVisibility() == View.VISIBLE) {
            KeyboardUtils.hideKeyboardOnView(et_promotion_code);
            et_promotion_code.clearFocus();
            ll_promotion_code_money.setVisibility(shouldPay.getPromotionCodeAmount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Zeroes the code amount in the cached breakdown first, so the redraw hides the applied rows
     * and empties promotionCode.
     */
    private void clearPromotionCodeOnError() {
        if (shouldPay != null) {
            shouldPay.setPromotionCodeAmount(0);
        }
        setPromotionCodeShouldPay(shouldPay);
        clearPromotionInput();
    }

    /**
     * Chooses the amount shown beside pay. For pay model 3 it is the deposit while one is still
     * owed, otherwise the balance: deposit 50 and balance 450 shows ¥50 as the deposit, and
     * deposit 0 shows ¥450 as the balance. Other models show payMoney and hide the agreement row.
     */
    @SuppressLint("SetTextI18n")
    private void setHandleMoneey(BuyShouldPayBean bean) {
        if (bean == null) {
            return;
        }
        // 3：定金预售
        if (bean.getPayModel() == 3) {
            rl_dj_ysl.setVisibility(View.VISIBLE);
            if (bean.getWaitPayDepositPrice() > 0) {
                tv_play_name.setText("待支付订金");
                tv_should_pay_total_money.setText("¥" + PriceFormatter.formatPrice(bean.getWaitPayDepositPrice()));
            } else {
                tv_play_name.setText("待支付尾款");
                tv_should_pay_total_money.setText("¥" + PriceFormatter.formatPrice(bean.getWaitPayBalancePrice()));
            }
        } else {
            rl_dj_ysl.setVisibility(View.GONE);
            tv_play_name.setText("待支付");
            tv_should_pay_total_money.setText("¥" + PriceFormatter.formatMoney(bean.getPayMoney()));
        }
    }

    /**
     * List height measured once, on the first toggle. isOpen tracks the expanded state, and isAni
     * blocks taps while an animation runs.
     */
    private int listHeight;
    private boolean isOpen = false;
    private boolean isAni = false;

    /**
     * Ignored while an animation runs or the list is empty. The label and arrow change at once,
     * but isOpen flips only when the animation finishes.
     */
    private void openOrCloseList() {
        if (productAdapter.getCount() > 0 && !isAni) {
            tv_look_detail.setText(isOpen ? "更多" : "收起");
            int resId = isOpen ? R.drawable.icon_bottom_arrow : R.drawable.icon_top_arrow;
            tv_look_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            if (isOpen) {
                closeAnimation();
            } else {
                openAnimation();
            }
        }
    }

    private void openAnimation() {
        // Measured lazily because the list has content only after setValue. The same height is
        // reused for every expand and collapse.
        if (listHeight == 0) {
            listHeight = ListViewUtil.getListViewHeight(list_product);
        }
        isAni = true;
        ViewAnimator2.expand(ll_products,
                listHeight,
                200,
                () -> {
                    isOpen = true;
                    isAni = false;
                });
    }

    private void closeAnimation() {
        if (listHeight == 0) {
            listHeight = ListViewUtil.getListViewHeight(list_product);
        }
        isAni = true;
        ViewAnimator2.collapse(ll_products,
                listHeight,
                200,
                () -> {
                    isOpen = false;
                    isAni = false;
                });
    }

    /**
     * Address changes reprice only after coupon handling has finished, because handleMessage makes
     * the first request itself. If a request is still in flight, the reload waits 500 ms.
     */
    private AddressNewFragment.AddressSelectCallback callback = new AddressNewFragment.AddressSelectCallback() {
        @Override
        public void onAddressSelected(AddressBean bean) {
            selectAddress = bean;
            if (isCouponHandleComplete) {
                mHandler.postDelayed(() -> reloadPayDetail(),isLoadPayDetail?500:0);
            }
        }

        private void reloadPayDetail() {
            loadPayDetail(false);
        }

        @Override
        public void onAddressClick() {
            // Only the analytics event is sent here. The fragment itself handles the address
            // picking.
            confirmOrderTrack("选择地址");
        }
    };

    /**
     * 初始化地址fragment
     */
    private void initUserAddressFragment() {
        // Returns early if the fragment already exists, so replace is not repeated.
        // commitAllowingStateLoss lets the transaction run even after state is saved, though it is
        // not restored with that state.
        if (userAddressFragment != null) {
            return;
        }
        userAddressFragment = AddressNewFragment.newInstance(getString(R.string.title_goto_address), false, true);
        userAddressFragment.isSellAddress = false;
        userAddressFragment.setAddressSelectCallback(callback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_address, userAddressFragment).commitAllowingStateLoss();
    }

    /**
     * Opens the coupon picker with the products, their ids, the current coupon id (-1 when none)
     * and the bargain price. The pick comes back in onActivityResult under SELECT_GIFT.
     */
    private void useCoupon() {
        if (ListUtils.isEmpty(products)) {
            return;
        }

        confirmOrderTrack("选择优惠券");

        Bundle bundle = new Bundle();
        bundle.putSerializable("shoppingProducts", (ArrayList<ShoppingProductBean>) products);
        bundle.putString("productIds", getProductIds());
        bundle.putLong("giftId", giftBean == null ? -1 : giftBean.getId());
        bundle.putString("bargainPrice", bargainPrice);
        Intent intent = new Intent(this, UserCouponFilterActivity.class);
        intent.putExtra("param", bundle);
        startActivityForResult(intent, UserCouponFilterActivity.SELECT_GIFT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes the coupon: extras replace it, and a missing intent clears it.
        // Any other result keeps the old coupon, but the row is still redrawn and the price asked
        // for again.
        if (requestCode == UserCouponFilterActivity.SELECT_GIFT) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    giftBean = (UserGiftBean) data.getSerializableExtra("coupon");
                    isBestCoupon = data.getBooleanExtra("bestCoupon", false);
                } else {
                    giftBean = null;
                }
            }
            setCoupon();
            loadPayDetail(false);
        }
    }

    private boolean isCouponHandleComplete = false;

    /**
     * With no coupon chosen, the row shows the available count: grey, plain text and the first
     * arrow when it is zero, dark bold text and the second arrow otherwise. With a coupon chosen,
     * it shows the amount alone when useAmount is zero or less, or the useAmount and amount
     * otherwise, plus the best-choice tag when isBestCoupon.
     */
    private void setCoupon() {
        if (giftBean == null) {
            tv_coupon.setTextColor(userGiftNum == 0 ? 0xFF999999 : 0xFF333333);
            iv_coupon_arrow.setImageResource(userGiftNum == 0 ?
                    R.drawable.icon_coupon_arrow : R.drawable.icon_coupon_arrow_2);
            String content = userGiftNum == 0 ? "暂无可用优惠券" : StringUtils.formatString(this, R.string.text_coupon_can_use, userGiftNum);
            tv_coupon.setText(content);
            tv_coupon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_coupon.setTypeface(Typeface.defaultFromStyle(userGiftNum == 0 ? Typeface.NORMAL : Typeface.BOLD));
        } else {
            tv_coupon.setTextColor(0xFF333333);
            String content = giftBean.getUseAmount() <= 0 ?
                    StringUtils.formatString(this, R.string.text_coupon_amount_only_use, giftBean.getAmount())
                    : StringUtils.formatString(this, R.string.text_coupon_amount_use,
                    PriceFormatter.formatAmount(giftBean.getUseAmount()),
                    giftBean.getAmount());
            tv_select_opt.setVisibility(isBestCoupon ? View.VISIBLE : View.GONE);
            tv_coupon.setText(content);
        }
    }

    /**
     * Toggles sent with every price and order request. The breakdown setters can force them off
     * when nothing is available to use.
     */
    private boolean isUseShareMoney = false;
    private boolean isUseWallet = false;

    private void useWallet() {
        confirmOrderTrack("使用钱包");

        // Reads the box after the tap has flipped it, so the request sends the new state.
        isUseWallet = tb_wallet_pay.isChecked();
        loadPayDetail(false);
    }

    private void useShareMoney() {
        confirmOrderTrack("使用积分");

        // Same pattern as the wallet: the box state after the tap becomes the request flag.
        isUseShareMoney = tb_share_two_pay.isChecked();
        loadPayDetail(false);
    }

    /**
     * Last code sent for pricing. It is kept only while the server applies a positive amount.
     */
    private String promotionCode;

    /**
     * Shown only when canUsePromotionCode is nonzero. The stored code is kept only when the
     * applied amount is positive; otherwise it is emptied so later requests drop it. The input is
     * cleared on every redraw, and the applied rows show only for a positive amount. The tip row
     * follows whether the server sent tips.
     */
    private void setPromotionCodeShouldPay(BuyShouldPayBean bean) {
        boolean isShow = bean != null && bean.getCanUsePromotionCode() != 0;
        if (isShow) {
            fl_promotion_code.setVisibility(View.VISIBLE);
            promotionCode = bean.getPromotionCodeAmount() > 0 ? promotionCode : "";
            ll_promotion_code_dikou.setVisibility(bean.getPromotionCodeAmount() > 0 ? View.VISIBLE : View.GONE);
            String moneyStr = PriceFormatter.formatPrice(bean.getPromotionCodeAmount());
            tv_promotion_code_dikou_money.setText("-¥" + moneyStr);
            et_promotion_code.getEditableText().clear();
            ll_promotion_code_money.setVisibility(bean.getPromotionCodeAmount() > 0 ? View.VISIBLE : View.GONE);
            tv_promotion_code_tip.setVisibility(TextUtils.isEmpty(bean.getPromotionCodeTips())?View.GONE:View.VISIBLE);
            tv_promotion_code_tip.setText(bean.getPromotionCodeTips());
            tv_promotion_code_money.setText(Html.fromHtml(String.format(TEXT_PROMOTION_CODE_USE, moneyStr)));
        } else {
            promotionCode = "";
            fl_promotion_code.setVisibility(View.GONE);
            ll_promotion_code_dikou.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty disable description forces points off and greys the box. Otherwise an already-on
     * toggle stays on only while cashCoupon is positive. The text says no points are available
     * when cashCoupon or userPoint is zero or less, and otherwise uses the used or unused
     * template. The deduction row shows whenever couponMoney is nonzero.
     */
    private void setPointShouldPay(BuyShouldPayBean bean) {
        String disableDesc = bean.getDisableUseCashCouponDesc();
        boolean isDisabled = !TextUtils.isEmpty(disableDesc);
        if (isDisabled) {
            isUseShareMoney = false;

            tv_share_two.setText(disableDesc);
        } else {
            if (isUseShareMoney) {
                isUseShareMoney = bean.getCashCoupon() > 0;
            }
            CharSequence content = bean.getCashCoupon() <= 0 || bean.getUserPoint() <= 0 ? "暂无可用二贝" :
                    Html.fromHtml(String.format(isUseShareMoney ? TEXT_POINT_USE : TEXT_POINT_UNUSE,
                            bean.getCashCoupon(), bean.getCanUseCouponMoney()));
            tv_share_two.setText(content);
        }

        // The box is enabled only when points are allowed and cashCoupon is positive, and its
        // checked state follows the possibly corrected flag.
        tb_share_two_pay.setEnabled(!isDisabled && bean.getCashCoupon() > 0);
        tb_share_two_pay.setButtonDrawable(isDisabled ? R.drawable.icon_gray_checkbox : R.drawable.selector_checkbox);
        tb_share_two_pay.setChecked(isUseShareMoney);
        tv_share_two.setTextColor(bean.getCashCoupon() <= 0 ? 0xFF999999 : 0xFF333333);
        tv_share_two.setTypeface(Typeface.defaultFromStyle(bean.getCashCoupon() <= 0 || !isUseShareMoney ?
                Typeface.NORMAL : Typeface.BOLD));

        if (bean.getCouponMoney() == 0) {
            ll_reduce_share_money.setVisibility(View.GONE);
        } else {
            ll_reduce_share_money.setVisibility(View.VISIBLE);
            String label = getString(R.string.text_share_two_reduct_money);
            tv_reduce_share_money_label.setText(label);
            String moneyStr = PriceFormatter.formatMoney(bean.getCouponMoney());
            tv_reduce_share_money.setText("-¥" + moneyStr);
        }
    }

    private void setCouponShouldPay(BuyShouldPayBean bean) {
        // The coupon deduction row is hidden when the server reports exactly zero discount.
        if (bean.getDiscountMoney() == 0) {
            ll_reduce_money.setVisibility(View.GONE);
        } else {
            ll_reduce_money.setVisibility(View.VISIBLE);
            String label = getString(R.string.text_coupon_reduct_money);
            tv_reduce_money_label.setText(label);
            String moneyStr = PriceFormatter.formatPrice(bean.getDiscountMoney());
            tv_reduce_money.setText("-¥" + moneyStr);
        }
    }

    private void setBargainShouldPay(BuyShouldPayBean bean) {
        // The bargain difference row is shown only for a nonzero difference.
        if (bean.getBargainDiff() == 0) {
            ll_bargain_price_money.setVisibility(View.GONE);
        } else {
            String moneyStr = PriceFormatter.formatMoney(bean.getBargainDiff());
            tv_bargain_price_money.setText("-¥" + moneyStr);
            ll_bargain_price_money.setVisibility(View.VISIBLE);
        }
    }

    private void setWalletShouldPay(BuyShouldPayBean bean) {
        // The formatted wallet amount is built once and used both in the wallet text and in the
        // deduction row.
        String walletUse = PriceFormatter.formatMoney(bean.getWalletMoney());
        setWalletUse(walletUse, bean.getUserWallet());

        if (bean.getWalletMoney() == 0) {
            ll_reduce_wallet_money.setVisibility(View.GONE);
        } else {
            ll_reduce_wallet_money.setVisibility(View.VISIBLE);
            String label = getString(R.string.text_wallet_reduct_money);
            tv_reduce_wallet_money_label.setText(label);
            String moneyStr = "-¥" + walletUse;
            tv_reduce_wallet_money.setText(moneyStr);
        }
    }

    /**
     * Wallet use is dropped when the balance is zero or less, and the box is then disabled and
     * grey. For example, balance 120 and walletMoney 30 with the toggle on fill the used template
     * with both values; with the toggle off, only the balance is printed.
     */
    private void setWalletUse(String walletUse, double userWallet) {
        if (isUseWallet && userWallet <= 0) {
            isUseWallet = false;
        }
        tb_wallet_pay.setEnabled(userWallet > 0);
        tv_wallet.setTextColor(userWallet <= 0 ? 0xFF999999 : 0xFF333333);
        tb_wallet_pay.setChecked(isUseWallet);
        String amount = userWallet <= 0 ? "0.00" : PriceFormatter.formatPrice(userWallet);
        CharSequence content = Html.fromHtml(String.format(isUseWallet ? TEXT_WALLET_USE : TEXT_WALLET_UNUSE, amount, walletUse));
        tv_wallet.setText(content);
        tv_wallet.setTypeface(Typeface.defaultFromStyle(isUseWallet ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * The earned-points tip shows only for a positive count. The null check covers calls made
     * before initView.
     */
    private void setPointGetTip(int getCashCoupon) {
        if (ll_point_get == null) {
            return;
        }
        if (getCashCoupon <= 0) {
            ll_point_get.setVisibility(View.GONE);
        } else {
            ll_point_get.setVisibility(View.VISIBLE);
            tv_point_get.setText(String.format(TIP_POINT_GET, getCashCoupon));
        }
    }

    /**
     * Every tap first closes the promotion code input. Each early return calls the tracking helper
     * itself, because it skips the shared call at the end.
     */
    @SensorsDataInstrumented
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        clearPromotionInput();
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.ll_use_coupon://优惠券
                // The coupon cannot be changed once the order exists.
                if (order == null) {
                    useCoupon();
                }
                break;
            case R.id.fl_arrow_box:
                openOrCloseList();
                break;
            case R.id.tv_goto_pay://付款
                // Pay checks run in order: data present, address chosen, breakdown loaded and, for
                // pay model 3, agreement checked. With no breakdown yet, the tap does nothing.
                if (ListUtils.isEmpty(products) || (TextUtils.isEmpty(cartIdList) &&
                        TextUtils.isEmpty(productId))) {
                    makeToast("数据错误");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (selectAddress == null) {
                    showCommonRemind("", "请填写收货地址", "知道了", null, null, null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (this.shouldPay == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (shouldPay.getPayModel() == 3) { // 3：定金预售
                    if (!cb_dj_xyl.isChecked()) {
                        ToastUtil.show("请阅读并勾选协议，否则无法进行操作.");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }

                gotoPay();
                break;
            case R.id.tb_wallet_pay:
                // Once an order exists the toggle is not repriced. The address check unchecks the
                // box again so it matches the unchanged flag.
                if (order != null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (selectAddress == null) {
                    tb_wallet_pay.setChecked(false);
                    showCommonRemind("", "请填写收货地址", "知道了", null, null, null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                useWallet();
                break;
            case R.id.tb_share_two_pay:
                if (order != null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Turning points off needs no address and reprices at once. Only turning it on
                // requires an address.
                if (isUseShareMoney) {
                    useShareMoney();//取消使用时直接重新试算
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (selectAddress == null) {
                    tb_share_two_pay.setChecked(false);
                    showCommonRemind("", "请填写收货地址", "", null, "知道了", null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                useShareMoney();

                break;
            case R.id.iv_question://积分
                gotoWeb(UrlConfig.cashCouponHelpUrl, "");
                break;
            // Tapping the applied-code row reopens an empty input with the keyboard. The applied
            // code stays in effect until the use button sends a new one.
            case R.id.ll_promotion_code_money:
                ll_promotion_code_money.setVisibility(View.GONE);
                et_promotion_code.getEditableText().clear();
                et_promotion_code.requestFocus();
                KeyboardUtils.showKeyboard(et_promotion_code);
                break;
            case R.id.iv_question_wallet://钱包
                gotoWeb(UrlConfig.walletHelpUrl, "");
                break;
            case R.id.tv_dj_xy://定金协议
            case R.id.iv_dj_bz:
                // The agreement opens only when the breakdown supplies a route.
                if (shouldPay != null && !TextUtils.isEmpty(shouldPay.getDepositAgreementRoute())) {
                    Router.open(this, shouldPay.getDepositAgreementRoute());
                }
                break;
            case R.id.tv_promotion_code_use:
                loadPayDetail(true);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Set when the payment page opens. The next onResume consumes it and, if an order exists,
     * leaves for the order detail.
     */
    private boolean isToPay = false;
    private boolean isPayClick;
    private boolean isWxPaySuccess = false;
    private Runnable resultPageExecRunnable;

    /**
     * Creates the order at most once: an existing order goes straight to payment, and isCreating
     * ignores taps while creation runs. The request takes the coupon money and wallet money from
     * the last breakdown, along with the order and main order types, so onClick must have checked
     * that shouldPay is non-null.
     */
    private void gotoPay() {
        if (order != null) {
            loadPayIntData(order);
            return;
        }
        if (isCreating) {
            return;
        }
        isCreating = true;

        showProcessDialog();
        // The code amount sent is the one the server last applied, paired with the stored
        // promotionCode.
        double promotionCodeAmount = shouldPay == null ? 0 : shouldPay.getPromotionCodeAmount();
        OrderApi.getInstance().createOrder(inviteId, productId, cartIdList, isUseShareMoney,
                shouldPay.getCouponMoney(), giftBean == null ? 0 : giftBean.getId(), selectAddress.getId(),
                isUseWallet, shouldPay.getWalletMoney(), getOrderType(), bargainPrice,
                getMainOrderType(), businessId,promotionCode,promotionCodeAmount,
                new HttpCallback<ResultObject>(this) {
                    @Override
                    public void error(ErrorBean errorBean) {
                        isCreating = false;
                        hideProcessDialog();
                        // Code 300005 posts a session change event after the toast, and 300011
                        // only shows a dialog. Points or wallet changes ask the user to confirm
                        // before repricing. A promotion code change drops the code and reprices at
                        // once, then shows the toast like any other error.
                        if (errorBean.getCode() == 300005) {
                            makeToast(errorBean.getMsg());
                            EventBus.getDefault().post(new SessionChangedEvent());
                        } else if (errorBean.getCode() == 300011) {
                            showCommonRemind(null, errorBean.getMsg(), "我知道了", null, null, null);
                        } else if (errorBean.getCode() == CODE_POINT_CHANGE || errorBean.getCode() == CODE_WALLET_CHANGE) {
                            showCommonRemind(null, errorBean.getMsg(), null, null, "确定", new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    loadPayDetail(false);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        } else {
                            if (errorBean.getCode() == CODE_PROMOTION_CODE_CHANGE) {
                                clearPromotionCodeOnError();
                                loadPayDetail(false);
                            }
                            makeToast(errorBean.getMsg());
                        }


                    }

                    @Override
                    public void success(ResultObject result) {
                        isCreating = false;
                        // needPay 1 opens payment with the progress dialog still showing. needPay
                        // 0 means nothing is owed and goes straight to the success result.
                        order = (CreateBuyOrderBean) result.getData();
                        EventBus.getDefault().post(new CartSyncEvent());
                        EventBus.getDefault().post(new CartRefreshEvent());

                        if (order != null && order.getNeedPay() == 1) {
                            loadPayIntData(order);
                        } else if (order != null && order.getNeedPay() == 0) {
                            hideProcessDialog();
                            gotoPaySuccess();
                        }
                    }
                });
    }


    /**
     * Builds the pay info from the breakdown's payMoney and pay model, the order's id, sku and
     * countdown, and the product count, then opens the payment page. Failure goes to the result
     * page with status 0, success goes there with status 1, and giving up or the countdown running
     * out opens the order detail.
     */
    private void loadPayIntData(CreateBuyOrderBean order) {
        if(shouldPay==null){
            ToastUtil.show("试算数据为空");
            return;
        }
        PlayInfo playInfo = new PlayInfo(shouldPay.getPayMoney(),
                order.getOrderId(),
                order.getOrderSku(),
                ListUtils.size(products),
                PayOrderType.PAY_ORDER_TYPE_NEW.getType(),
                order.getOrderSku(),
                order.getCountdown(),
                false, true,shouldPay.getPayModel());
        isToPay = true;
        // Bargain and C2C flags are sent as 1 or 0.
        int isBargainOrder = TextUtils.isEmpty(bargainPrice) ? 0 : 1;
        int isC2COrder = isC2CProduct ? 1 : 0;
        PlayManager.PayNavigator.openPayPage(this,
                playInfo,
                0,
                isC2COrder,
                isBargainOrder,
                ListUtils.isEmpty(products) ? "" : String.valueOf(products.get(0).getId()), new PlayCallback() {
                    @Override
                    public void onPayFail() {
                        toPayResultPager(0);
                    }

                    @Override
                    public void onGiveUp() {
                        gotoPayOrderDetailActivity();
                    }

                    @Override
                    public void onPayStart() {
                    }

                    @Override
                    public void onPaySuccess() {
                        gotoPaySuccess();
                    }

                    @Override
                    public void onCountdownEnd() {
                        gotoPayOrderDetailActivity();
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
    }


    @Override
    public void onNotInstall(String payType) {
        // Only the progress dialog is hidden. The order remains, so another pay tap reuses it.
        hideProcessDialog();
    }


    /**
     * 支付成功，跳转结果页
     */
    private void gotoPaySuccess() {
        // Runs only after an order exists. It sends the product status update before opening the
        // success result.
        if (order == null) {
            return;
        }
        upProdcutInfo();
        toPayResultPager(1);
    }

    /**
     * 跳转结果页
     */
    private void toPayResultPager(int status) {
        // Status 1 means success and 0 failure. It is passed with the order id and the bargain and
        // C2C flags, an order change event is posted, and this screen closes. Nothing happens
        // after destruction.
        if (order == null || isDestroy()) {
            return;
        }
        int isBargainOrder = !TextUtils.isEmpty(bargainPrice) ? 1 : 0;
        int isC2COrder = isC2CProduct ? 1 : 0;
        NavigationUtil.openResultPage(this, "zhier://jspage?jsbundle=app/result/PayResultPage.js",
                String.valueOf(order.getOrderId()), isBargainOrder, isC2COrder, status);
        EventBus.getDefault().post(new OrderChangedEvent());
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * 跳转订单详情
     */
    private void gotoPayOrderDetailActivity() {
        // Opens the detail of the created order, sends the product status update and closes this
        // screen.
        if (order == null || isDestroy()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", order.getOrderId());
        gotoActivityWithBundle(BuyOrderDetailActivity.class, bundle);
        upProdcutInfo();
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the payment page with an order leaves for its detail and closes this
        // screen. The flag is cleared first, so this runs once per payment page.
        if (isToPay) {
            isToPay = false;
            if (order != null) {
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", order.getOrderId());
                gotoActivityWithBundle(BuyOrderDetailActivity.class, bundle);
                EventBus.getDefault().post(new OrderChangedEvent());
                finish();
            }
        }
    }
    private void upProdcutInfo() {
        // Posts the product id on the "product_status_up" channel, only for single-product
        // purchases where productId is set.
        if (order != null && !TextUtils.isEmpty(productId) && !isDestroy()) {
            EventBus2.INSTANCE.get("product_status_up").post(productId);
        }
    }

    private void confirmOrderTrack(String operationType) {
        // Every confirm-order interaction is reported under one event name, with the action as its
        // operation type.
        EventTracker.trackEvent("ConfirmOrder", EventTracker.EventParamsBuilder.create()
                .put("OperationType", operationType)
                .build());
    }

    private boolean isCreating = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending delayed reloads and coupon messages are removed, and the handler is nulled so
        // the worker thread stops posting.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private RelativeLayout rl_aplay;
    private TextView tv_actually_paid;

    //是否c2c订单
    private boolean isC2CProduct;
    //是否日本直邮订单
    private boolean isJapanDirect;

    /**
     * Comma-joined id cache filled by getProductIds.
     */
    private String productIds;

    /**
     * 获取订单类型
     */
    private int getOrderType() {
        // Japan direct is checked first: both flags set gives 3, only C2C gives 4, and neither
        // gives 0.
        if (isJapanDirect) {
            return ORDER_TYPE_JAPAN;
        } else if (isC2CProduct) {
            return ORDER_TYPE_C2C;
        } else {
            return ORDER_TYPE_DEFAULT;
        }
    }

    private int getMainOrderType() {
        // Any non-empty bargain price marks the order as a bargain order.
        return TextUtils.isEmpty(bargainPrice) ? MAIN_ORDER_TYPE_NORMAL : MAIN_ORDER_TYPE_BARGAIN;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }
}

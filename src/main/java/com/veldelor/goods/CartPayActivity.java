/*
 * Checkout screen for the cart products passed in the starting intent: it shows them in a fully
 * expanded list, fetches the user's addresses to pick the default one, and asks the server to
 * price the cart whenever the address, discount code or cash-coupon toggle changes. Pricing always
 * needs a selected address. calcCart sends the comma-joined cart ids, coupon flag, address id and
 * code, and loadData writes the returned totals. Paying creates an order from the ids computed by
 * the last calcCart, fetches payment parameters, and hands them to Alipay on a worker thread or to
 * WeChat. mHandler brings the default address and the Alipay result back to the main thread.
 */
package com.veldelor.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.veldelor.goods.adapter.CartPayItemAdapter;
import com.veldelor.goods.bean.Address;
import com.veldelor.goods.bean.Order;
import com.veldelor.goods.bean.Product;
import com.veldelor.goods.bean.Trial;
import com.veldelor.goods.common.Global;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.ui.activity.BuyOrderActivity;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.PatternUtil;
import com.veldelor.goods.util.ThreadUtil;
import com.veldelor.goods.util.Utils;
import com.veldelor.goods.widget.CustomDialog;
import com.veldelor.goods.widget.PayDialog;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_cart_pay)
public class CartPayActivity extends BaseActivity implements CartPayItemAdapter.Callback {

    @ViewById View llPay,llView,lyDeliver,mTrial;
    @ViewById ListView lvItem;
    @ViewById TextView tvDeliver,tvName,tvMobile,tvCash,tvCoupon,tvShipFee,tvCount,tvTitle,mDiscountText;
    @ViewById EditText tvDcode;
    @ViewById ToggleButton couponCheck;
    @ViewById Toolbar toolbar;
    /**
     * Null until the server's default arrives or one is picked in AddressActivity; every path that
     * calls calcCart checks it first, since calcCart reads address.id.
     */
    private Address address;
    private CartPayItemAdapter adapter;
    @ViewById Button payBtn;
    /**
     * Row positions match the adapter, so itemClick can index this list with a row's tag.
     */
    private List<Product> productList = new ArrayList<>();
    /**
     * "4" comes from the dialog's negative button and "2" from its positive one; getPayParam sends
     * "2" to Alipay and anything else to wxPay.
     */
    private String payType;
    private static final int CHECK_ADDRESS_REQUEST = 100;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_FIND_DEFAULT_ADDRESS = 2;
    private IWXAPI api;
    /**
     * Set once an order is created; while it is non-empty, onResume asks the server for that
     * order.
     */
    private String orderId;
    @AfterViews void init(){
        // The registered API object is what wxPay later uses to send the payment request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        tvTitle.setText(R.string.title_cart_text);
        toolbar.setNavigationIcon(R.drawable.btn_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Focus goes to the pay area so the discount code field does not start focused.
        llPay.requestFocus();
        // Replaces the empty default list with the serialized list stored under "mList".
        productList = (List<Product>) getIntent().getSerializableExtra("mList");
        adapter = new CartPayItemAdapter(this,this);
        adapter.addAllProductList(productList);
        lvItem.setAdapter(adapter);
        // Must come after setAdapter, because the height is measured through the list's adapter.
        setListViewHeightBased(lvItem);
        // Runs asynchronously; any default address arrives later through mHandler.
        loadAddress();
    }
    @EditorAction(R.id.tvDcode)
    void onEditorActionsOnTvDcode(){
        if (couponCheck.isChecked()){
            couponCheck.requestFocus();
            tvDcode.clearFocus();
            CustomDialog.Builder builder = new CustomDialog.Builder(CartPayActivity.this);
            builder.setMessage("折扣码与现金券无法同时使用！");
            builder.setTitle("温馨提示");
            builder.create().show();
        }
        if (address != null){
            calcCart();
        }
    }
    @FocusChange(R.id.tvDcode)
    void focusChangedOnTvDcode(boolean hasFocus){
        if (hasFocus){
            if (couponCheck.isChecked()){
                couponCheck.requestFocus();
                tvDcode.clearFocus();
                CustomDialog.Builder builder = new CustomDialog.Builder(CartPayActivity.this);
                builder.setMessage("折扣码与现金券无法同时使用！");
                builder.setTitle("温馨提示");
                builder.create().show();
            }
        }
        if (address != null){
            calcCart();
        }
    }

    /**
     * setChecked(false) re-enters this handler with isChecked false, so a rejected check can reach
     * calcCart twice.
     */
    @CheckedChange(R.id.couponCheck)
    void checkedChangeOnCouponCheck(boolean isChecked){
        // A check is undone with a warning when a code is already typed; otherwise focus simply
        // moves to the toggle and the code field stays enabled.
        if (isChecked){
            if (!TextUtils.isEmpty(tvDcode.getText())){
                couponCheck.setChecked(false);
                CustomDialog.Builder builder = new CustomDialog.Builder(CartPayActivity.this);
                builder.setMessage("折扣码与现金券无法同时使用！");
                builder.setTitle("温馨提示");
                builder.create().show();
            }else {
                couponCheck.requestFocus();
                tvDcode.setEnabled(true);
                tvDcode.clearFocus();
            }
        }else {
            couponCheck.requestFocus();
            tvDcode.setEnabled(true);
            tvDcode.clearFocus();
        }
        if (address != null){
            calcCart();
        }
    }

    /**
     * Page label reported to MobclickAgent in onResume and onPause.
     */
    private final String mPageName = "CartPayActivity";
    @Override
    public void onResume() {
        super.onResume();
        // After coming back from a payment app, orderId is set, so the order is looked up.
        if (!StringUtils.isEmpty(orderId)){
            loadOrder();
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
    private void loadOrder(){
        // orderId always holds String.valueOf of a numeric id, so Integer.valueOf can parse it
        // back.
        HttpClient.orderDetail(Utils.getDeviceId(this), String.valueOf(MyApplication.sUser.id), Integer.valueOf(orderId), new HttpClient.IMessageResponse<Order>() {
            @Override
            public void onData(Order data) {
                // Any non-null order detail opens BuyOrderActivity and closes checkout; errors are
                // ignored and the screen stays.
                if (data != null){
                    startActivity(new Intent(CartPayActivity.this, BuyOrderActivity.class));
                    finish();
                }
            }

            @Override
            public void onError(String errorCode, String error) {

            }
        });
    }
    private void loadAddress(){
        HttpClient.listAddress(Utils.getDeviceId(this), String.valueOf(MyApplication.sUser.id), new HttpClient.IMessageResponse<List<Address>>() {
            @Override
            public void onData(List<Address> data) {
                findDefaultAddress(data);
            }

            @Override
            public void onError(String errorCode, String error) {

            }
        });
    }
    private void findDefaultAddress(final List<Address> data) {
        // When DataUtil.isEmpty reports no addresses, nothing is posted and address stays null
        // until the user picks one.
        if (!DataUtil.isEmpty(data)){
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    Address found = null;
                    for (Address addr : data) {
                        // The first entry with isDefault == 1 wins; if none matches, no message is
                        // sent.
                        if (addr.isDefault == 1) {
                            found = addr;
                            break;
                        }
                    }
                    if (found != null) {
                        mHandler.obtainMessage(SDK_FIND_DEFAULT_ADDRESS, found).sendToTarget();
                    }
                }
            });
        }
    }
    /**
     * Built without a Looper argument, so it handles messages on the thread that creates the
     * activity; both background tasks post their results here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    MyApplication.returnType = 2;
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showMiddleToast("支付成功！");
                        CartPayActivity.this.finish();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showMiddleToast("支付结果确认中！");
                            finish();
                        } else {
                            // 其他值判断为支付失败
                            showMiddleToast("支付失败，请重试！");
                        }
                    }
                    break;
                }
                case SDK_FIND_DEFAULT_ADDRESS:
                    // A default arriving after the user already chose an address in
                    // AddressActivity does not replace that choice.
                    if (address == null) {
                        address = (Address) msg.obj;
                        setAddress();
                    }
                // Falls through into this empty branch, which does nothing.
                default: {
                }
            }
        };
    };

    private Trial trial;
    /**
     * "1" when the coupon toggle is checked, else "0"; recomputed before each pricing call and in
     * payBtn.
     */
    private String isCoupon = "0";
    private void loadData(){
        // A typed code sets the code label, and a checked coupon then overrides it. With neither,
        // the label keeps its last text.
        if (!StringUtils.isEmpty(tvDcode.getText().toString())) {
            mDiscountText.setText("折扣码抵扣");
        }
        if(couponCheck.isChecked()){
            mDiscountText.setText("现金券抵扣");
        }
        // trial is non-null here, because calcCart only calls loadData after receiving non-null
        // data.
        tvCash.setText("￥"+Global.df.format(trial.proTotal));
        tvCoupon.setText("-￥"+ Global.df.format(trial.discount));
        tvShipFee.setText("￥"+Global.df.format(trial.express));
        tvCount.setText("￥"+Global.df.format(trial.total));
    }
    public void getProduct(){
        // Joins cart ids with commas and no trailing comma: ids 12, 15 and 20 give "12,15,20", a
        // single id gives "12", and an empty list gives "".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < productList.size(); i++) {
            Product pd = productList.get(i);
            sb.append(pd.cartId);
            if (i < productList.size()-1){
                sb.append(",");
            }
        }
        product = sb.toString();
    }

    @Click
    void mTrial(){
        // Lets the user refresh prices on demand once an address is known.
        if (address != null){
            calcCart();
        }
    }

    @Click void llView(){
        // The picked address comes back in onResult under CHECK_ADDRESS_REQUEST.
        AddressActivity_.intent(this).mPage("cartPay").startForResult(CHECK_ADDRESS_REQUEST);
    }

    private String product;
    /**
     * Precondition: address is non-null. It also refreshes product, which createOrder later sends.
     * Both callbacks turn the progress bar off. A null result leaves the previous totals on
     * screen.
     */
    private void calcCart(){
        getProduct();
        isCoupon = couponCheck.isChecked() ? "1" : "0";
        HttpClient.calcCart(Utils.getDeviceId(this), String.valueOf(MyApplication.sUser.id),product,isCoupon,String.valueOf(address.id),tvDcode.getText().toString().trim(), new HttpClient.IMessageResponse<Trial>() {
            @Override
            public void onData(Trial data) {
                showProgressBar(false);
                if (data != null){
                    trial = data;
                    loadData();
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                showProgressBar(false);
                showErrorMsgMiddle(errorCode);
            }
        });
    }

    @Click void payBtn(){
        // An address is always present once pricing has run, because setAddress calls calcCart, so
        // product has already been filled when createOrder reads it.
        if (address == null){
            showMiddleToast("请选择地址！");
            return;
        }

        // An empty code is allowed; a code that is entered must pass
        // PatternUtil.matchExchangeCode.
        if (!TextUtils.isEmpty(tvDcode.getText().toString()) && !PatternUtil.matchExchangeCode(tvDcode.getText().toString())){
            showMiddleToast("折扣码不正确！");
            return;
        }
        // Recomputed here because the toggle may have changed after the last pricing call.
        isCoupon = couponCheck.isChecked() ? "1" : "0";
        PayDialog.Builder builder = new PayDialog.Builder(this);
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                payType = "4";
                createOrder();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                payType = "2";
                createOrder();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void createOrder(){
        showProgressBar(true);
        // Sends the product string from the last calcCart, not a fresh join of productList.
        HttpClient.orderCreate(Utils.getDeviceId(this), String.valueOf(MyApplication.sUser.id), product, isCoupon, String.valueOf(address.id),tvDcode.getText().toString().trim(), new HttpClient.IMessageResponse<Order>() {
            @Override
            public void onData(Order data) {
                showProgressBar(false);
                if (data != null){//调用支付接口
                    orderId = String.valueOf(data.id);
                    // needPay "1" goes on to fetch payment parameters; any other value just closes
                    // checkout.
                    if (data.needPay.equals("1")){
                       getPayParam();
                    }else {
                       finish();
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                showProgressBar(false);
                showErrorMsgMiddle(errorCode);
                // Error code "999999" additionally triggers reLogin after the message is shown.
                if ("999999".equals(errorCode)){
                    reLogin();
                }
            }
        });
    }

    private void getPayParam(){
        showProgressBar(R.string.dialog_sell);
        HttpClient.paymentPay(Utils.getDeviceId(CartPayActivity.this), String.valueOf(MyApplication.sUser.id), orderId, "1", payType, new HttpClient.IMessageResponse<JSONObject>() {
            @Override
            public void onData(JSONObject data) {
                showProgressBar(false);
                if (data != null) {
                    // For Alipay "url" is read as a string; for WeChat the whole object is passed
                    // and wxPay reads "url" as a nested object.
                    if (payType.equals("2")) {
                        aliPay(data.optString("url"));
                    } else {
                        wxPay(data);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                showProgressBar(false);
                showErrorMsgMiddle(errorCode);
                if ("999999".equals(errorCode)) {
                    reLogin();
                }
            }
        });

    }
    public boolean toOrder = false;
    /**
     * getString throws JSONException when a key is missing, which lands in the catch and shows the
     * failure toast. sign uses optString, so a missing sign becomes an empty string instead.
     */
    void wxPay(JSONObject json){
        JSONObject jo = json.optJSONObject("url");
        if (jo != null){
            try {
                PayReq req = new PayReq();
                req.appId = jo.getString("appid");
                req.partnerId = jo.getString("mch_id");
                req.prepayId = jo.getString("prepay_id");
                req.nonceStr = jo.getString("nonce_str");
                req.timeStamp = jo.getString("timestamp");
                req.packageValue = "Sign=WXPay";
                req.sign = jo.optString("sign");
                api.sendReq(req);
                // These are set only after the request is sent; orderId is already stored, so
                // onResume checks the order when the user returns.
                MyApplication.returnType = 2;
                toOrder = true;
            }catch (Exception e){
                showMiddleToast("支付失败，请重试！");
            }
        }else {
            showMiddleToast("支付失败，请重试！");
        }
    }
    /**
     * PayTask.pay blocks until the payment flow ends, so it runs on a new thread and its result
     * string reaches mHandler as SDK_PAY_FLAG.
     */
    public void aliPay(final String value) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(CartPayActivity.this);
                String result = alipay.pay(value, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @OnActivityResult(CHECK_ADDRESS_REQUEST)
    void onResult(int result, Intent data){
        // -1 equals Activity.RESULT_OK. The returned intent must then carry an "address" extra.
        if (result == -1){
            address = (Address) data.getSerializableExtra("address");
            setAddress();
        }
    }
    private void setAddress(){
        // Every address change ends in calcCart, so totals always follow the shown address.
        lyDeliver.setVisibility(View.VISIBLE);
        tvName.setText(address.consignee);
        tvMobile.setText(address.phone);
        // province and city must be non-null. Two spaces follow the province, while city
        // and district are joined directly, e.g. "P  CD  street".
        String deliver = address.province.getName() + "  " + address.city.getName() + (address.district == null ? "" : address.district.getName()) + "  " + address.address;
        tvDeliver.setTextSize(13);
        tvDeliver.setText(deliver);
        calcCart();
    }

    @Override
    public void itemClick(View v) {
        // The adapter stores each row's position as the view's tag, so it indexes productList.
        int pos = (int) v.getTag();
        Product product = productList.get(pos);
        GoodsDetailActivity_.intent(this).mProduct(product).start();
    }

    // 让 ListView 显示全部
    public void setListViewHeightBased(ListView listView) {
        /**
         * 获取listview的adapter
         */
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        /**
         * listAdapter.getCount()返回数据项的数目
         */
        int totalHeight = 0;
        // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            /**
             * listAdapter.getView(i, null, listView)
             * 得到listview中的每项view
             */
            View listItem = listAdapter.getView(i, null, listView);
            /**
             * 计算子项view 的宽高
             */
            listItem.measure(0, 0);
            /**
             * 统计所有子项的总高度
             */
            totalHeight += listItem.getMeasuredHeight();
            if (i==listAdapter.getCount()-1){
                // The last row adds 20 px of room. Example: three 100 px rows and a 2 px divider
                // give 300 + 20 + 2 × 2 = 324 px.
                totalHeight+=20;
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        /**
         * listView.getDividerHeight()获取子项间分隔符占用的高度
         * params.height最后得到整个ListView完整显示需要的高度
         */
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        // The cast above requires the list's parent to supply MarginLayoutParams; applying the
        // params triggers a new layout at full height.
        listView.setLayoutParams(params);
    }
}

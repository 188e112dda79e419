/*
 * Resale application screen for a purchased product. beforeInitView reads the product and order
 * ids, a rule image url and a price string from params. initView loads the rule image. The apply
 * button sends a sub-purchase request with these values, guarded against zero ids and against
 * repeat taps while a request is pending. On success, the first resale recorded in the cache also
 * posts a tab switch and a first-resale event. Every success posts ResaleSuccessEvent, opens the
 * cart and closes this screen.
 */
package com.veldelor.goods.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import toast.ToastUtil;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.SubPurchaseResultBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.util.CartNavigator;
import com.veldelor.goods.util.ImageLoader;

import event.FirstResaleEvent;
import event.ResaleSuccessEvent;
import event.TabSwitchEvent;

import network.OrderApi;
import org.greenrobot.eventbus.EventBus;

/**
 * 商品转售申请
 */

public class ProductReSellApplyActivity extends BaseSlideActivity {

    /**
     * Cache key; an empty value means no resale has yet been recorded on this device.
     */
    public static final String KEY_RESALE_FIRST = "key_resale_first";
    /**
     * Set before the request and cleared in both callbacks, so extra taps while one is in flight
     * are ignored.
     */
    private boolean isSubPurchasing = false;
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView tv_apply_resell;
    private ImageView iv_rule;
    private long orderId;
    private long productId;
    private String wellPrice;
    private String url;

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            // Missing ids default to 0, which orderSubPurchase treats as "do nothing".
            productId = getParam().getLong("productId", 0);
            orderId = getParam().getLong("orderId", 0);
            url = getParam().getString("url", "");
            wellPrice = getParam().getString("wellPrice", "");
        }
    }

    /**
     * 初始化窗口
     */
    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_title.setText(R.string.resell_apply_title);
        tv_apply_resell = findView(R.id.tv_apply_resell, TextView.class);

        iv_header_left.setOnClickListener(this);
        tv_apply_resell.setOnClickListener(this);

        iv_rule = findView(R.id.iv_rule, ImageView.class);
        // A missing url is passed on as "" to getImageUrl.
        ImageLoader.load(AppGlobals.baseConfig.getImageUrl(url), iv_rule);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_resell_apply;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_header_left) {
            AppManager.getInstance().finishActivity(this);
        } else if (id == R.id.tv_apply_resell) {
            orderSubPurchase(productId, orderId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void orderSubPurchase(long productId, long orderId) {
        if (isSubPurchasing) {
            return;
        }
        // Zero ids return without a message or dialog.
        if (0 == productId || 0 == orderId) {
            return;
        }
        isSubPurchasing = true;
        showProcessDialogMode();
        // wellPrice is sent as read from params, "" when absent; the 1 is a fixed argument of
        // subPurchase.
        OrderApi.getInstance().subPurchase(productId, orderId, wellPrice, 1, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                isSubPurchasing = false;
                hideProcessDialog();
                ToastUtil.show(getApplicationContext(), errorBean.getMsg(), Toast.LENGTH_SHORT);
            }

            @Override
            public void success(ResultObject resultObject) {
                isSubPurchasing = false;
                hideProcessDialog();
                SubPurchaseResultBean bean = (SubPurchaseResultBean) resultObject.getData();
                // Only the first successful resale finds the key empty; storing "1" makes later
                // successes skip these two events.
                if (TextUtils.isEmpty(CacheManager.getInstance().getString(KEY_RESALE_FIRST))) {
                    CacheManager.getInstance().putString(KEY_RESALE_FIRST, "1");
                    EventBus.getDefault().post(new TabSwitchEvent(1));
                    EventBus.getDefault().post(new FirstResaleEvent());
                }
                EventBus.getDefault().post(new ResaleSuccessEvent());
                // Mode is 1 only when the bean asks to bind a rebate; with a null bean this
                // becomes openCart(this, 0, "").
                CartNavigator.openCart(ProductReSellApplyActivity.this, (null != bean && bean.isGoBindRebate())? 1 : 0, null != bean ? bean.getCartId() : "");
                AppManager.getInstance().finishActivity(ProductReSellApplyActivity.this);
            }
        });
    }
}

package com.veldelor.goods.ui.activity.productDetail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailOfferBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.util.DensityUtils;

import network.UserApi;
import toast.ToastUtil;

/**
 * Bottom sheet of the coupon offer. On the product page (product given) it shows the product's
 * best coupon with a button to receive it; in the shopping cart (no product) it offers to go on to
 * the settlement of the selected cart rows.
 */
public class CouponsDialog extends Dialog {

    /** What the dialog reports to its page; a page overrides the calls it needs. */
    public interface CouponsDataLoadCallback {
        default void onLoginRequired() {
        }

        default void onCouponSuccess() {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onSettleClick() {
        }

        default void onDialogDismiss() {
        }
    }

    private final ProductDetailBean product;
    private final CouponsDataLoadCallback callback;
    private final TextView titleView;
    private final TextView scopeView;
    private final TextView descView;
    private final TextView actionView;
    private String brand;
    private String category;
    private String cartIds;
    private boolean receiving;

    public CouponsDialog(Context context, ProductDetailBean product, CouponsDataLoadCallback callback) {
        super(context, R.style.remind_dialog_style);
        this.product = product;
        this.callback = callback;
        Context app = context.getApplicationContext();
        int pad = DensityUtils.dp2px(app, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffffffff);
        float r = DensityUtils.dp2px(app, 12);
        bg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        root.setBackground(bg);

        titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTextColor(0xff333333);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        scopeView = new TextView(context);
        scopeView.setTextSize(12);
        scopeView.setTextColor(0xff999999);
        scopeView.setPadding(0, pad / 2, 0, 0);
        root.addView(scopeView);

        descView = new TextView(context);
        descView.setTextSize(14);
        descView.setTextColor(0xffe4393c);
        descView.setPadding(0, pad / 2, 0, pad);
        root.addView(descView);

        actionView = new TextView(context);
        actionView.setTextSize(14);
        actionView.setTextColor(0xffffffff);
        actionView.setGravity(Gravity.CENTER);
        GradientDrawable actionBg = new GradientDrawable();
        actionBg.setColor(0xffe4393c);
        actionBg.setCornerRadius(DensityUtils.dp2px(app, 20));
        actionView.setBackground(actionBg);
        root.addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(app, 40)));
        actionView.setOnClickListener(v -> onAction());

        setContentView(root);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(d -> {
            if (callback != null) callback.onDialogDismiss();
        });
    }

    /** Brand and first category of the product, shown as the coupon's scope. */
    public void setProductInfo(String brand, String category) {
        this.brand = brand;
        this.category = category;
    }

    /** cartIds: the selected cart rows (joined ids); "" on the product page. */
    public void show(String cartIds) {
        this.cartIds = cartIds;
        bind();
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Rebinds for new cart rows; showLoading brackets the rebinding with the page's progress. */
    public void refresh(boolean showLoading, String cartIds) {
        if (showLoading && callback != null) callback.onLoadingChanged(true);
        this.cartIds = cartIds;
        bind();
        if (showLoading && callback != null) callback.onLoadingChanged(false);
    }

    private ProductDetailOfferBean offer() {
        return product == null ? null : product.getGetOffer();
    }

    private void bind() {
        ProductDetailOfferBean offer = offer();
        if (offer == null) {
            titleView.setText("优惠");
            scopeView.setVisibility(TextUtils.isEmpty(cartIds) ? android.view.View.GONE : android.view.View.VISIBLE);
            scopeView.setText("已选商品：" + (TextUtils.isEmpty(cartIds) ? 0 : cartIds.split(",").length) + "件");
            descView.setText("结算时自动使用可用优惠券");
            actionView.setText("去结算");
            actionView.setEnabled(true);
            return;
        }
        titleView.setText(TextUtils.isEmpty(offer.getCouponName()) ? "领券" : offer.getCouponName());
        StringBuilder scope = new StringBuilder();
        if (!TextUtils.isEmpty(brand)) scope.append(brand);
        if (!TextUtils.isEmpty(category)) scope.append(scope.length() > 0 ? " · " : "").append(category);
        scopeView.setText(scope);
        scopeView.setVisibility(scope.length() > 0 ? android.view.View.VISIBLE : android.view.View.GONE);
        descView.setText(TextUtils.isEmpty(offer.getOptimalGiftDesc()) ? offer.getCouponDesc() : offer.getOptimalGiftDesc());
        boolean received = offer.getOptimalGiftIsReceived() != 0;
        actionView.setText(received ? "已领取" : "立即领取");
        actionView.setEnabled(!received);
    }

    private void onAction() {
        ProductDetailOfferBean offer = offer();
        if (offer == null) {
            dismiss();
            if (callback != null) callback.onSettleClick();
            return;
        }
        if (receiving || offer.getOptimalGiftIsReceived() != 0 || offer.getReceiveGiftId() == 0) {
            return;
        }
        if (AppConfig.user == null) {
            dismiss();
            if (callback != null) callback.onLoginRequired();
            return;
        }
        receiving = true;
        if (callback != null) callback.onLoadingChanged(true);
        UserApi.getInstance().receiveCoupon(offer.getReceiveGiftId(), new HttpCallback<ResultObject>(getContext()) {
            @Override
            public void success(ResultObject result) {
                receiving = false;
                if (callback != null) callback.onLoadingChanged(false);
                offer.setOptimalGiftIsReceived(1);
                bind();
                ToastUtil.show("领取成功");
                if (callback != null) callback.onCouponSuccess();
            }

            @Override
            public void error(ErrorBean error) {
                receiving = false;
                if (callback != null) callback.onLoadingChanged(false);
                ToastUtil.show(error.getMsg());
            }
        });
    }
}

package com.veldelor.goods.ui.widget.productDetail;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.DialogUtil;

import java.util.List;

import network.UserApi;
import toast.ToastUtil;

/**
 * The coupons a buyer can take for one product (the user's buy coupons for this product id), each
 * with a "领取" button. Taking one needs a login; the host is told through the listener, and also
 * while a request runs.
 */
public class CouponDialog extends Dialog {

    public interface CouponDialogListener {
        void onLoginRequired();

        void onProcessing(boolean isProcessing);
    }

    private final ProductDetailBean product;
    private final CouponDialogListener listener;
    private final TextView subTitle;
    private final LinearLayout list;
    private final int pad;

    public CouponDialog(Context context, ProductDetailBean product, CouponDialogListener listener) {
        super(context, R.style.remind_dialog_style);
        this.product = product;
        this.listener = listener;
        pad = DensityUtils.dp2px(context, 12);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText(R.string.product_coupon_title);
        title.setTextColor(0xFF333333);
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        subTitle = new TextView(context);
        subTitle.setTextColor(0xFF999999);
        subTitle.setTextSize(12);
        subTitle.setGravity(Gravity.CENTER);
        root.addView(subTitle);

        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 300)));
        setContentView(root);
    }

    /** Shows the brand and top category the coupons are for, then loads the coupons. */
    public void bindData(String brand, String categoryOne) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(brand)) sb.append(brand);
        if (!TextUtils.isEmpty(categoryOne)) sb.append(sb.length() > 0 ? " · " : "").append(categoryOne);
        subTitle.setText(sb.toString());
        loadCoupons();
    }

    private void loadCoupons() {
        String productId = product == null ? "" : String.valueOf(product.getId());
        UserApi.getInstance().getUserGifts(1, productId, 0, 0, new HttpCallback<ResultObject>() {
            @Override
            public void onSuccess(ResultObject result) {
                showCoupons((List<UserGiftBean>) result.getData());
            }
        });
    }

    private void showCoupons(List<UserGiftBean> gifts) {
        list.removeAllViews();
        if (gifts == null || gifts.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText(R.string.product_coupon_empty);
            empty.setTextColor(0xFF999999);
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(pad, pad * 2, pad, pad * 2);
            list.addView(empty);
            return;
        }
        for (UserGiftBean gift : gifts) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, pad, 0, pad);

            TextView name = new TextView(getContext());
            name.setText(TextUtils.isEmpty(gift.getTitle()) ? gift.getName() : gift.getTitle());
            name.setTextColor(0xFF333333);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            TextView receive = new TextView(getContext());
            receive.setPadding(pad, pad / 2, pad, pad / 2);
            bindReceiveButton(receive, gift.getIsReceived() == 1);
            receive.setOnClickListener(v -> receive(gift, receive));
            row.addView(receive);
            list.addView(row);
        }
    }

    private void bindReceiveButton(TextView button, boolean received) {
        button.setText(received ? R.string.product_coupon_received : R.string.product_coupon_receive);
        button.setTextColor(received ? 0xFF999999 : 0xFFFFFFFF);
        button.setBackgroundColor(received ? 0xFFEEEEEE : 0xFFA92F33);
        button.setEnabled(!received);
    }

    private void receive(UserGiftBean gift, TextView button) {
        if (!LoginHelper.isLogin()) {
            if (listener != null) listener.onLoginRequired();
            return;
        }
        if (listener != null) listener.onProcessing(true);
        UserApi.getInstance().receiveCoupon(gift.getId(), new HttpCallback<ResultObject>() {
            @Override
            public void onSuccess(ResultObject result) {
                if (listener != null) listener.onProcessing(false);
                bindReceiveButton(button, true);
            }

            @Override
            public void onFailure(ErrorBean error) {
                if (listener != null) listener.onProcessing(false);
                ToastUtil.show(error.getMsg());
            }
        });
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}

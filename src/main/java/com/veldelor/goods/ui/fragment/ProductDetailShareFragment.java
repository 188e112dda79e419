/*
 * Builds a shareable product card and turns it into an image. initView binds the product's image,
 * brand, name and prices into screenShotLayout. generateShareImage then asks QrCodeLoader for a QR
 * code keyed by product and signed-in user, places it in the card and reports through
 * ScreenShotCallback. After that, captureScreen copies the card's drawing cache into a bitmap.
 * That bitmap is kept in shotBitmap, and while it is set, later generateShareImage calls finish at
 * once without a new request.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.QrCodeLoader;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.PriceFormatter;

/**
 * Shareable product card: product info is bound into screenShotLayout, which is captured as a
 * bitmap after a QR code from QrCodeLoader has been shown in it.
 */
public class ProductDetailShareFragment extends BaseFragment {


    private LinearLayout screenShotLayout;
    private ImageView productImage;
    private TextView brandText;
    private TextView categoryText;
    private TextView sellPriceText;
    private TextView originPriceText;
    private ImageView qrCodeImage;
    /**
     * Set only by newInstance and never put in the arguments Bundle, so a fragment the system
     * recreates binds nothing.
     */
    private ProductDetailBean productDetail;

    public static ProductDetailShareFragment newInstance(ProductDetailBean productDetail) {

        Bundle args = new Bundle();

        ProductDetailShareFragment fragment = new ProductDetailShareFragment();
        fragment.setArguments(args);
        fragment.productDetail = productDetail;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_detail_share_layout;
    }

    @Override
    public void initView() {

        screenShotLayout = findView(R.id.ll_screen_shot, LinearLayout.class);
        productImage = findView(R.id.iv_product_img, ImageView.class);
        brandText = findView(R.id.tv_product_brand, TextView.class);
        categoryText = findView(R.id.tv_product_category, TextView.class);
        sellPriceText = findView(R.id.tv_sell_price, TextView.class);
        originPriceText = findView(R.id.tv_origin_price, TextView.class);
        qrCodeImage = findView(R.id.iv_qr_code, ImageView.class);
        bindData();
    }

    private void bindData() {
        // With no product, every view keeps its layout defaults.
        if (productDetail == null) return;
        ImageLoader.load(AppConfig.baseConfig.getImageUrlMiddle(productDetail.getFirstImageUrl()), productImage);
        brandText.setText(productDetail.getBrand());
        categoryText.setText(productDetail.getName());
        // A product awaiting price confirmation shows placeholder text instead of a number; any
        // other price is prefixed with ¥ after formatting.
        if (productDetail.isWaitPriceConfirm()) {//待定价
            sellPriceText.setText("待定价");
        } else {
            sellPriceText.setText("¥" + PriceFormatter.format(productDetail.getPriceFloat()));
        }
        originPriceText.setText("原价¥" + PriceFormatter.format(productDetail.getMarketPriceFloat()));
        // Strike-through is added to the view's paint flags.
        originPriceText.setPaintFlags(originPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 展示二维码
     */
    private void showQrCode(final Bitmap bitmap, final ScreenShotCallback callback) {
        if (bitmap == null) return;
        // Both runnables go through categoryText's message queue, so onFinished, queued 100 ms
        // later, runs after the QR image has been set.
        categoryText.post(new Runnable() {
            @Override
            public void run() {
                qrCodeImage.setImageBitmap(bitmap);
            }
        });
        categoryText.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onFinished();
            }
        }, 100);
    }

    private Bitmap shotBitmap;

    /**
     * 截屏
     */
    public Bitmap captureScreen() {
        // Returns null before initView has found the layout or when the fragment is not added; any
        // exception while capturing also yields null.
        if (screenShotLayout == null || !isAdded()) return null;
        try {
            // The drawing cache belongs to the view and is released when caching is switched off,
            // so a copy is made before disabling it, and the copy is what shotBitmap keeps.
            screenShotLayout.setDrawingCacheEnabled(true);
            shotBitmap = screenShotLayout.getDrawingCache();

            // 生成副本
            shotBitmap = Bitmap.createBitmap(shotBitmap);
            screenShotLayout.setDrawingCacheEnabled(false);
            return shotBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取二维码
     *
     * @param productId 商品id
     */
    public void generateShareImage(long productId, final ScreenShotCallback callback) {
        // A card already captured is reused, and the callback finishes without requesting a new QR
        // code.
        if (shotBitmap != null) {
            callback.onFinished();
            return;
        }
        String paramStr = null;
        // The QR parameter is productId:userId when signed in, e.g. product 42 and user 7 give
        // "42:7". Signed out, it is the id followed by ":,", e.g. "42:,".
        if (AppConfig.user != null) {//如果已登录, 则拼用户id
            paramStr = String.valueOf(productId) + ":" + String.valueOf(AppConfig.user.getId());
        } else {//如果未登录
            paramStr = String.valueOf(productId) + ":,";
        }

        QrCodeLoader.getInstance().requestQrCodeWithPath(paramStr, "modules/buy/product-detail/product-detail", this, new QrCodeLoader.QrCodeCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // A null callback drops the result; a null bitmap is reported as an error with an
                // empty message.
                if (callback == null) return;
                if (bitmap == null) {
                    callback.onError("");
                    return;
                }
                showQrCode(bitmap, callback);
            }

            @Override
            public void onFail(ErrorBean error) {
                // A missing error object is reported with an empty message.
                if (callback != null)
                    callback.onError(error == null ? "" : error.getMsg());
            }
        });
    }

    /**
     * onFinished means the QR code has been set or a capture already exists; onError carries a
     * message that may be empty.
     */
    public interface ScreenShotCallback {
        void onFinished();

        void onError(String msg);
    }
}

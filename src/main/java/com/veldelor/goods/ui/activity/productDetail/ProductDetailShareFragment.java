/*
 * Builds a shareable product card and reports when it is ready to capture. initView binds the
 * card's views and fills them from the data given to newInstance. shareWithMiniCode asks
 * QrCodeLoader for a mini-program code image for a seller and places it in the card. Once the
 * callback reports success, getScreenShotBitmap copies the card layout into a bitmap. A stored
 * capture makes later share calls succeed at once, without a new request.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.QrCodeLoader;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.QrCodeUtils;

public class ProductDetailShareFragment extends BaseFragment {

    private ImageView iv_product_img;
    private ImageView iv_qr_code;
    private LinearLayout ll_screen_shot;
    private TextView tv_product_brand;
    private TextView tv_product_category;
    private TextView tv_sell_price;
    private TextView tv_origin_price;

    /**
     * Both data fields are set only by newInstance and are not stored in the arguments Bundle, so
     * an instance created any other way has them null and setValue leaves the views unfilled.
     */
    private ProductDetailBean product;
    private ProductDetailDataBean productDetailData;
    /**
     * Holds the last capture from getScreenShotBitmap; shareWithMiniCode treats a non-null value
     * as proof that the code image is already in the card.
     */
    private Bitmap screen_shot_bitmap;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_detail_share;
    }

    @Override
    public void initView() {
        ll_screen_shot = findView(R.id.ll_screen_shot, LinearLayout.class);
        iv_product_img = findView(R.id.iv_product_img, ImageView.class);
        tv_product_brand = findView(R.id.tv_product_brand, TextView.class);
        tv_product_category = findView(R.id.tv_product_category, TextView.class);
        tv_sell_price = findView(R.id.tv_sell_price, TextView.class);
        tv_origin_price = findView(R.id.tv_origin_price, TextView.class);
        iv_qr_code = findView(R.id.iv_qr_code, ImageView.class);

        // Runs after every view is bound, because setValue writes straight into them.
        setValue();
    }

    private void setValue() {
        // productDetailData is read below without its own check; it relies on newInstance setting
        // both fields together.
        if (product == null) {
            return;
        }

        ImageLoader.load(AppGlobals.baseConfig.getImageUrlMiddle(product.getFirstImageUrl()), iv_product_img);
        // Seckill products show the name alone, while others get brand, a space, then name: brand
        // "Acme" and name "Lamp" give "Acme Lamp".
        if (productDetailData.isSeckillProduct()) {
            tv_product_brand.setText(product.getName());
        } else {
            tv_product_brand.setText(product.getBrand() + " " + product.getName());
        }
        // While the price awaits confirmation, a fixed pending label replaces the formatted price.
        if (product.isWaitPriceConfirm()) {
            tv_sell_price.setText("待定价");
        } else {
            tv_sell_price.setText("¥" + PriceFormatter.formatPrice(product.getPriceFloat()));
        }

        // The market price is shown only when it is positive; zero or a negative value sets GONE,
        // so the view takes no space.
        if (product.getMarketPriceFloat() > 0) {
            tv_origin_price.setVisibility(View.VISIBLE);
            tv_origin_price.setText("¥" + PriceFormatter.formatOriginPrice(product.getMarketPriceFloat()));
            // The strike flag is ORed into the existing paint flags so other flags already set are
            // kept.
            tv_origin_price.setPaintFlags(tv_origin_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tv_origin_price.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a copy of ll_screen_shot as currently drawn, or null when the view is not bound, the
     * fragment is not added, or capture throws.
     */
    public Bitmap getScreenShotBitmap(){
        if (ll_screen_shot == null || !isAdded()) {
            return null;
        }

        try {
            // Enabling the drawing cache lets getDrawingCache render the layout; the cached bitmap
            // belongs to the view, so it is copied before the cache is turned off.
            ll_screen_shot.setDrawingCacheEnabled(true);
            screen_shot_bitmap = ll_screen_shot.getDrawingCache();
            // If getDrawingCache yields null, for example for a zero-sized layout, createBitmap
            // throws and the catch returns null.
            screen_shot_bitmap = Bitmap.createBitmap(screen_shot_bitmap);
            ll_screen_shot.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            return null;
        }
        return screen_shot_bitmap;
    }

    /**
     * 生成分享二维码
     */
    private void generateMiniCode(Bitmap bitmap, ShareCallback callback) {
        // A null bitmap returns without calling back; the only shown caller checks for null first
        // and reports failure itself.
        if (bitmap == null) {
            return;
        }
        // Posting to a view's queue makes the image change run on the main thread, after any view
        // work already queued.
        tv_product_category.post(new Runnable() {
            @Override
            public void run() {
                iv_qr_code.setImageBitmap(bitmap);
            }
        });
        // Success is reported 100 ms later, which gives the new code image time to be drawn before
        // the caller captures the card.
        tv_product_category.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        }, 100);
    }

    /**
     * 生成分享二维码
     */
    private void generateQRCode() {
        tv_product_category.post(new Runnable() {
            @Override
            public void run() {
                // The share link is AppConfig.shareProductDetail formatted with the SKU and id,
                // encoded at size 200; a null result leaves the previous image in place.
                Bitmap bitmap = QrCodeUtils.createQrCode(String.format(AppConfig.shareProductDetail, product.getSku(), product.getId()), 200);
                if (bitmap != null) {
                    iv_qr_code.setImageBitmap(bitmap);
                }
            }
        });

    }

    /**
     * The Bundle stays empty; the data reaches the fragment only through the fields set below.
     */
    public static ProductDetailShareFragment newInstance(ProductDetailDataBean productDeatailData) {

        Bundle args = new Bundle();

        ProductDetailShareFragment fragment = new ProductDetailShareFragment();
        fragment.setArguments(args);

        fragment.product = productDeatailData.getDetail();
        fragment.productDetailData = productDeatailData;
        return fragment;
    }

    public void shareWithMiniCode(final long sellerId, final ShareCallback callback) {
        // screen_shot_bitmap is set only by getScreenShotBitmap, so once a capture has worked,
        // later calls skip the request; this path calls callback without the null check used in
        // the async handlers.
        if (screen_shot_bitmap != null) {
            //已生成小程序码
            callback.onSuccess();
            return;
        }

        //获取小程序码
        String page = "modules/buy/product-detail/product-detail";
        // The scene is the seller id, a colon, then the id of AppGlobals.currentProduct rather
        // than this fragment's product: seller 15 and product 302 give "15:302", and with no
        // current product "15:".
        String scene;
        if (AppGlobals.currentProduct != null) {
            scene = String.valueOf(sellerId) +
                    ":" + String.valueOf(AppGlobals.currentProduct.getId());
        } else {
            scene = String.valueOf(sellerId) +
                    ":";
        }

        QrCodeLoader.getInstance().requestQrCode(scene, page, this, new QrCodeLoader.QrCodeCallback() {
            @Override
            public void onSuccess(Bitmap miniCodeBitmap) {
                if (callback == null) {
                    return;
                }
                // A null image counts as failure, reported with an empty message.
                if (miniCodeBitmap == null) {
                    callback.onFail("");
                    return;
                }
                generateMiniCode(miniCodeBitmap, callback);
            }

            @Override
            public void onFail(ErrorBean error) {
                if (callback != null) {
                    // A null error is reported with an empty message.
                    callback.onFail(error == null ? "" : error.getMsg());
                }
            }
        });
    }

    /**
     * Completion contract for shareWithMiniCode: onSuccess means the code image is set in the card
     * and a capture can follow.
     */
    public interface ShareCallback {
        void onSuccess();

        void onFail(String msg);
    }
}

/*
 * Shows a product card that is filled from a LiveRoomDetailBean and opens the product's detail
 * page when tapped. setData stores the product, scene id and stream source, then setValue fills
 * the image, name, price and quality views. If the card is hidden, setValue shows it with a scale
 * animation, and it always queues a handler message that hides the card ten seconds later. isShow
 * is set by setData and release and is read by the animation listener, while isVisible records
 * whether the card is currently shown. release and onDestroy both cancel the pending hide message.
 */
package com.veldelor.goods.live.livehome.livehome.explainproduct;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.LiveRoomDetailBean;
import com.veldelor.goods.live.widget.LivingIcon;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.NumberFormatUtil;
import com.veldelor.goods.util.WebRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 讲解商品
 */

public class ExplainProductFragment extends BaseFragment implements Handler.Callback {

    /**
     * The what code of the delayed hide message; handleMessage acts only on this code.
     */
    private static final int MSG_TYPE = 1;

    private ImageView iv_product_img;
    private LivingIcon live_icon;
    private TextView iv_goto_buy;
    private TextView tv_product_brand, quality;
    private TextView tv_price;
    private LinearLayout ll_root;

    private Animation scaleAnimation;
    /**
     * Set true by setData and false by release; the animation start listener uses it to pick the
     * card's visibility.
     */
    private boolean isShow = false;
    /**
     * True from a successful setValue until the hide message or release runs.
     */
    private boolean isVisible;

    private OnGotoBuyProductListener onGotoBuyProductListener;
    /**
     * Built with this fragment as its Callback, so the delayed hide message arrives in
     * handleMessage.
     */
    private final Handler handler = new Handler(this);
    /**
     * Auto-hide delay in milliseconds: 10 * 1000 = 10 seconds.
     */
    private static final int SHOE_DURATION = 10*1000;

    private LiveRoomDetailBean.Product product;
    private long sceneId;
    private String liveSource;

    /**
     * The data goes into fields and the Bundle stays empty. A null bean gives a null product,
     * sceneId 0 and a null liveSource.
     */
    public static ExplainProductFragment newInstance(LiveRoomDetailBean liveRoomDetailBean) {
        Bundle args = new Bundle();
        ExplainProductFragment fragment = new ExplainProductFragment();
        fragment.setArguments(args);
        fragment.product = liveRoomDetailBean != null ? liveRoomDetailBean.getSubscribPop() : null;
        fragment.sceneId = liveRoomDetailBean != null ? liveRoomDetailBean.getSceneId() : 0;
        fragment.liveSource = liveRoomDetailBean != null ? liveRoomDetailBean.getPullStreamUrl() : null;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_explain_product;
    }

    @Override
    public void initView() {
        ll_root = (LinearLayout) findView(R.id.ll_root);
        iv_product_img = (ImageView) findView(R.id.iv_product_img);
        live_icon = (LivingIcon) findView(R.id.live_icon);
        quality = (TextView) findView(R.id.quality);
        tv_product_brand = (TextView) findView(R.id.tv_product_brand);
        tv_price = (TextView) findView(R.id.tv_price);
        iv_goto_buy = (TextView) findView(R.id.iv_goto_buy);

        live_icon.setImgResource(R.drawable.live_icon);
        // Built here because setValue starts this animation and needs it to exist.
        bindScaleAnimation();
    }

    public boolean isExplainProductVisible() {
        return isVisible;
    }

    /**
     * A null product makes the tap do nothing: no navigation, no listener call and no tracking.
     */
    private void gotoBuyProduct() {
        if (product == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sceneId", sceneId + "");
        params.put("isLiveOpen", "1");
        WebRouter.INSTANCE.openProductDetailWithParams(requireContext(), product.getProductId() + "", params);
        if (onGotoBuyProductListener != null) {
            onGotoBuyProductListener.onGotoBuyProduct(product.getProductId());
        }
        // The stock label is chosen by count, so stockNum 3 gives the first label and 0 gives the
        // second.
        AnalyticsTracker.trackLiveProdClick(String.valueOf(product.getProductId()), String.valueOf(product.getProductName()), String.valueOf(product.getSellPrice()), String.valueOf(true), product.getStockNum() > 0 ? "在售" : "已售", String.valueOf(product.getRecommendStatus()));
    }

    private void bindScaleAnimation() {
        // The pivot is at x 0 and y 76 dp in absolute pixels, so the card grows out from a point
        // on its left edge.
        int pivotY = AndroidUtil.dpToPxInt(getContext(), 76);
        // Scales both axes from 0 to full size over 500 ms.
        scaleAnimation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.ABSOLUTE, 0, ScaleAnimation.ABSOLUTE, pivotY);
        scaleAnimation.setDuration(500);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is decided when the animation starts, not when it ends.
                if (isShow) {
                    ll_root.setVisibility(View.VISIBLE);
                } else {
                    ll_root.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public boolean isShowPro() {
        return isShow;
    }

    @SuppressLint("SetTextI18n")
    private void setValue() {
        // If initView has not run or there is no product, nothing is shown, the listener is not
        // told and no hide timer starts.
        if (ll_root == null || product == null) return;

        if (onGotoBuyProductListener != null) {
            onGotoBuyProductListener.onExplainProductShow();
        }

        ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMin(product.getProductUrl()), iv_product_img);

        String name = product.getProductName();
        if (!TextUtils.isEmpty(product.getBrandName())) {
            // The brand goes in front when present: brand "A" with name "B" shows "A B".
            name = product.getBrandName() + " " + name;
        }
        tv_product_brand.setText(name);
        tv_price.setText("¥" + NumberFormatUtil.formatIntegerFloat(product.getSellPrice()));

        if (!TextUtils.isEmpty(product.getDegreeName())) {
            quality.setText(product.getDegreeName());
            quality.setVisibility(View.VISIBLE);
        } else {
            quality.setVisibility(View.GONE);
        }

        iv_goto_buy.setOnClickListener(this);
        ll_root.setOnClickListener(this);
        // The animation plays only when the card was hidden. A second setData while the card shows
        // updates its content and restarts the timer without animating again.
        if (ll_root.getVisibility() != View.VISIBLE) {
            ll_root.setVisibility(View.VISIBLE);
            ll_root.startAnimation(scaleAnimation);
            ll_root.requestLayout();
        }
        isVisible = true;

        // 定时隐藏讲解商品
        handler.removeMessages(MSG_TYPE);
        // Removing the queued message first keeps only one pending hide, so each call restarts the
        // full ten-second countdown.
        handler.sendEmptyMessageDelayed(MSG_TYPE, SHOE_DURATION);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Tapping either the button or the card opens the product detail.
        switch (v.getId()) {
            case R.id.iv_goto_buy:
                if (product == null) return;
                gotoBuyProduct();
                break;
            case R.id.ll_root:
                gotoBuyProduct();
                break;
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Hides the card at once without animation.
        if (msg.what == MSG_TYPE) {
            isVisible = false;
            ll_root.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * onExplainProductShow fires each time setValue binds a product. onGotoBuyProduct fires after
     * the detail page is opened.
     */
    public interface OnGotoBuyProductListener {
        void onExplainProductShow();

        void onGotoBuyProduct(long productId);
    }

    @Override
    public void onDestroy() {
        // Cancels the pending hide so it does not run after the fragment is destroyed.
        handler.removeMessages(MSG_TYPE);
        super.onDestroy();
    }

    public void setOnGotoBuyProductListener(OnGotoBuyProductListener onGotoBuyProductListener) {
        this.onGotoBuyProductListener = onGotoBuyProductListener;
    }

    public void setData(LiveRoomDetailBean liveRoomDetailBean) {
        // isShow becomes true before setValue, even if the bean holds no product.
        isShow = true;
        this.product = liveRoomDetailBean != null ? liveRoomDetailBean.getSubscribPop() : null;
        this.sceneId = liveRoomDetailBean != null ? liveRoomDetailBean.getSceneId() : 0;
        this.liveSource = liveRoomDetailBean != null ? liveRoomDetailBean.getPullStreamUrl() : null;
        setValue();
    }

    public String getProdcutId() {
        // Returns an empty string when no product is set.
        if (product != null) return product.getProductId() + "";
        return "";
    }

    public void release() {
        isShow = false;
        // isShow is cleared even before the views are bound, but the data fields are kept in that
        // case.
        if (null == iv_product_img) return;
        sceneId = 0;
        liveSource = null;
        product = null;
        iv_product_img.setImageDrawable(null);
        ll_root.setVisibility(View.GONE);
        isVisible = false;
        handler.removeMessages(MSG_TYPE);
    }
}

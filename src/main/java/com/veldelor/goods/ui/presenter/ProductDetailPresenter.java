/*
 * Drives the product detail screen. loadProductDetail fetches the product and, on success, chains
 * into loadProductAttribute, which attaches the attribute map, picks a detail fragment by parent
 * category and hands both to the view. The fetched ProductDetailBean is shared state that
 * add-to-cart and sharing read, so they depend on a load having succeeded. Cart state lives in the
 * isAdded and isAdding flags plus the global AppConfig.shopping_cart_goods_count, which
 * loadShoppingBadge replaces from the server and each successful add increments. Each request
 * listener is built with destroyInterface.
 */
package com.veldelor.goods.ui.presenter;

import android.app.Activity;
import android.view.View;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ProductAttributeBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.ProductService;
import com.veldelor.goods.ui.DestroyInterface;
import com.veldelor.goods.ui.activity.ShoppingCartActivity;
import com.veldelor.goods.ui.fragment.ProductDetailBagsFragment;
import com.veldelor.goods.ui.fragment.ProductDetailFragmentBase;
import com.veldelor.goods.ui.fragment.ProductDetailGirlFragment;
import com.veldelor.goods.ui.view.ProductDetailView;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.Share2MoneyUtil;
import com.veldelor.goods.util.ShareUtil;
import com.veldelor.goods.util.UMengStatisticsUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

public class ProductDetailPresenter extends BasePresenter {

    /**
     * Passed to every BaseRequestListener this presenter creates.
     */
    private DestroyInterface destroyInterface;
    /**
     * Null until a detail request succeeds; the error callbacks and addShoppingCart test it to
     * tell whether any product has loaded yet.
     */
    private ProductDetailBean productDetail;
    /**
     * Created on the first successful attribute load and reused on later loads, so a reload never
     * swaps the fragment type.
     */
    private ProductDetailFragmentBase productDetailFragmentBase;
    /**
     * Copied from the server's in-cart flag on each attribute load and set true after a successful
     * add, so a second tap is refused without a request.
     */
    private boolean isAdded = false;
    /**
     * True only while an add request is in flight; both callbacks clear it.
     */
    private boolean isAdding;

    private ProductDetailView productDetailView;

    public ProductDetailPresenter(ProductDetailView productDetailView, DestroyInterface destroyInterface) {
        this.productDetailView = productDetailView;
        this.destroyInterface = destroyInterface;
    }


    /**
     * A pid of 0 means no product, so no request is sent.
     */
    public void loadProductDetail(long pid){
        if(pid == 0)
            return;
        ProductService.getInstance().getProductDetail(pid, new BaseRequestListener<ResultObject>(destroyInterface) {
            @Override
            public void success(ResultObject response) {
                // Replaces any earlier detail; a null payload counts as a failed load even though
                // the request succeeded.
                productDetail = (ProductDetailBean) response.getData();
                if (productDetail==null){
                    productDetailView.setLoadViewFail();
                    return;
                }
                // The attribute request uses the id from the response, not the pid passed in.
                loadProductAttribute(productDetail.getId());
            }

            @Override
            public void error(ErrorBean err) {
                // Reported only if no product was ever loaded, so a failed reload leaves the
                // earlier data on screen without an error.
                if (productDetail==null){
                    productDetailView.loadProductFail(err);
                }
            }
        });
    }

    private void loadProductAttribute(long id){
        if(id == 0)
            return;
        ProductService.getInstance().getProductAttribute(id, new BaseRequestListener<ResultObject>(destroyInterface) {
            @Override
            public void success(ResultObject response) {
                if (productDetail==null){
                    productDetailView.setLoadViewFail();
                    return;
                }
                Map<String, List<ProductAttributeBean>> productAttributeMap = (Map<String, List<ProductAttributeBean>>) response.getData();

                // The map is stored on the bean itself, so the view receives attributes inside the
                // ProductDetailBean.
                productDetail.setProductAttributeMap(productAttributeMap);

                // Refreshed from the server on each load, overriding any local add made earlier.
                isAdded = productDetail.isInCart();

                if(productDetailFragmentBase == null){
                    // Parent 78 selects the bags fragment; every other parent gets the girl
                    // fragment.
                    if(productDetail.getParent() == 78L){
                        productDetailFragmentBase = ProductDetailBagsFragment.newInstance(ProductDetailPresenter.this);
                    }else{
                        productDetailFragmentBase = ProductDetailGirlFragment.newInstance(ProductDetailPresenter.this);
                    }
                }

                // The view gets the data and fragment before its loading state is switched to
                // success.
                productDetailView.loadProductSuccess(productDetail,productDetailFragmentBase);
                productDetailView.setLoadViewSuccess();
                // Statistics are sent only once both the detail and the attribute requests have
                // succeeded.
                umengStatistics();

            }

            @Override
            public void error(ErrorBean err) {
                // Failure is shown only before the first complete load; once a fragment exists,
                // later attribute errors are silent.
                if (productDetailFragmentBase==null){
                    productDetailView.loadProductFail(err);
                }
            }
        });
    }

    /**
     * Runs only when a user is logged in; otherwise the cached count is left untouched.
     */
    public void loadShoppingBadge(){
        if(AppConfig.user != null){
            ProductService.getInstance().getShoppingCarList(new BaseRequestListener<ResultObject>(destroyInterface) {
                @Override
                public void success(ResultObject response) {
                    List<ShoppingProductBean> shoppingProducts = (List<ShoppingProductBean>) response.getData();
                    // The server list overrides local increments, e.g. a 5-item list sets the
                    // count to 5 whatever it was before.
                    AppConfig.shopping_cart_goods_count = DataUtil.getSize(shoppingProducts);
                    productDetailView.refreshShoppingBadge();
                }

                @Override
                public void error(ErrorBean err) {
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // passing null.
                    productDetailView.makeToast(err.getMsg()+"");
                }
            });
        }
    }

    /**
     * Checks run in order: in-flight add, not loaded, off the shelf, sold, cart limit, already in
     * cart; only if all pass is a request sent.
     */
    public void addShoppingCart() {
        if (isAdding)
            return;

        if(productDetail == null){
            productDetailView.makeToast("正在加载数据");
            return;
        }else if(productDetail.isUndercarriage()){
            productDetailView.showCommonRemind(null, "商品已下架，看对眼了就要快！", null, null, "宝宝知道了", null);
            return;
        }else if(productDetail.isSold()){
            productDetailView.showCommonRemind(null, "商品已售，看对眼了就要快！", null, null, "宝宝知道了", null);
            return;
        }
        //购物车数量限制
        if(AppConfig.shopping_cart_goods_count >= AppConfig.shopping_cart_goods_limits){
            productDetailView.showCommonRemind(null, "购物车已达20件上限", "宝宝知道了", null, "去购物车", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productDetailView.gotoActivityCheckLogin(ShoppingCartActivity.class);
                }
            });
            return;
        }
        // Both flags are checked because a successful add sets isAdded but does not update the
        // bean.
        if(isAdded || productDetail.isInCart()){
            productDetailView.makeToast("已经添加到购物车");
            return;
        }
        // Set before the dialog and the request so repeated taps return at the top until a
        // callback clears it.
        isAdding = true;
        productDetailView.showProcessDialogMode();
        ProductService.getInstance().addProductToShoppingCart(productDetail.getId(), new BaseRequestListener<ResultObject>(destroyInterface) {
            @Override
            public void success(ResultObject response) {
                productDetailView.hideProcessDialog();
                isAdding = false;
                productDetailView.makeToast("添加成功");
                isAdded = true;
                // A local increment keeps the limit check current without refetching the cart
                // list.
                AppConfig.shopping_cart_goods_count += 1;
                productDetailView.addShoppingCartSuccess();
                UMengStatisticsUtil.onEventBuyFunnel(AppApplication.getInstance(), "buyStep3AddShoppingCart", 3);
            }

            @Override
            public void error(ErrorBean err) {
                productDetailView.hideProcessDialog();
                isAdding = false;
                productDetailView.makeToast(err.getMsg());
            }
        });
    }

    /**
     * Called only after a full load, so each product view is counted once per successful load.
     */
    private void umengStatistics() {
        if(productDetail!=null){
            UMengStatisticsUtil.onClickProduct(AppApplication.getInstance(), productDetail.getSku());
            UMengStatisticsUtil.onEventBuyFunnel(AppApplication.getInstance(), "buyStep2ProductDetail", 2);
        }
    }

    /**
     * Built on the first share and reused, so titles, URL and image reflect the product that was
     * loaded at that time.
     */
    private ShareDialog2 shareDialog;
    public void shareProduct(final Activity activity){
        if(shareDialog==null){
            // The product's SKU fills the %1$s slot of the share URL.
            final String shareUrl = String.format("https://m.shop.example/share/productSharing?sku=%1$s",productDetail.getSku());
            // Uses the first image, or null when the list is empty.
            String firstImage = DataUtil.isEmpty(productDetail.getImageList()) ? null : productDetail.getImageList().get(0);
            final String imgUrl = AppConfig.baseConfig.getImageUrlMin(firstImage);
            final String shareText = activity.getString(R.string.share_context_product_detail_text);
            final String shareTile = "【" + productDetail.getBrand() + "】" + "在好物铺才¥" + Share2MoneyUtil.formatTwoDot(productDetail.getPriceFloat());
            shareDialog = new ShareDialog2(activity, "分享商品到...",new ShareDialog2.ShareListener() {
                @Override
                public void onShare(int platform) {
                    // Platform codes other than 1, 2 and 3 do nothing.
                    switch (platform){

                        case 1://微信好友分享
                            ShareUtil.getInstance().share(activity, SHARE_MEDIA.WEIXIN,shareTile,shareText,shareUrl, imgUrl, umShareListener);
                            break;
                        case 2://朋友圈
                            String wxTitle = "我在好物铺发现了【" + productDetail.getBrand()+"】"+productDetail.getName()+"，才¥" + Share2MoneyUtil.formatTwoDot(productDetail.getPriceFloat());
                            ShareUtil.getInstance().share(activity, SHARE_MEDIA.WEIXIN_CIRCLE,wxTitle,shareText,shareUrl, imgUrl, umShareListener);
                            break;
                        case 3://微博
                            String shareContext = "#好物铺#【" + productDetail.getBrand()+"】"+productDetail.getName()+", 在好物铺才卖¥"+ Share2MoneyUtil.formatTwoDot(productDetail.getPriceFloat()) +"！@好物铺 ";
                            // The Weibo share passes a one-space title and puts the full text in
                            // the content argument.
                            ShareUtil.getInstance().share(activity, SHARE_MEDIA.SINA," ",shareContext, shareUrl, imgUrl, umShareListener);
                            break;
                    }
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Shared by every platform; onStart does nothing, each outcome is shown as a toast, and only a
     * success also records a share statistic.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            productDetailView.makeToast("分享成功");
            UMengStatisticsUtil.onShare(AppApplication.getInstance(), 3, share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            productDetailView.makeToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            productDetailView.makeToast("分享取消");
        }
    };
 }

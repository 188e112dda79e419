/*
 * Builds the second share-poster layout for a user and copies parts of it into bitmaps for
 * sharing. newInstance stores the self flag, user and product in fields. initView then fills the
 * poster, showing a product block when the user has listed items and a user-stats block when they
 * have none. getTopScreenShotBitmap and getWholeScreenShotBitmap copy the rendered top area or the
 * whole root. setMiniCodeBitmap fills the mini-code image, first from the activity's static bitmap
 * and later from any caller. The capture and mini-code methods need initView to have bound their
 * views and the fragment to be added; otherwise they do nothing or return null.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.UserHomePageBean;
import com.veldelor.goods.bean.UserIncomeBean;
import com.veldelor.goods.ui.activity.SharePostersActivity;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.StringMaskUtil;

public class SharePostersSecondFragment extends BaseFragment {
    private boolean self;
    private UserHomePageBean userHomePage;
    private ProductBean product;
    /**
     * Bound in initView; stays null when userHomePage was null, and then both capture methods
     * return null.
     */
    private FrameLayout ll_root_layout;
    private LinearLayout ll_top_layout;
    private ImageView iv_mini_code;

    /**
     * Fills the product block. It is called only when the user has listed items, and it returns at
     * once for a null product.
     */
    private void initProductInfo(ProductBean product) {
        if (product == null) {
            return;
        }
        ImageView iv_logo = findView(R.id.iv_logo, ImageView.class);
        int screenWidth = AndroidUtil.dpToPxInt(getContext(), 334);
        // The image area is full width and gets a fixed height from AndroidUtil.dpToPxInt for 334,
        // so its height does not depend on the picture.
        iv_logo.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenWidth));
        ImageView iv_product_logo = findView(R.id.iv_product_logo, ImageView.class);
        TextView tv_product_brand = findView(R.id.tv_product_brand, TextView.class);
        TextView tv_product_price = findView(R.id.tv_product_price, TextView.class);
        TextView tv_marketPrice = findView(R.id.tv_marketPrice, TextView.class);
        // setPaintFlags replaces every flag, so anti-aliasing is ORed back in beside the
        // strike-through on the market price.
        tv_marketPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        ImageLoader2.loadUrlWithError(AppConfig.getBaseConfig().getImageUrlMiddle(product.getImage()), iv_product_logo, 0);
        tv_product_brand.setText(product.getBrand());
        // Both prices are shown with a ¥ prefix and the bean's value as text, so a price of 99
        // shows as ¥99.
        tv_product_price.setText("¥" + product.getPrice());
        tv_marketPrice.setText("¥" + product.getMarketPrice());
    }

    /**
     * Fills the stats block for users with no listed items. It calls getIncome() without a null
     * check, so initView calls it only after it has checked that income is non-null.
     */
    private void initUserInfo(UserHomePageBean userHomePage) {
        ImageView iv_avatar_user = findView(R.id.iv_avatar_user, ImageView.class);
        TextView tv_puton_num_num = findView(R.id.tv_puton_num_num, TextView.class);
        TextView tv_fans_num = findView(R.id.tv_fans_num, TextView.class);
        TextView tv_attention_num = findView(R.id.tv_attention_num, TextView.class);

        ImageLoader2.loadUrlWithError(userHomePage.getUserPic(), iv_avatar_user, R.drawable.avatar_default);
        // Appending "" turns the numeric count into text; a bare int passed to setText would be
        // read as a resource id.
        tv_puton_num_num.setText(userHomePage.getIncome().getPutonNum() + "");
        tv_fans_num.setText(userHomePage.getUserFansNumOfString());
        tv_attention_num.setText(userHomePage.getUserAttentionNumOfString());
    }

    /**
     * The values go straight into fields rather than an arguments Bundle, and initView reads them
     * later.
     */
    public static SharePostersSecondFragment newInstance(boolean self, UserHomePageBean userHomePage, ProductBean product) {

        SharePostersSecondFragment fragment = new SharePostersSecondFragment();
        fragment.self = self;
        fragment.userHomePage = userHomePage;
        fragment.product = product;
        return fragment;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_output_filter_second;
    }

    @Override
    public String getPageTitle() {
        // Adds a suffix to the base title to mark this poster layout.
        return super.getPageTitle() + "-姿势2";
    }


    /**
     * Returns a copy of the top area's drawing cache, or null when the view is unbound, the
     * fragment is not added, or the capture throws. A null cache makes createBitmap throw, which
     * also ends in null.
     */
    public Bitmap getTopScreenShotBitmap() {
        if (ll_top_layout != null && SharePostersSecondFragment.this.isAdded()) {
            try {
                ll_top_layout.setDrawingCacheEnabled(true);
                Bitmap scaledBitmap = ll_top_layout.getDrawingCache();
                // The copy is taken before the cache is disabled, because disabling it lets the
                // view drop the cached bitmap.
                Bitmap bgBitmap = Bitmap.createBitmap(scaledBitmap);
                ll_top_layout.setDrawingCacheEnabled(false);
                return bgBitmap;
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Same steps as the top capture, applied to the whole root layout.
     */
    public Bitmap getWholeScreenShotBitmap() {
        if (ll_root_layout != null && SharePostersSecondFragment.this.isAdded()) {
            try {
                ll_root_layout.setDrawingCacheEnabled(true);
                Bitmap scaledBitmap = ll_root_layout.getDrawingCache();
                Bitmap bgBitmap = Bitmap.createBitmap(scaledBitmap);
                ll_root_layout.setDrawingCacheEnabled(false);
                return bgBitmap;
            } catch (Exception e) {

            }
        }
        return null;
    }


    @Override
    public void initView() {
        super.initView();
        // With no user data nothing is bound, so the capture methods later return null and
        // setMiniCodeBitmap does nothing.
        if (userHomePage == null) {
            return;
        }
        ll_root_layout = findView(R.id.ll_root_layout, FrameLayout.class);
        ll_top_layout = findView(R.id.ll_top_layout, LinearLayout.class);

        iv_mini_code = findView(R.id.iv_mini_code, ImageView.class);

        ImageView iv_avatar = findView(R.id.iv_avatar, ImageView.class);
        ImageLoader2.loadUrlWithError(userHomePage.getUserPic(), iv_avatar, R.drawable.avatar_default);

        TextView tv_title_poster = findView(R.id.tv_title, TextView.class);
        TextView tv_content = findView(R.id.tv_content, TextView.class);
        RelativeLayout rl_have_puton = findView(R.id.rl_have_puton, RelativeLayout.class);
        LinearLayout ll_empty_puton = findView(R.id.ll_empty_puton, LinearLayout.class);

        UserIncomeBean income = userHomePage.getIncome();
        // The poster is filled only when income is present; when it is absent, the title, content
        // and both blocks keep their layout defaults.
        if (userHomePage != null && income != null) {
            rl_have_puton.setVisibility(self && income.getPutonNum() > 0 ? View.VISIBLE : View.GONE);
            ll_empty_puton.setVisibility(self && income.getPutonNum() > 0 ? View.GONE : View.VISIBLE);
            final String userNickname = StringMaskUtil.maskName(userHomePage.getUserNickname());
            // Visibility is set again from the listed-item count, so the final state of the blocks
            // and the avatar follows getPutonNum() > 0.
            rl_have_puton.setVisibility(income.getPutonNum() > 0 ? View.VISIBLE : View.GONE);
            if (income.getPutonNum() > 0) {
                iv_avatar.setVisibility(View.VISIBLE);
                ll_empty_puton.setVisibility(View.GONE);

            } else {
                iv_avatar.setVisibility(View.GONE);
                ll_empty_puton.setVisibility(View.VISIBLE);

            }
            // With items, the title joins the masked nickname with the count (for example 3); with
            // none, it names the user's home page.
            tv_title_poster.setText(income.getPutonNum() > 0 ? userNickname + "有 " + income.getPutonNum() + " 件闲置好物" : userNickname + "的优拾主页");
            // With no items, the content invites the viewer to follow the user, using one pronoun
            // for gender 0 and the other for any other value.
            tv_content.setText(income.getPutonNum() > 0 ? "正在等待新主人，也许刚好适合你！" :
                    "快来关注" + (userHomePage.getUserGender() == 0 ? "她" : "他"));


            // The product block is filled for users with items and the stats block otherwise,
            // matching the visibility set above.
            if (income.getPutonNum() > 0) {
                initProductInfo(product);
            } else {
                initUserInfo(userHomePage);
            }
        }
        // Uses the bitmap the activity holds in its static field; if that is still null, a later
        // setMiniCodeBitmap call can fill the image.
        setMiniCodeBitmap(SharePostersActivity.miniCodeBitmap);
    }

    /**
     * Ignored when the bitmap is null, the view is unbound or the fragment is not added, so it
     * does nothing before initView.
     */
    public void setMiniCodeBitmap(Bitmap miniCodeBitmap) {
        if (miniCodeBitmap != null && iv_mini_code != null && SharePostersSecondFragment.this.isAdded()) {
            iv_mini_code.setImageBitmap(miniCodeBitmap);
        }
    }
}

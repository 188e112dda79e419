/*
 * Share-poster page for a user's home page. It fills two text lines from the user's income or
 * masked nickname and shows the mini-code bitmap held by SharePostersActivity. It also returns
 * bitmap copies of either the top section or the whole root layout.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.UserHomePageBean;
import com.veldelor.goods.bean.UserIncomeBean;
import com.veldelor.goods.ui.activity.SharePostersActivity;
import com.veldelor.goods.util.StringMaskUtil;

/**
 * 分享海报（姿势一）
 */
public class SharePostersFragment extends BaseFragment {

    private ImageView iv_mini_code;
    private FrameLayout ll_root_layout;
    private RelativeLayout rl_top_layout;
    /**
     * Set only by the factory and not stored in arguments, so a recreated fragment has none and
     * leaves the texts unset.
     */
    private UserHomePageBean userHomePage;

    public static SharePostersFragment newInstance(UserHomePageBean userHomePage) {
        SharePostersFragment fragment = new SharePostersFragment();
        fragment.userHomePage = userHomePage;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_posters;
    }

    @Override
    public String getPageTitle() {
        return super.getPageTitle() + "-姿势1";
    }
    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    /**
     * Enables the drawing cache and copies it with createBitmap, so the result stays usable after
     * the cache is disabled. It returns null before initView, when not added, or on any exception,
     * such as a null cache.
     */
    public Bitmap getTopScreenShotBitmap(){
        if (rl_top_layout == null || !isAdded()) {
            return null;
        }

        try {
            rl_top_layout.setDrawingCacheEnabled(true);
            Bitmap drawingCache = rl_top_layout.getDrawingCache();
            drawingCache = Bitmap.createBitmap(drawingCache);
            rl_top_layout.setDrawingCacheEnabled(false);
            return drawingCache;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same capture as getTopScreenShotBitmap, taken from the whole root layout instead of the top
     * section.
     */
    public Bitmap getWholeScreenShotBitmap(){
        if (ll_root_layout == null || !isAdded()) {
            return null;
        }

        try {
            ll_root_layout.setDrawingCacheEnabled(true);
            Bitmap drawingCache = ll_root_layout.getDrawingCache();
            drawingCache = Bitmap.createBitmap(drawingCache);
            ll_root_layout.setDrawingCacheEnabled(false);
            return drawingCache;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void initView() {
        super.initView();
        ll_root_layout = findView(R.id.ll_root_layout, FrameLayout.class);
        rl_top_layout = findView(R.id.rl_top_layout, RelativeLayout.class);
        iv_mini_code = findView(R.id.iv_mini_code, ImageView.class);

        TextView tv_content_a = findView(R.id.tv_content_a, TextView.class);
        TextView tv_content_b = findView(R.id.tv_content_b, TextView.class);

        // Without both the user and income, the two text views keep their layout defaults.
        UserIncomeBean income = userHomePage != null ? userHomePage.getIncome() : null;
        if (userHomePage != null && income != null) {
            int saleNum = income.getSaleNum();
            // A positive sale count picks the sales and income lines; for example, saleNum 3 puts
            // 3 in the first line and the income amount in the second. Otherwise the masked
            // nickname and a follow prompt are shown, and gender 0 selects "她" while any other
            // value selects "他".
            tv_content_a.setText((saleNum > 0 ? ("我在拾光卖掉 " + saleNum + " 件闲置") : (StringMaskUtil.maskName(userHomePage.getUserNickname()) + "的拾光主页")));
            tv_content_b.setText((saleNum > 0 ? ("赚了 ¥" + income.getIncomeMoney()) : ("快来关注" + (userHomePage.getUserGender() == 0 ? "她" : "他"))));
        }
        // The activity's static bitmap may still be null here, in which case nothing is set and a
        // later setMiniCodeBitmap call can supply it.
        setMiniCodeBitmap(SharePostersActivity.miniCodeBitmap);
    }

    public void setMiniCodeBitmap(Bitmap miniCodeBitmap) {
        // Ignored before initView has found the image view or while the fragment is not added.
        if (miniCodeBitmap == null || iv_mini_code == null || !isAdded()) {
            return;
        }
        iv_mini_code.setImageBitmap(miniCodeBitmap);
    }
}

/*
 * A frame that holds a Banner filling the whole view and a row of bar indicators pinned to the
 * bottom center. setData turns the action links into image URLs, starts the banner and rebuilds
 * one indicator per link. Page selection then lights the matching bar through its drawable level,
 * and a click on a page passes the link at that position to the registered listener. The banner's
 * own indicator and autoplay are turned off, so this row is the only position cue.
 */
package com.veldelor.goods.live.livehome;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.LiveForeshowBean;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ActionLinkViewPager extends FrameLayout implements OnBannerListener, ViewPager.OnPageChangeListener {
    private Banner banner;
    private LinearLayout indicatorLayout;
    private ActionLinkClickListener onItemClickListener;
    private List<LiveForeshowBean.ActLink> actLinks;
    /**
     * Background drawables of the indicator views, keyed by page index; onPageSelected sets the
     * selected bar to level 1 and every other bar to level 0.
     */
    private SparseArray<Drawable> indicatorDrawables = new SparseArray<>();
    private int indicatorWidth;
    private int indicatorHeight;

    public ActionLinkViewPager(Context context) {
        this(context, null);
    }

    public ActionLinkViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionLinkViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Rebuilds the row from scratch on every call; with zero or one page the row stays empty. Each
     * bar is 24 by 3 dp with 8 dp between bars, so three links make a row 3×24 + 2×8 = 88 dp wide.
     */
    private void updateIndicators(int size) {
        indicatorDrawables.clear();
        indicatorLayout.removeAllViews();
        if (size <= 1) {
            return;
        }
        for (int i = 0; i < size; i++) {
            ImageView indicator = new ImageView(getContext());
            indicator.setBackgroundResource(R.drawable.action_link_indicator);
            // Marks the first bar as selected until onPageSelected reports another page.
            indicator.getBackground().setLevel(i == 0 ? 1 : 0);
            indicatorDrawables.append(i, indicator.getBackground());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            lp.leftMargin = i == 0 ? 0 : AndroidUtil.dpToPxInt(getContext(), 8);
            indicator.setLayoutParams(lp);
            indicatorLayout.addView(indicator);
        }
    }

    private void initViews(Context context) {

        // Converts the sizes from dp once here; updateIndicators reuses them.
        indicatorWidth = AndroidUtil.dpToPxInt(context, 24);
        indicatorHeight = AndroidUtil.dpToPxInt(context, 3);

        banner = new Banner(context);
        banner.setImageLoader(new BannerImageLoader())
                .setBannerStyle(0)//禁用指示器
                .setPageMargin(AndroidUtil.dpToPxInt(context, 6))//页面间距
                .isAutoPlay(false)//禁用自动轮播
                .setOnBannerListener(this)//点击监听
                .setOnPageChangeListener(this);//页面滚动监听
        indicatorLayout = new LinearLayout(context);

        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(banner, bannerParams);

        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = AndroidUtil.dpToPxInt(context, 8);
        this.addView(indicatorLayout, indicatorParams);
    }

    @Override
    public void OnBannerClick(int position) {
        // Ignores clicks that arrive before any data is set or that fall beyond the current list.
        if (actLinks == null || actLinks.size() == 0 || position >= actLinks.size()) return;
        if (onItemClickListener != null) {
            onItemClickListener.onActionLinkClick(actLinks.get(position));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The map is empty when there are fewer than two pages, so nothing changes; a position out
        // of range leaves every bar at level 0.
        if (indicatorDrawables == null || indicatorDrawables.size() == 0) return;
        int size = indicatorDrawables.size();
        for (int i = 0; i < size; i++) {
            Drawable mDrawable = indicatorDrawables.get(i, null);
            if (mDrawable != null) {
                mDrawable.setLevel(i == position ? 1 : 0);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setData(List<LiveForeshowBean.ActLink> actLinks) {
        // A list that ListUtils reports as empty is ignored, which keeps the previous pages, links
        // and indicators in place.
        if (ListUtils.isEmpty(actLinks)) return;
        this.actLinks = actLinks;
        List<String> imageUrl = new ArrayList<>(actLinks.size());
        for (LiveForeshowBean.ActLink item : actLinks) {
            imageUrl.add(item.getImage());
        }
        banner.setImages(imageUrl).start();
        updateIndicators(imageUrl.size());
    }

    public void setOnItemClickListener(ActionLinkClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface ActionLinkClickListener {
        void onActionLinkClick(LiveForeshowBean.ActLink link);
    }
}

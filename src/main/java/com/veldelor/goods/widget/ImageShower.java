/*
 * Shows a full-screen pager of images passed as extra paths, each loaded from the configured base
 * url with the configured style appended. The pager holds two extra pages, one at each end, which
 * repeat the last and the first image. When either of these is selected, the page change listener
 * jumps to the matching real page without animation, so swiping looks endless. Both the adapter
 * and the listener rely on initView building exactly imageLength + 2 views.
 */
package com.veldelor.goods.widget;

import android.graphics.Bitmap;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.veldelor.goods.BaseActivity;
import com.veldelor.goods.MyApplication;
import com.veldelor.goods.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Fullscreen;
import android.view.Window;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.ViewById;

@Fullscreen
@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.imageshower)
public class ImageShower extends BaseActivity {
    @ViewById
    ViewPager mViewPager;

    @Extra
    String[] mImage;

    private List<DragImageView> imageViews;

    private ViewTreeObserver viewTreeObserver;

    /**
     * This is a page index, not an image index: page 1 shows the first image, so the pager opens
     * on it.
     */
    private int currentItem = 1; // 当前图片的索引号

    private String url;

    private String style;

    private int imageLength = 0;

    @AfterViews
    void initView() {
        url = MyApplication.sConfig.url;
        style = MyApplication.sConfig.maxStyle;

        // Each image path becomes the middle of a url: url + path + style.
        imageLength = mImage.length;
        if (imageLength > 0) {
            imageViews = new ArrayList<>();
            // 首尾各多一页，用于循环滑动
            for (int i = 0, length = imageLength + 2; i < length; i++) {
                // Three images build five views: page 0 repeats image 3, pages 1 to 3 show images
                // 1 to 3, and page 4 repeats image 1.
                final DragImageView imageView = new DragImageView(this);
                imageView.setImageWH(MyApplication.sWidthPix, MyApplication.sHeightPix);
                imageView.setmActivity(this);
                viewTreeObserver = imageView.getViewTreeObserver();
                // The listener is never removed, so the screen size is set again on every layout
                // pass of the view.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        imageView.setScreen_H(MyApplication.sHeightPix);
                        imageView.setScreen_W(MyApplication.sWidthPix);
                    }
                });
                imageViews.add(imageView);
            }
            // The adapter and listener are set only after the list is complete, because getCount
            // reads its size.
            mViewPager.setAdapter(new ViewPagerAdapter());
            mViewPager.setOnPageChangeListener(new MyPageChangeListener());
            mViewPager.setCurrentItem(currentItem);
        } else {
            // An empty array shows an error message instead of a pager.
            showErrorMsgMiddle("10000");// 无图片
        }
    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * With three images, selecting page 0 jumps to page 3 and selecting page 4 jumps to page
         * 1; any other page is kept. When the jump selects the real page, this runs again with a
         * matching position and does nothing more.
         */
        @Override
        public void onPageSelected(int position) {
            currentItem = position;
            if (position == 0) {
                currentItem = imageLength;
            } else if (position == imageLength + 1) {
                currentItem = 1;
            }
            if (position != currentItem) {
                mViewPager.setCurrentItem(currentItem, false);
            }
        }

    }


    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are built once and reused, so this only detaches the view and the same view
            // can be added again later.
            DragImageView view = imageViews.get(position);
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The image is loaded again each time a page is built, because Picasso is told neither
            // to read nor to store the memory cache.
            DragImageView iv = imageViews.get(position);
            StringBuffer imageUrl = new StringBuffer();
            imageUrl.append(url);
            // Position 0 and the last position show the wrap-around images. Other pages show the
            // image one index before the page; for example, page 2 shows mImage[1].
            if (position == 0) {
                imageUrl.append(mImage[imageLength - 1]);
            } else if (position == imageViews.size() - 1) {
                imageUrl.append(mImage[0]);
            } else {
                imageUrl.append(mImage[position - 1]);
            }

            imageUrl.append(style);
            iv.setRatio(1F);
            // RGB_565 uses two bytes per pixel and has no alpha, half the memory of ARGB_8888.
            Picasso.with(getApplicationContext()).load(imageUrl.toString()).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(
                    Bitmap.Config.RGB_565).into(iv);
            container.addView(iv);

            return iv;
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}

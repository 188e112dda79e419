/*
 * Shows the five sell-guide images in a ViewPager. initView finds the pager, then loadGuideImages
 * fills guideImages and sets a new GuideAdapter. Because the adapter is an inner class, it reads
 * guideImages directly for both the page count and each page's image.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldelor.goods.R;

import java.util.ArrayList;
import java.util.List;

public class SellStartGuideFragment extends LoadDataBaseFragment {

    private ViewPager viewPager;

    /**
     * Shared with the inner GuideAdapter. A change to this list changes what the pager reports.
     */
    private List<Integer> guideImages = new ArrayList<>();
    private GuideAdapter guideAdapter;

    public static SellStartGuideFragment newInstance() {
        Bundle bundle = new Bundle();
        SellStartGuideFragment fragment = new SellStartGuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sell_start_guide_layout;
    }

    @Override
    public void initView() {
        viewPager = findView(R.id.viewPager, ViewPager.class);

        loadGuideImages();
    }

    /**
     * Clears the list before filling it. The adapter's count is read from this list, so it always
     * holds the five pages.
     */
    private void loadGuideImages() {
        guideImages.clear();
        guideImages.add(R.mipmap.img_pack_sell_step_1);
        guideImages.add(R.mipmap.img_pack_sell_step_2);
        guideImages.add(R.mipmap.img_pack_sell_step_3);
        guideImages.add(R.mipmap.img_pack_sell_step_4);
        guideImages.add(R.mipmap.img_pack_sell_step_5);

        // getContext is read during initView, while the fragment is attached.
        guideAdapter = new GuideAdapter(getContext());
        viewPager.setAdapter(guideAdapter);
    }

    class GuideAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        GuideAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return guideImages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without attaching it and then added by hand. PagerAdapter
            // requires instantiateItem to add its own view to the container.
            View view = inflater.inflate(R.layout.sell_start_guide_item_layout, container, false);

            ((ImageView) view.findViewById(R.id.img_guide)).setImageResource(guideImages.get(position));

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with the addView in instantiateItem, using the view that was returned as the
            // key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key from instantiateItem is the page view itself, so identity comparison is
            // enough.
            return view == object;
        }
    }
}

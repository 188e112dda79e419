/*
 * Shows a live-booking page with two tabs, live sessions and live products, each a fragment in a
 * ViewPager that the header's TabLayout mirrors. LiveOrderPagerAdapter supplies the fragments and
 * the tab titles, and the header back button closes the page through ActivityStack.
 */
package com.veldelor.goods.ui.activity;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.ui.fragment.UserLiveOrderProductFragment;
import com.veldelor.goods.ui.fragment.UserLiveOrderSceneFragment;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;

public class UserLiveOrderActivity extends BaseActivity {
    private ViewPager vp_live_order;
    private LiveOrderPagerAdapter fragmentPagerAdapter;

    /**
     * Pages come from the titles array, so its length fixes the page count at two and each title
     * is also that page's tab label.
     */
    static final class LiveOrderPagerAdapter extends FragmentPagerAdapter {
        private String[] titles = {"直播场次", "直播商品"};
        /**
         * Keyed by page position, so getItem builds each tab's fragment once and then keeps
         * handing back that instance.
         */
        private SparseArray<Fragment> fragmentCache = new SparseArray<>();

        public LiveOrderPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 0 gets the scene fragment and position 1 the product fragment, each created
            // on first request and then read from the cache; the lookup after put returns the
            // freshly stored fragment.
            switch (position) {
                case 0:
                    Fragment livingFragment = fragmentCache.get(position, null);
                    if (livingFragment == null) fragmentCache.put(position, UserLiveOrderSceneFragment.newInstance());
                    return fragmentCache.get(position);
                case 1:
                    Fragment livingProductFragment = fragmentCache.get(position, null);
                    if (livingProductFragment == null) fragmentCache.put(position, UserLiveOrderProductFragment.newInstance());
                    return fragmentCache.get(position);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_order;
    }

    @Override
    public void initView() {
        super.initView();
        findView(R.id.tv_header_title, TextView.class).setText("直播预约");
        findView(R.id.iv_header_left, ImageView.class).setOnClickListener(this);
        vp_live_order = findView(R.id.vp_live_order, ViewPager.class);

        // The adapter is set before setupWithViewPager so the TabLayout finds the pager's pages
        // and their getPageTitle labels when it builds its tabs.
        vp_live_order.setAdapter(fragmentPagerAdapter = new LiveOrderPagerAdapter(getSupportFragmentManager()));
        findView(R.id.tab_live_order, TabLayout.class).setupWithViewPager(vp_live_order);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_header_left) {
            ActivityStack.getInstance().finishActivity(this);
        }
    }


    @Override
    public String getPageTitle() {
        return "直播预约页面";
    }
}

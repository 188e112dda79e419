/*
 * Shows the user's favourites on two pager tabs, collected products and a wish list, and drives
 * the header controls that switch the wish list between normal and edit mode. beforeInitView reads
 * the launch parameters that initView then uses to pick the starting tab and to build the
 * wish-list page. The pager adapter records the wish-list fragment and registers onDataChanged on
 * it, so that page reports whether it has rows. The header edit icon and "完成" text are shown only
 * while the wish tab is selected and has data (operationShow), and which of the two is visible
 * follows mMode.
 */
package com.veldelor.goods.ui.activity.collect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.WishListParamBean;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;
import com.zxing.R;

public class ProductCollectActivity extends LoadDataBaseActivity implements TabLayout.OnTabSelectedListener, WishListFragment.OnDataChangeListener {
    /**
     * Index order matches TAB_COLLECT and TAB_WISH, and the adapter's page count is this array's
     * length.
     */
    private final String[] titles = {"收藏好物", "心愿清单"};
    public static final int TAB_COLLECT = 0;
    public static final int TAB_WISH = 1;

    /**
     * These mode values are passed straight to WishListFragment.setMode, so they must stay in step
     * with what that fragment expects.
     */
    private static final int MODE_NORMAL = 0;
    private static final int MODE_EDIT = 1;
    private int mMode = MODE_NORMAL;

    private CollectPagerAdapter collectViewAdapter;
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView iv_header_right;
    private TextView tv_header_right;
    /**
     * Last value reported by the wish list, and tab switches only touch the header controls while
     * it is true.
     */
    private boolean hasWishData;
    /**
     * True only while the wish tab is selected and it has data, and setOperation hides both header
     * controls whenever it is false.
     */
    private boolean operationShow = false;
    private int defaultType = TAB_COLLECT;
    private boolean isManagerWishList;
    private WishListParamBean wishListParam;
    /**
     * Set by the adapter when the wish page is created or restored, and stays null until then, so
     * header taps before that do nothing.
     */
    private WishListFragment wishListFragment;

    @Override
    public int getLayoutId() {
        return 2131558547;
    }

    @Override
    public void beforeInitView() {
        // Without parameters, defaultType stays TAB_COLLECT. A missing "type" reads as 0, and an
        // out-of-range value such as 5 is clamped back to TAB_COLLECT. wishListParam may be null,
        // and it is handed unchanged to the wish-list fragment.
        if (getParam() != null) {
            defaultType = getParam().getInt("type");
            isManagerWishList = getParam().getBoolean("managerWishList", false);
            wishListParam = (WishListParamBean) getParam().getSerializable("wishListParam");
            if (defaultType < TAB_COLLECT || defaultType > TAB_WISH) {
                defaultType = TAB_COLLECT;
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left.setOnClickListener(this);

        tv_header_title.setText("收藏夹");
        iv_header_right = findView(R.id.iv_header_right);
        iv_header_right.setImageResource(com.veldelor.goods.R.drawable.ic_goods_item_edit);
        iv_header_right.setOnClickListener(this);

        tv_header_right = findView(R.id.tv_header_right);
        tv_header_right.setText("完成");
        tv_header_right.setTextSize(14);
        tv_header_right.setTextColor(0xffe0b76e);
        tv_header_right.getPaint().setFakeBoldText(true);
        tv_header_right.setOnClickListener(this);

        tabLayout = findView(R.id.tab_layout);
        viewPager = findView(R.id.vp_context);
        // With only two pages, a limit of 3 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(collectViewAdapter = new CollectPagerAdapter(getSupportFragmentManager()));
        // Opens on the tab chosen in beforeInitView before the tab bar is bound to the pager.
        viewPager.setCurrentItem(defaultType);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The back icon closes this screen through AppManager. The edit icon enters edit mode and
        // "完成" returns to normal mode. Both mode switches update the fragment and then the header
        // controls.
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.iv_header_right:
                if (wishListFragment != null) {
                    mMode = MODE_EDIT;
                    wishListFragment.setMode(MODE_EDIT);
                    setOperation();
                }
                break;
            case R.id.tv_header_right:
                if (wishListFragment != null) {
                    mMode = MODE_NORMAL;
                    wishListFragment.setMode(MODE_NORMAL);
                    setOperation();
                }
                break;

        }
        // Runs for every click, including ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Cases: operationShow false hides both controls. True in normal mode shows only the edit
     * icon. True in edit mode shows only "完成".
     */
    private void setOperation() {
        if (!operationShow) {
            iv_header_right.setVisibility(View.GONE);
            tv_header_right.setVisibility(View.GONE);
        } else {
            iv_header_right.setVisibility(mMode == MODE_NORMAL ? View.VISIBLE : View.GONE);
            tv_header_right.setVisibility(mMode != MODE_NORMAL ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDataChanged(boolean hasData) {
        hasWishData = hasData;
        if (!hasData) {
            iv_header_right.setVisibility(View.GONE);
            tv_header_right.setVisibility(View.GONE);
            mMode = MODE_NORMAL;
            if (wishListFragment != null) {
                wishListFragment.setMode(MODE_NORMAL);
            }
        } else {
            if (viewPager.getCurrentItem() == TAB_WISH) {
                operationShow = true;
                setOperation();
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Ignored until the header is bound and the wish list has reported data. Selecting the
        // wish tab turns the controls on and any other tab turns them off. mMode is kept, so
        // returning to the wish tab while editing shows "完成" again.
        if (iv_header_right != null && hasWishData) {
            operationShow = tab.getPosition() == TAB_WISH;
            setOperation();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private class CollectPagerAdapter extends FragmentPagerAdapter {

        public CollectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == TAB_COLLECT) {
                return ProductCollectFragment.newInstance();
            } else if (position == TAB_WISH) {
                wishListFragment = WishListFragment.newInstance(isManagerWishList, wishListParam);
                wishListFragment.setOnDataChangeListener(ProductCollectActivity.this::onDataChanged);
                return wishListFragment;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == TAB_WISH) {
                wishListFragment = (WishListFragment) item;
                wishListFragment.setOnDataChangeListener(ProductCollectActivity.this::onDataChanged);
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}

/*
 * Lets the user pick a clothing type under a given category, with each type shown as a vertical
 * tab that has its own child-selection page. The category id from the intent is sent to
 * CategoryApi, and the reply list replaces clothingTypes. CategoryPagerAdapter reads that field
 * directly for its count, tab titles and fragments, so notifying the adapter is what makes the new
 * tabs appear. In initView the ViewPager is linked to VerticalTabLayout, so the tabs follow the
 * adapter. Picking an item happens inside CategoryChildSelectFragment; this page handles only the
 * back arrow itself.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.veldelor.goods.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.fragment.CategoryChildSelectFragment;
import com.veldelor.goods.ui.widget.NoScrollViewPager;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import api.CategoryApi;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class PublishSelectThirdCategoryActivity extends LoadDataBaseActivity {
    //header
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private CategoryPagerAdapter categoryViewPagerAdapter;
    private VerticalTabLayout tabLayout;
    private NoScrollViewPager viewpager;

    /**
     * Starts empty, so the adapter reports zero pages before the first load. On success the list
     * is replaced rather than appended to.
     */
    private List<ClothingTypeBean> clothingTypes = new ArrayList<>();
    /**
     * Overwritten from the "categoryId" intent extra in beforeInitView; a missing extra leaves it
     * at 0.
     */
    private int categoryId=0;

    @Override
    public void beforeInitView() {
       categoryId = getIntent().getIntExtra("categoryId", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_category;
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);

        tv_header_title.setText("选择分类");
        iv_header_left.setOnClickListener(this);

        tabLayout = findView(R.id.tabLayout, VerticalTabLayout.class);
        viewpager = findView(R.id.viewpager, NoScrollViewPager.class);
        viewpager.setAdapter(categoryViewPagerAdapter=new CategoryPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager builds the tabs from the pager's adapter, so the same
        // CategoryPagerAdapter drives both the tabs and the pages.
        tabLayout.setupWithViewPager(viewpager);
        // dp2px converts 30dp for the tab height and 22dp for the tab margin into pixels for the
        // current screen density.
        tabLayout.setTabHeight(DisplayUtil.dp2px(this,30));
        tabLayout.setTabMargin(DisplayUtil.dp2px(this,22));
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean showProcess) {
        CategoryApi.getInstance().getClothingTypes(categoryId, new HttpCallback<ResultObject>(PublishSelectThirdCategoryActivity.this) {
            @Override
            public void error(ErrorBean error) {
                makeToast(error.getMsg());
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject result) {
                // The response data is cast straight to a list of ClothingTypeBean and becomes the
                // adapter's only source of data.
                clothingTypes= (List<ClothingTypeBean>) result.getData();
                // This call has to follow the assignment, because the adapter keeps no list of its
                // own and reads clothingTypes each time it is asked.
                categoryViewPagerAdapter.notifyDataSetChanged();
                // The Runnable is posted, so it runs on the pager's message queue after this
                // callback has returned.
                viewpager.post(new Runnable() {
                    @Override
                    public void run() {
                        // Setting the offscreen limit to the number of types keeps the page for
                        // every type alive. With 5 types the limit is 5, so switching tabs does
                        // not recreate fragments.
                        viewpager.setOffscreenPageLimit(ListUtils.size(clothingTypes));
                    }
                });

                setLoadViewSuccess();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Serves the ViewPager (fragments and page titles) and VerticalTabLayout (tab title,
     * background, badge and icon through TabAdapter) from the same clothingTypes list, so tab
     * positions and page positions line up.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter implements q.rorbin.verticaltablayout.adapter.TabAdapter {

        CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public q.rorbin.verticaltablayout.widget.TabTitle getTitle(int position) {
            // Builds the tab label from the type name. It uses one text color for the selected
            // state and another for the unselected state, text size 16, padding 20, and bold text
            // when selected.
            return new q.rorbin.verticaltablayout.widget.TabTitle.Builder()
                    .setContent(clothingTypes.get(position).getName())
                    .setTextColor(0xFF333333, 0xFF999999)
                    .setTextSizeAndPadding(16, 20)
                    .setSelectedBold(true)
                    .build();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for a position that has no fragment yet. Each
            // call creates a new CategoryChildSelectFragment for the type at that position.
            return CategoryChildSelectFragment.newInstance(clothingTypes.get(position));
        }

        @Override
        public int getCount() {
            // ListUtils.size supplies the count that both the pager and the tab layout use.
            return ListUtils.size(clothingTypes);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return clothingTypes.get(position).getName();
        }

        @Override
        public int getBackground(int position) {
            // Every tab returns -1 here in place of a background resource id.
            return -1;
        }

        @Override
        public q.rorbin.verticaltablayout.widget.TabBadge getBadge(int position) {
            // No badge is supplied for any tab, and getIcon below likewise supplies no icon.
            return null;
        }

        @Override
        public q.rorbin.verticaltablayout.widget.TabIcon getIcon(int position) {
            return null;
        }
    }


}

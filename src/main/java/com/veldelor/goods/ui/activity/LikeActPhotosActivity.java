/*
 * Shows a user's liked photos and videos as three tabs: all, videos and photos. Each tab holds a
 * LikeActPhotosFragment for the user id passed in. The starting tab comes from a launch parameter.
 * Fragments report back through onLoadOk, which can replace the header title.
 */
package com.veldelor.goods.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.ui.fragment.LikeActPhotosFragment;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;

public class LikeActPhotosActivity extends BaseActivity
        implements LikeActPhotosFragment.OnLoadOkListener {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PHOTO = 2;

    /**
     * The order of these titles defines the tab positions 0 to 2 that the TYPE_ constants name.
     */
    private String[] titles = new String[]{"全部", "视频", "照片"};
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private LikePhotoPagerAdapter likePhotoAdapter;
    private LikeActPhotosFragment allFragment = null;
    private LikeActPhotosFragment videosFragment = null;
    private LikeActPhotosFragment photosFragment = null;

    private long userId = 0;
    private int type;
    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            userId = getParam().getLong("userId");
            type =getParam().getInt("type");
            // Clamps the requested tab into range, so 5 becomes 2 and -1 becomes 0; without
            // parameters the first tab is used.
            if(type>=titles.length){
                type = titles.length-1;
            }
            if(type<0){
                type = 0;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_like_act_photos;
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left);
        tv_header_title = findView(R.id.tv_header_title);
        tv_header_title.setText(R.string.title_like_photos);
        iv_header_left.setOnClickListener(this);

        tabLayout = findView(R.id.tabLayout);
        viewPager = findView(R.id.viewPager);
        // The tab layout is linked before the adapter is set and gets its labels from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        likePhotoAdapter = new LikePhotoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(likePhotoAdapter);
        // A limit equal to the tab count keeps all three fragments alive once created, so
        // switching tabs does not reload them.
        viewPager.setOffscreenPageLimit(titles.length);
        // Must follow setAdapter so the clamped start tab exists.
        viewPager.setCurrentItem(type);
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left://返回
                AppManager.getInstance().finishActivity(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onLoadOk(String title) {
        // Empty titles are ignored, and any fragment that finishes loading can overwrite the title
        // the previous one set.
        if (TextUtils.isEmpty(title)) return;
        tv_header_title.setText(title);
    }

    class LikePhotoPagerAdapter extends FragmentPagerAdapter {

        public LikePhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is created once and cached in a field, and the activity registers as
            // its load listener. Positions outside 0 to 2 would return null, but getCount limits
            // positions to 0, 1 and 2.
            Fragment fragment = null;
            switch (position) {
                case TYPE_ALL:
                    if (allFragment == null) {
                        allFragment = LikeActPhotosFragment.newInstance(TYPE_ALL, userId);
                        allFragment.setOnLoadListener(LikeActPhotosActivity.this);
                    }
                    fragment = allFragment;
                    break;
                case TYPE_VIDEO:
                    // 视频页传给 fragment 的类型参数为 2
                    if (videosFragment == null) {
                        // The fragment type codes differ from this activity's constants, which
                        // only index tabs: position 1 passes 2 and position 2 passes 1.
                        videosFragment = LikeActPhotosFragment.newInstance(2, userId);
                        videosFragment.setOnLoadListener(LikeActPhotosActivity.this);
                    }
                    fragment = videosFragment;
                    break;
                case TYPE_PHOTO:
                    // 照片页传给 fragment 的类型参数为 1
                    if (photosFragment == null) {
                        photosFragment = LikeActPhotosFragment.newInstance(1, userId);
                        photosFragment.setOnLoadListener(LikeActPhotosActivity.this);
                    }
                    fragment = photosFragment;
                    break;
            }
            return fragment;
        }
    }
}

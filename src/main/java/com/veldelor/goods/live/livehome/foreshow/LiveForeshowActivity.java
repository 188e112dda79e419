/*
 * Hosts the live list screen: it reads an optional sceneId, sets up a header with a back icon and
 * a "我的预约" link, places a LiveForeshowFragment in the container and logs a page view. Header
 * clicks either close the activity or open the bookings screen behind a login check.
 */
package com.veldelor.goods.live.livehome.foreshow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.activity.UserLiveOrderActivity;

/**
 * 直播列表
 */
public class LiveForeshowActivity extends LoadDataBaseActivity {
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView tv_header_right;
    private LiveForeshowFragment liveForeshowFragment;
    private long sceneId;

    @Override
    public void beforeInitView() {
        // sceneId stays 0 when there are no params or the key is absent.
        if (null != getParam()) {
            sceneId = getParam().getLong("sceneId", 0L);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_foreshow;
    }

    @Override
    public String getPageTitle() {
        return "直播列表";
    }

    @Override
    public void initView() {
        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        tv_header_title = (TextView) findView(R.id.tv_header_title);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText("只二直播");
        tv_header_right = (TextView) findView(R.id.tv_header_right);
        tv_header_right.setOnClickListener(this);
        tv_header_right.setText("我的预约");
        tv_header_right.setTextSize(14);
        tv_header_right.setTextColor(0xFF999999);
        tv_header_right.getPaint().setFakeBoldText(true);
        tv_header_right.setVisibility(View.VISIBLE);

        liveForeshowFragment = LiveForeshowFragment.newInstance();
        // Set before the commit because commitNowAllowingStateLoss attaches the fragment
        // synchronously, before this method returns.
        liveForeshowFragment.layoutOffsetTop = 1;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_forseshow_container, liveForeshowFragment)
                .commitNowAllowingStateLoss();

        AnalyticsTracker.trackLiveListPv();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_header_left) {
            ActivityStack.getInstance().finishActivity(this);
        } else if (view.getId() == R.id.tv_header_right) {
            gotoActivityCheckLogin(UserLiveOrderActivity.class);
            AnalyticsTracker.track("MyBookClick");
        }
    }
}

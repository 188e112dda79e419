/*
 * Hosts a single SearchFilterCommonFragment, created with the "1011" source argument, under a
 * header with a back arrow and a fixed title. The fragment does its own loading, so loadData here
 * does nothing even though isLoadData returns true.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.ui.fragment.SearchFilterCommonFragment;

public class LimitPromotionViewCartMoreActivity extends LoadDataBaseActivity {
    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_limit_promotion_view_cart_more;
    }

    @Override
    public String getPageTitle() {
        return "近期加购浏览";
    }

    @Override
    public void initView() {
        super.initView();
        ImageView iv_header_left = findView(R.id.iv_header_left);
        iv_header_left.setOnClickListener(this);

        TextView tv_header_title = findView(R.id.tv_header_title);
        tv_header_title.setText("近期加购浏览");

        SearchFilterCommonFragment fragment = SearchFilterCommonFragment.newInstance("1011", "", null, false);
        // replace leaves this fragment as the container's only child. The commit runs
        // asynchronously and tolerates a saved instance state.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_filter_fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void loadData(boolean isLoadMore) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The back arrow closes the screen through AppManager, and every click is then reported to
        // SensorsData.
        final int id = v.getId();
        if (id == R.id.iv_header_left) {
            AppManager.getInstance().finishActivity(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/*
 * Shows a titled product list page built around a SearchFilterCommonFragment. The fragment is
 * created with an empty key and no search parameters. The title comes from the launch parameters
 * in beforeInitView and goes into the header in initView. The back arrow closes the page through
 * AppManager.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.ui.fragment.SearchFilterCommonFragment;

public class CommonProductTabsActivity extends BaseSlideActivity{
    private String title;
    private String grade;
    private boolean needFilter = true;

    private TextView tv_header_title;
    private ImageView iv_header_left;
    private SearchFilterCommonFragment buyProductListCommonFragment;

    @Override
    public int getLayoutId() {
        return 2131558453;
    }

    @Override
    public void beforeInitView() {
        // getParam is called once per key. With no parameters, title stays null and needFilter
        // keeps its default of true.
        if (getParam() != null){
            title = getParam().getString("title", "");
            grade = getParam().getString("grade", "");
            needFilter = getParam().getBoolean("needFilter", true);
        }
    }

    @Override
    public void initView() {
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);

        tv_header_title.setText(title);
        iv_header_left.setOnClickListener(this);

        buyProductListCommonFragment = SearchFilterCommonFragment.newInstance("1009", "", 3, null);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, buyProductListCommonFragment).commitAllowingStateLoss();
        // The transaction is queued rather than run at once, so this field is set before the
        // fragment's lifecycle callbacks start.
        buyProductListCommonFragment.votePlace = "15-0";
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back arrow has an action. Any other click is still passed to the tracker
            // below.
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}

/*
 * Shows a product search result page that hosts a SearchFilterCommonFragment for the listing. The
 * key and title come from the launch parameters in beforeInitView. initView reads both, puts the
 * title in the header, and builds the fragment from the key plus a SearchParamsBean parsed from
 * the same parameters. The back arrow closes the page through AppManager.
 */
package com.veldelor.goods.ui.activity;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.SearchParamsBean;
import com.veldelor.goods.ui.fragment.SearchFilterCommonFragment;

/**
 * 功  能：商品搜索结果页面
 */
public class CommonProductSearchActivity extends BaseActivity{
    private String title;
    private String key;
    private TextView tv_header_title;
    private ImageView iv_header_left;
    private SearchFilterCommonFragment filterCommonFragment;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        BaseBundle param = getParam();
        // With no parameters, key and title stay null, so the header shows no text and
        // getPageTitle gives just the prefix.
        if (param != null){
            key = param.getString("key", "");
            title = param.getString("title", "");
        }
    }

    @Override
    public int getLayoutId() {
        return 2131558452;
    }

    @Override
    public String getPageTitle() {
        // A title of "A" gives "盘货链接-A". A null or empty title gives the prefix alone, with no
        // dash.
        return "盘货链接" + (TextUtils.isEmpty(title) ? "": "-" +title);
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_title.setText(title);
        iv_header_left.setOnClickListener(this);

        SearchParamsBean searchParam = SearchParamsBean.getSearchParam(getParam());
        filterCommonFragment = SearchFilterCommonFragment.newInstance("1008", key, 2, searchParam);
        // These fields are set before the transaction is committed, so the fragment carries them
        // when it is attached.
        filterCommonFragment.layoutType = 1;
        filterCommonFragment.trackEventName = "PpathProdClick";
        filterCommonFragment.votePlace = "4-0";
        // commitAllowingStateLoss lets the commit go through even after the activity state was
        // saved, at the cost of losing this change if that state is restored.
        getSupportFragmentManager().beginTransaction().replace(2131362164, filterCommonFragment).commitAllowingStateLoss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
        }
        // Tracking runs after every click, whichever view it came from.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}

/*
 * Hosts the category-selection fragment under a header whose title and back button are set in
 * initView, and passes the fragment an entrance label. The label comes from the "entrance" extra,
 * then the static en, then a fixed fallback. The screen listens on EventBus and closes every
 * tracked instance of itself once a CategorySelectedEvent arrives.
 */
package com.veldelor.goods.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.ui.fragment.SellSelectCategoryFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CategorySelectedEvent;

/**
 * 描述：选择品类
 */
public class SellSelectCategoryActivity extends BaseActivity {
    /**
     * Static fallback that other code can set before launching this screen. It is read only when
     * the extra is missing or empty, and it is not cleared, so it also applies to later launches
     * that lack the extra.
     */
    public static String en;

    private ImageView iv_header_left;
    private TextView tv_header_title;

    private SellSelectCategoryFragment selectCategoryFragment;
    private String entrance;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            entrance = getParam().getString("entrance");
        }
        // TextUtils.isEmpty treats null and "" alike, so an empty extra also falls through to the
        // next source.
        if (TextUtils.isEmpty(entrance)) {
            entrance = en;
        }
        if (TextUtils.isEmpty(entrance)) {
            entrance = "路由跳转";
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_category;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();

        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        tv_header_title = (TextView) findView(R.id.tv_header_title);

        iv_header_left.setOnClickListener(this);
        tv_header_title.setText("卖闲置");
        tv_header_title.setOnClickListener(this);


        // replace leaves one fragment in the container. commitAllowingStateLoss still commits
        // after state has been saved, but the change may be lost if the screen is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, selectCategoryFragment = SellSelectCategoryFragment.newInstance(entrance)).commitAllowingStateLoss();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back icon does anything here; a title click reaches only the tracking call.
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(SellSelectCategoryActivity.this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(CategorySelectedEvent categorySelectedEvent) {
        // Finishes every SellSelectCategoryActivity that AppManager tracks, not just this one, so
        // stacked copies close together once a category is chosen.
        AppManager.getInstance().finishActivitiesOfClass(SellSelectCategoryActivity.class);
    }

}

/*
 * Loads a PackSellAuthResultBean for the procId given in the launch params and pages through one
 * PackOffSellAuthResultFragment per proc id in it, with a "current / total" counter. The pager
 * adapter counts getProcIds() and reports no pages until the result arrives; setValue then
 * notifies it and jumps to getCurIndex without animation. The page at the current index gets
 * procId itself and, when the result has a detail, the loaded result too; every other page gets
 * the id at its position and no result.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.PackSellAuthResultBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.fragment.PackOffSellAuthResultFragment;
import com.veldelor.goods.util.ListUtils;

import api.FeedbackApi;

public class PackOffSellAuthResultActivity extends LoadDataBaseActivity implements ViewPager.OnPageChangeListener {
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private ViewPager viewPager;
    private TextView tv_cur_num, tv_cur_total;
    private ProductPagerAdapter pagerAdapter;
    private PackSellAuthResultBean authResult;
    /**
     * Id of the result to load; 0 when the caller passes none.
     */
    private long procId;

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            procId = getParam().getLong("procId", 0);
        }
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_title.setText(com.veldelor.goods.R.string.pack_off_sell_auth_result_title);

        viewPager = findView(R.id.view_pager, ViewPager.class);
        tv_cur_num = findView(R.id.tv_cur_num, TextView.class);
        tv_cur_total = findView(R.id.tv_cur_total, TextView.class);
        // The adapter reports zero pages until loadData stores authResult.
        viewPager.setAdapter(pagerAdapter = new ProductPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        iv_header_left.setOnClickListener(this);
    }

    @Override
    public void loadData(boolean isRefresh) {
        // isRefresh is not used, so each call fetches the whole result again.
        FeedbackApi.getInstance().getAuthResult(procId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                makeToast(error.getMsg());
                hideProcessDialog();
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject resultObject) {
                hideProcessDialog();
                authResult = (PackSellAuthResultBean) resultObject.getData();
                // A null result or one with no proc ids shows the empty state.
                if (authResult == null || ListUtils.size(authResult.getProcIds()) <= 0) {
                    setLoadViewEmpty();
                } else {
                    setValue();
                    setLoadViewSuccess();
                }
            }
        });
    }

    private void setValue() {
        // Notifying first lets the pager see the new page count before the current item is set.
        pagerAdapter.notifyDataSetChanged();
        // A limit equal to the total keeps all pages alive, so swiping back does not rebuild the
        // fragments.
        viewPager.setOffscreenPageLimit(authResult.getTotal());
        int currIndex = authResult.getCurIndex();
        viewPager.setCurrentItem(currIndex, false);
        setIndicate(currIndex, authResult.getTotal());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Before a result is loaded the total shows as 0.
        setIndicate(position, authResult != null ? authResult.getTotal() : 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setIndicate(int current, int total) {
        // Position is zero-based: current 0 with total 5 shows "1" and " / 5".
        tv_cur_num.setText((current + 1) + "");
        tv_cur_total.setText(" / " + total);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_header_left) {
            AppManager.getInstance().finishActivity(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return 2131558503;
    }

    private class ProductPagerAdapter extends FragmentPagerAdapter {

        ProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Without a detail, no page receives the loaded result, only its id.
            PackSellAuthResultBean.Product detail = authResult.getDetail();
            if (detail == null) {
                return PackOffSellAuthResultFragment.newInstance(position == authResult.getCurIndex() ? procId : authResult.getIdOfIndex(position), null);
            }
            return PackOffSellAuthResultFragment.newInstance(position == authResult.getCurIndex() ? procId : authResult.getIdOfIndex(position), authResult.getCurIndex() == position ? authResult : null);
        }

        @Override
        public int getCount() {
            // One page per proc id, or none while authResult is null.
            return authResult != null ? ListUtils.size(authResult.getProcIds()) : 0;
        }
    }
}

/*
 * Shows the tracking history for one item, picked by the id and type launch extras. initView
 * creates the ViewModel and its error and exception observers before loadData observes
 * getLogistics. Each delivered LogisticsBean joins its log and direct log into the list, shows the
 * courier row when a tracking number exists, and is kept so the copy button can reach the number.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.LogisticsBean;
import com.veldelor.goods.mvvm.viewmodel.VGoodsReturnedViewModel;
import com.veldelor.goods.ui.adapter.LogisticsInfoListAdapter;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.ToastUtils;

public class CommonLogisticsInfoActivity extends LoadDataBaseActivity {
    private long id;
    private int type;
    /**
     * Latest result from getLogistics; null until one arrives, and tv_copy does nothing while it
     * is null.
     */
    private LogisticsBean logistics;
    private VGoodsReturnedViewModel mVGoodsReturnedViewModel;

    private ImageView iv_header_left;
    private TextView tv_header_title;

    private ListView list_logistics;
    private LogisticsInfoListAdapter adapter;
    private LinearLayout rl_express;
    private TextView tv_express_company;
    private TextView tv_express_no;
    private TextView tv_copy;

    /**
     * Must run before loadData, which uses mVGoodsReturnedViewModel. An error message hides the
     * dialog but only shows a toast for code 1002; an exception shows the fail view.
     */
    private void initViewModel() {
        mVGoodsReturnedViewModel = new ViewModelProvider(this)
                .get(VGoodsReturnedViewModel.class);
        mVGoodsReturnedViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(ErrorMessage value) {
                hideProcessDialog();
                if (value.getCode() == 1002) {
                    ToastUtils.showCenterToastText(value.getMsg());
                }
            }
        });
        mVGoodsReturnedViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception value) {
                hideProcessDialog();
                setLoadViewFail();
            }
        });
    }

    @Override
    public void beforeInitView() {
        Bundle bundle = getParam();
        if (bundle != null) {
            // Missing extras leave id and type at 0.
            id = bundle.getLong("id");
            type = bundle.getInt("type");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_logistics_info;
    }

    @Override
    public void initView() {
        super.initView();
        initViewModel();
        setEmptyText(getString(R.string.logitstics_not_found));
        iv_header_left = findView(R.id.iv_left, ImageView.class);
        tv_header_title = findView(R.id.tv_center, TextView.class);
        tv_header_title.setText(R.string.logitstics_info);
        iv_header_left.setOnClickListener(this);

        list_logistics = findView(R.id.list_logistics, ListView.class);
        list_logistics.setAdapter(adapter = new LogisticsInfoListAdapter(list_logistics));
        rl_express = findView(R.id.ll_express, LinearLayout.class);
        tv_express_company = findView(R.id.tv_express_company, TextView.class);
        tv_express_no = findView(R.id.tv_express_no, TextView.class);
        tv_copy = findView(R.id.tv_copy, TextView.class);
        tv_copy.setOnClickListener(this);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isRefresh) {

        // Both values go as strings, e.g. id 57 and type 2 become "57" and "2".
        mVGoodsReturnedViewModel.getLogistics(id + "", type + "")
                .observe(this, new Observer<LogisticsBean>() {
                    @Override
                    public void onChanged(LogisticsBean product) {
                        logistics = product;
                        if (logistics != null) {
                            List<LogisticsBean.LogBean> list = new ArrayList<>();
                            // Entries from getLog come first, then getDirectLog entries when
                            // present, e.g. 3 plus 2 gives 5 rows in that order.
                            list.addAll(logistics.getLog());
                            if (!ListUtils.isEmpty(logistics.getDirectLog())) {
                                list.addAll(logistics.getDirectLog());
                            }
                            adapter.setItems(list);
                            // The courier row is only ever made visible here; a later result
                            // without a number leaves it showing.
                            if (!TextUtils.isEmpty(logistics.getNo())) {
                                rl_express.setVisibility(View.VISIBLE);
                                tv_express_company.setText(logistics.getName() + ":");
                                tv_express_no.setText(logistics.getNo());
                            }
                        }

                        // The choice rests on the adapter's count, so a null result or two empty
                        // logs both give the not-found empty view.
                        if (adapter.getCount() <= 0) {
                            setLoadViewEmpty();
                        } else {
                            setLoadViewSuccess();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_copy:
                if (logistics != null) {
                    AndroidUtil.copyToClipboard(getApplicationContext(), logistics.getNo());
                }
                break;
        }
    }
}

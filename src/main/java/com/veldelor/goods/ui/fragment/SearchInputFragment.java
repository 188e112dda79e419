package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.api.ProductApi;
import com.veldelor.goods.bean.SearchHotKeyBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.SearchProductActivity;

public class SearchInputFragment extends BaseFragment {
    private TextView hintText;

    public static SearchInputFragment newInstance() {

        Bundle args = new Bundle();

        SearchInputFragment fragment = new SearchInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_input_layout;
    }

    @Override
    public void initView() {
        hintText = findView(R.id.tv_search_hint, TextView.class);
        hintText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_hint:

                gotoActivity(SearchProductActivity.class);
                // Passing 0 for both animations switches off the activity transition, so the
                // search screen appears without a visible slide.
                getActivity().overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public void loadData(boolean loadMore) {
        ProductApi.getInstance().getSearchHotKey(new HttpCallback(this) {
            @Override
            public void onError(ErrorBean errorBean) {

            }

            @Override
            public void onSuccess(Object result) {
                handleResult(((ResultObject) result));
            }

            public void handleResult(ResultObject result) {
                SearchHotKeyBean hotKey = (SearchHotKeyBean) result.getData();
                // The response can arrive after the view is gone or carry no data, so both checks
                // are needed before the hint is set.
                if (hintText != null && hotKey != null) {
                    hintText.setHint(hotKey.getDefaultKeyStr());
                }
            }
        });
    }
}

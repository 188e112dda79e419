/*
 * Fetches recommended search words through WishApi.wishRecommendWords and shows them as tags in
 * the hot-key section. A tapped tag is passed to the OnSearchListener that the host activity sets.
 * The host's search EditText is handed in through newInstance and cleared when the words arrive.
 * Errors are ignored, so the section then stays as the layout left it.
 */
package com.veldelor.goods.ui.activity.wishlist;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import api.WishApi;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.SearchHotKeyBean;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;
import com.veldelor.goods.ui.fragment.LoadDataBaseFragment;
import com.veldelor.goods.ui.widget.tagView.SearchHotKeyTagView;
import com.veldelor.goods.util.ListUtils;

/**
 * 心愿搜索
 */
public class WishSearchRecommendFragment extends LoadDataBaseFragment {

    private LinearLayout ll_search_hot_key;
    private SearchHotKeyTagView tag_search_hotkey;

    private SearchHotKeyBean hotKeyBean;
    private OnSearchListener onSearchListener;
    private EditText et_search;

    public interface OnSearchListener {
        /**
         * From this fragment the second argument is always false, because tag clicks pass false.
         */
        void onSearch(SearchHotKeyBean.SearchKey searchKey, boolean isFromRecommendAndTopRank);
    }

    public static WishSearchRecommendFragment newInstance(EditText et_search) {
        Bundle args = new Bundle();
        WishSearchRecommendFragment fragment = new WishSearchRecommendFragment();
        fragment.setArguments(args);
        // The EditText is kept only in this field, not in the arguments, so a recreated fragment
        // has it as null; the null check in onSuccess covers that case.
        fragment.et_search = et_search;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wish_search_recommend;
    }

    @Override
    public void initView() {
        super.initView();

        ll_search_hot_key = (LinearLayout) findView(R.id.ll_search_hot_key);

        tag_search_hotkey = (SearchHotKeyTagView) findView(R.id.tag_search_hotkey);
        // Tag taps made before a listener is set are dropped.
        tag_search_hotkey.setOnTagClickListener(key -> {
            if (onSearchListener != null) {
                onSearchListener.onSearch(key,false);
            }
        });
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isRefresh) {
        WishApi.getInstance().wishRecommendWords(
                new ResultCallback<SearchHotKeyBean>(this) {
                    @Override
                    public void onSuccess(Result<SearchHotKeyBean> httpResult) {
                        hotKeyBean = httpResult.getData();

                        // Null data leaves both the field and the section untouched.
                        if (hotKeyBean == null) return;

                        if (et_search != null) {
                            et_search.setText("");
                        }

                        // The section is made visible only when the word list has entries.
                        if (!ListUtils.isEmpty(hotKeyBean.getSearchWordList())) {
                            tag_search_hotkey.setKeys(hotKeyBean.getSearchWordList());
                            ll_search_hot_key.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Result<SearchHotKeyBean> httpResult) {

                    }
                });
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }
}

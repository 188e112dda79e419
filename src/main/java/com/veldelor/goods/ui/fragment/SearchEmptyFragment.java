/*
 * Empty search-results page. It shows a "create wish list" prompt whose tap goes to an optional
 * listener and can show a top header. When the host activity implements VisibilityListener, it
 * also passes visibility changes to it.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veldelor.goods.R;

/**
 * 暂无商品
 */
public class SearchEmptyFragment extends BaseFragment {

    private LinearLayout ll_empty_header;

    private TextView tv_created_wish;
    private OnCreateWishChecklistListener mOnCreateWishChecklistLinsener;

    private View top_head;
    private LinearLayout ll_split;
    /**
     * Read only in initView, so showEmpHeadView must be called before the view is built to take
     * effect.
     */
    private boolean isShowEmpHead = false;


    public static SearchEmptyFragment newInstance() {
        SearchEmptyFragment fragment = new SearchEmptyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_empty;
    }

    @Override
    public void initView() {
        super.initView();
        ll_empty_header = (LinearLayout) findView(R.id.ll_empty_header);
        tv_created_wish = (TextView) findView(R.id.tv_created_wish);
        top_head = findView(R.id.top_head);
        // The header is only ever turned visible here; nothing hides it again.
        if (isShowEmpHead) {
            top_head.setVisibility(View.VISIBLE);
        }
        tv_created_wish.setOnClickListener(this);
        ll_split = (LinearLayout) findView(R.id.ll_split);
        ll_split.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap is ignored.
        if (v.getId() == R.id.tv_created_wish && mOnCreateWishChecklistLinsener != null) {
            mOnCreateWishChecklistLinsener.onCreateWishChecklistL();
        }
    }
    @Override
    protected boolean isLoadData() {
        return false;
    }

    public void setOnCreateWishChecklistLinsener(OnCreateWishChecklistListener linsener) {
        mOnCreateWishChecklistLinsener = linsener;
    }
    /**
     * Only sets the flag; a view that is already built is not changed.
     */
    public void showEmpHeadView() {
        isShowEmpHead = true;
    }

    //是否在可见状态
    public void setCurrentIsVisible(boolean visible){
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof VisibilityListener){
            ((VisibilityListener) fragmentActivity).onVisibilityChanged(visible);
        }
    }

    /** Told when the user taps "create wish list" on the empty page. */
    public interface OnCreateWishChecklistListener {
        void onCreateWishChecklistL();
    }

    /**
     * Implemented by the host activity to hear visibility changes from setCurrentIsVisible.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }


}

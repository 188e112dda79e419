/*
 * Shows the child categories of one parent category in a three-column grid and returns the one the
 * user taps. The parent is passed to newInstance and kept in a field, and loadData copies its
 * child list into the adapter only once. On a tap, the parent's title example, description example
 * and image list are copied onto the chosen child, which is then set as the activity's RESULT_OK
 * extra "category", and the host activity is finished.
 */
package com.veldelor.goods.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.ui.adapter.CategoryChildRecycleAdapter;
import com.veldelor.goods.util.DisplayUtil;

public class CategoryChildSelectFragment extends LazyLoadDataFragment {
    /**
     * Becomes true after the first successful loadData; hasData returns it so the lazy-load base
     * can see that the grid is already filled.
     */
    private boolean isDisplay = false;
    private RecyclerView recyclerView;
    private CategoryChildRecycleAdapter recycleAdapter;
    private ClothingTypeBean categoryTab;

    public static CategoryChildSelectFragment newInstance(ClothingTypeBean categoryTab) {

        Bundle args = new Bundle();
        CategoryChildSelectFragment fragment = new CategoryChildSelectFragment();
        fragment.setArguments(args);
        // categoryTab is stored only in this field; the empty arguments bundle does not carry it.
        fragment.categoryTab = categoryTab;
        return fragment;
    }

    @Override
    protected int getDelayTime() {
        return 150;
    }

    @Override
    protected boolean hasData() {
        return isDisplay;
    }

    @Override
    public int getLayoutId() {
        return R.layout.child_category_select_recycleview_fgm;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = findView(R.id.recycle_view, RecyclerView.class);
        recycleAdapter = new CategoryChildRecycleAdapter(getContext());
        recyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(new CategoryChildRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ClothingTypeBean category) {
                Activity activity = getActivity();
                // The tap is ignored when the fragment is no longer attached to an activity.
                if(activity != null) {
                    category.setTitleExample(categoryTab.getTitleExample());
                    category.setDescExample(categoryTab.getDescExample());
                    category.setImageList(categoryTab.getImageList());
                    Intent intent = new Intent();
                    intent.putExtra("category", category);
                    activity.setResult(Activity.RESULT_OK, intent);
                    AppManager.getInstance().finishActivity(activity);
                }
            }
        });
        setLayoutManager();
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Loads only once, and only if a parent category was supplied; later calls leave the
        // adapter as it is.
        if(categoryTab != null && !isDisplay){
            isDisplay = true;
            recycleAdapter.setData(categoryTab.getChildList());
        }
    }

    private void setLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // Each item gets 5dp on its left and right and 9dp above and below, so neighbouring items
        // are 10dp apart across and 18dp apart down.
        int leftRightSpacing = DisplayUtil.dp2px(getContext(), 5);
        int upDownSpacing = DisplayUtil.dp2px(getContext(), 9);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(leftRightSpacing, upDownSpacing));
    }

    class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int horizontalSpacing;
        private int verticalSpacing;

        ItemSpacingDecoration(int leftRight, int upDown) {
            verticalSpacing = upDown;
            horizontalSpacing = leftRight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = outRect.left = horizontalSpacing; //左右间距设置
            outRect.top = outRect.bottom = verticalSpacing; //上下间距设置
        }
    }
}

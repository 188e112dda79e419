/*
 * Shows a sliding panel for choosing brands in a filter. The tabs, the current selection and a
 * category id arrive as launch parameters. loadData passes the tabs and selection to a
 * FilterBrandChooseFragment in fl_brand_fragment_container. The OK button returns the fragment's
 * selection, with the category id, as the activity result. The close icon, the backdrop view and
 * back only slide the panel out through PanelSlideUtil and set no result. brandChooseFragment is
 * null until loadData creates it and again after onDestroy, so every use of it checks for null
 * first.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.ui.fragment.FilterBrandChooseFragment;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PanelSlideUtil;

import java.io.Serializable;
import java.util.List;

public class FilterBrandChooseActivity extends LoadDataBaseActivity {

    private List<FilterTabBean> allTabs;
    private List<FilterTabBean> selectBrandConditions;

    private String categoryId;

    private View ll_content;
    private FilterBrandChooseFragment brandChooseFragment;

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            // Both lists are read back as Serializable with unchecked casts. With no params, all
            // three fields stay null, and a null allTabs leads loadData to the empty state.
            selectBrandConditions = (List<FilterTabBean>) getParam().getSerializable("selectTabs");
            categoryId = getParam().getString("categoryId", "");
            allTabs = (List<FilterTabBean>) getParam().getSerializable("tabs");
        }
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return 2131558463;
    }

    @Override
    public void initView() {
        super.initView();
        ll_content = findView(R.id.ll_content);
        findView(R.id.iv_close, ImageView.class).setOnClickListener(this);
        findView(R.id.view_close, View.class).setOnClickListener(this);
        findView(R.id.tv_clear, TextView.class).setOnClickListener(this);
        findView(R.id.tv_ok, TextView.class).setOnClickListener(this);
    }


    @Override
    protected boolean isCodeSetScreen() {
        return true;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isLoading) {
        // With no tabs the fragment is never created and brandChooseFragment stays null. The clear
        // button then does nothing, and OK returns selectBrandConditions unchanged.
        if (ListUtils.isEmpty(allTabs)) {
            setLoadViewEmpty();
            return;
        }
        brandChooseFragment = FilterBrandChooseFragment.newInstance(allTabs, selectBrandConditions);
        // commitAllowingStateLoss lets the replace go through even when loadData runs after state
        // is saved, but the change can then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_brand_fragment_container, brandChooseFragment)
                .commitAllowingStateLoss();

        brandChooseFragment.setUserVisibleHint(true);
        setLoadViewSuccess();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_close:
            case R.id.iv_close: {
                PanelSlideUtil.INSTANCE.slideOutPanel(ll_content, this, null);
                break;
            }
            case R.id.tv_clear: {
                // A fast repeat tap returns from onClick at once, before any selection is cleared.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (brandChooseFragment != null) {
                    brandChooseFragment.clearSelect();
                }
                break;
            }
            case R.id.tv_ok: {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Falls back to the incoming selection when no fragment exists, so the caller gets
                // back what it passed in.
                List<FilterTabBean> selectList = brandChooseFragment != null
                        ? brandChooseFragment.getSelectBrands() : selectBrandConditions;
                Intent intent = new Intent();
                intent.putExtra("categoryId", categoryId);
                // The cast picks the Serializable overload of putExtra, so the list implementation
                // must itself be serializable to travel in the result.
                intent.putExtra("selectList", (Serializable) selectList);
                setResult(RESULT_OK, intent);
                // setResult is called before finishing, so this result goes out when the activity
                // finishes.
                ActivityStack.getInstance().finishActivity(this);
                break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back does not finish at once. Like the close buttons, it slides the panel out and sets
        // no result.
        PanelSlideUtil.INSTANCE.slideOutPanel(ll_content, this, null);
    }


    @Override
    protected void onDestroy() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is removed only while it is still added. The reference is dropped before
        // the superclass teardown runs.
        if (fragmentManager != null && brandChooseFragment != null) {
            if (brandChooseFragment.isAdded()) {
                fragmentManager.beginTransaction()
                        .remove(brandChooseFragment)
                        .commitAllowingStateLoss();

            }
        }
        brandChooseFragment = null;
        super.onDestroy();
    }
}

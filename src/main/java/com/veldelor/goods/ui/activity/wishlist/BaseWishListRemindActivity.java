/*
 * Holds default values and empty hooks for wish-list reminder screens that build on
 * LoadDataBaseActivity. It also records the visibility that SearchEmptyFragment reports through
 * its VisibilityListener callback. The lifecycle overrides only pass through to the parent
 * activity.
 */
package com.veldelor.goods.ui.activity.wishlist;

import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.fragment.SearchEmptyFragment;

public class BaseWishListRemindActivity extends LoadDataBaseActivity implements SearchEmptyFragment.VisibilityListener {

    /**
     * These public getters return fixed defaults (0, empty strings and false), so a screen that
     * does not override them gets these values.
     */
    public int getSourceType(){return 0;};
    public String getWishName(){return "";};
    public String getKeyword(){return "";};
    public boolean hasFilter(){return false;};
    public String getFilterStr(){return "";};
    public boolean isEmptyNotShow(){return false;};

    private boolean createWishViewIsVisible = false;
    private boolean isBackPressedClick;
    public void showRemindDialogOtherWay() {

    }

    public void cacheBrowseProduct(long productId){

    }
    public void cacheClickProduct(long productId){

    }

    @Override
    public void initView() {
        super.initView();
    }


    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // This keeps the latest visibility reported by SearchEmptyFragment. It stays false until
        // the first callback arrives.
        this.createWishViewIsVisible = isVisible;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void finish() {
        super.finish();
    }

    private void showCreateWishDialog() {

    }
}

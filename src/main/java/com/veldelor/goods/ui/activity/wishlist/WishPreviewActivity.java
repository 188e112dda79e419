/*
 * Shows a preview of the goods matching a keyword and filter string, hosted in a
 * WishPreviewFragment, with a header button to go back or edit and a button that opens
 * CreateWishDialog to create the wish list. beforeInitView reads both parameters before initView
 * builds the fragment from them, so that order is required.
 */
package com.veldelor.goods.ui.activity.wishlist;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.ui.activity.BaseActivity;

public class WishPreviewActivity extends BaseActivity {

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView tv_header_right;
    private TextView tv_created_wish;
    private View shadow_layout;

    private FrameLayout fl_product;
    private WishPreviewFragment wishPreviewFragment;
    private String keyword;
    private String filterStr;

    /**
     * A positive id switches the header edit button from closing this screen to reopening the
     * editor for that list.
     */
    private long createdWishId = 0;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            keyword = getParam().getString("keyword");
            filterStr = getParam().getString("filterStr");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wish_preview;
    }

    @Override
    public void initView() {
        super.initView();

        iv_header_left = findView(R.id.iv_header_left);
        tv_header_title = findView(R.id.tv_header_title);
        tv_header_right = findView(R.id.tv_header_right);

        tv_header_title.setText("预览");

        tv_header_right.setText("编辑");
        tv_header_right.setTextColor(0xff999999);
        tv_header_right.setTextSize(14);
        tv_header_right.getPaint().setFakeBoldText(true);
        tv_header_right.setVisibility(View.VISIBLE);

        iv_header_left.setOnClickListener(this);
        tv_header_right.setOnClickListener(this);

        tv_created_wish = findView(R.id.tv_created_wish);
        tv_created_wish.setOnClickListener(this);

        shadow_layout = findView(R.id.shadow_layout);

        fl_product = findView(R.id.fl_product);
        // Committing now attaches the fragment before initView returns; allowing state loss avoids
        // an exception if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_product,
                wishPreviewFragment = WishPreviewFragment.newInstance(keyword, filterStr)).commitNowAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_created_wish:
                AnalyticsTracker.trackObsessionsCreateConfirm();
                openCreateWishDialog();
                break;

            case R.id.tv_header_right:
                // Without a created id, editing simply closes the preview.
                if (createdWishId <= 0) {
                    ActivityStack.getInstance().finishActivity(this);
                } else {
                    // The open editor is closed first so only one WishListCreateEditActivity, now
                    // in edit mode, remains on the stack.
                    ActivityStack.getInstance().finishActivityOfClass(WishListCreateEditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("wishId", createdWishId);
                    gotoActivityWithBundle(WishListCreateEditActivity.class, bundle);
                }
                break;

            case R.id.iv_header_left:
                ActivityStack.getInstance().finishActivity(this);
                break;
        }
    }

    /**
     * 打开创建心愿单的弹窗
     */
    private void openCreateWishDialog() {
        new CreateWishDialog(this, keyword, filterStr,
                (name, id) -> {
                    // After a successful create both the editor and this preview are closed.
                    ActivityStack.getInstance().finishActivityOfClass(WishListCreateEditActivity.class);
                    ActivityStack.getInstance().finishActivity(this);
                }).show();
    }

}

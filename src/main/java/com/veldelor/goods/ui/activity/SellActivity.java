/*
 * Single host screen for every stage of the sell flow. beforeInitView reads a status code from the
 * launch params and must run before initView, which uses status, args and fragmentManager. For
 * status 0, 1 to 7, 10 and 11, initView places one matching fragment into fl_sell_status_detail,
 * and every status except 0 also passes the sellId param. The header back arrow runs
 * ActivityHelper.beforeFinish and then finishes. A fragment can take over the hardware Back key
 * through setOnBackPressListener.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.util.ActivityHelper;
import com.veldelor.goods.ui.fragment.SellAcceptPriceFragment;
import com.veldelor.goods.ui.fragment.SellAddClothingFragment;
import com.veldelor.goods.ui.fragment.SellConfirmedFragment;
import com.veldelor.goods.ui.fragment.SellDeliverDetailFragment;
import com.veldelor.goods.ui.fragment.SellDeliverFragment;
import com.veldelor.goods.ui.fragment.SellEditClothingFragment;
import com.veldelor.goods.ui.fragment.SellEditingClothingFragment;
import com.veldelor.goods.ui.fragment.SellEvaluateFragment;
import com.veldelor.goods.ui.fragment.SellLogisticsInfoFragment;

/**
 * 我要卖界面
 */
public class SellActivity extends BaseSlideActivity {

    private ImageView headerLeftIcon;
    private TextView headerTitleView;

    //声明一个FragmentManager实例fragmentManager和一个int类型的变量status和一个Bundle 变量args，status用于接收我要卖主页的状态标记值，args用于接收Bundle参数；
    private FragmentManager fragmentManager = null;
    /**
     * 0 is also what stays here when no params arrive or the key is missing, so those launches
     * open the add-clothing page.
     */
    private int status = 0;
    private Bundle args = null;

    /**
     * Kept until replaced. While it is non-null, onKeyDown sends Back to it instead of the base
     * handling.
     */
    private OnBackPressListener backPressListener;

    /**
     * 设置布局文件
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_layout;
    }

    /**
     * 交给子类重写，初始化数据等，非UI相关用于初始化
     */
    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Kept as a field because initView reads sellId, and for status 10 poi, from the same
        // bundle.
        args = getParam();
        if (args != null) {
            status = args.getInt("status");
        }
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * 初始化所有UI相关
     */
    @Override
    public void initView() {
        headerLeftIcon = findView(R.id.iv_header_left, ImageView.class);
        headerTitleView = findView(R.id.tv_header_title, TextView.class);
        headerLeftIcon.setOnClickListener(this);
        headerTitleView.setText(R.string.sell_header_title);

        FragmentTransaction transaction;
        // Example: status 3 with sellId 42 shows SellLogisticsInfoFragment.newInstance(42, 1).
        // Status 7 with the same id uses that fragment with 4 as the second argument. Codes not
        // listed, such as 8 or 9, add no fragment and leave the container empty.
        switch (status) {
            case 0:
                transaction = fragmentManager.beginTransaction();
                // Status 0 is the only case that needs no sellId, so it does not touch args.
                transaction.replace(R.id.fl_sell_status_detail, new SellAddClothingFragment()).commit();
                break;
            case 1:
                if (args != null) {
                    // A missing sellId key reads as 0 and is passed to the fragment as is.
                    long sellId = args.getLong("sellId");
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fl_sell_status_detail, SellDeliverFragment.newInstance(sellId)).commit();
                }
                break;
            case 2:
                if (args != null) {
                    long sellId = args.getLong("sellId");
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fl_sell_status_detail, SellDeliverDetailFragment.newInstance(sellId)).commit();
                }
                break;
            case 3:
                if (args != null) {
                    long sellId = args.getLong("sellId");
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fl_sell_status_detail, SellLogisticsInfoFragment.newInstance(sellId,1)).commit();
                }
                break;
            case 4:
                if (args != null) {
                    long sellId = args.getLong("sellId");
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fl_sell_status_detail, SellEvaluateFragment.newInstance(sellId)).commit();
                }
                break;
            case 5:
                if (args != null) {
                    long sellId = args.getLong("sellId");
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fl_sell_status_detail, SellAcceptPriceFragment.newInstance(sellId)).commit();
                }
                break;
            case 6:
                if (args != null) {
                    long sellId = args.getLong("sellId");
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fl_sell_status_detail, SellConfirmedFragment.newInstance(sellId)).commit();
                }
                break;
            case 7:
                if (args != null) {
                    long sellId = args.getLong("sellId");
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fl_sell_status_detail, SellLogisticsInfoFragment.newInstance(sellId,4)).commit();
                }
                break;
            case 10://编辑商品
                if (args != null) {
                    long sellId = args.getLong("sellId");
                    // Only status 10 also reads poi, and it goes to the fragment before sellId.
                    int poi = args.getInt("poi");
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fl_sell_status_detail, SellEditClothingFragment.newInstance(poi,sellId)).commit();
                }
                break;
            case 11://编辑商品
                if (args != null) {
                    long sellId = args.getLong("sellId");
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fl_sell_status_detail, SellEditingClothingFragment.newInstance(sellId)).commit();
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                // beforeFinish runs before the activity is finished, so whatever it does happens
                // while this screen is still open.
                ActivityHelper.beforeFinish(this);
                AppManager.getInstance().finishActivity(this);
                break;
        }
    }

    /**
     * 监听Back键事件，设置了监听器时交给监听器处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the Back key is intercepted, and only while a listener is set. Every other key,
            // and Back with no listener, goes to the base class.
            if (backPressListener != null) {
                backPressListener.onBackPress();
                // Returns without calling super.onKeyDown, so the listener alone decides what Back
                // does here.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnBackPressListener {
        void onBackPress();
    }

    /**
     * Passing null restores the normal Back handling. A later call replaces the earlier listener,
     * since only one is held.
     */
    public void setOnBackPressListener(OnBackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }
}

/*
 * Shows the sell reminder page and gates entry to SellListFragment on login: a logged-in user goes
 * straight on, otherwise LoginActivity_ is started for a result and a RESULT_OK return continues
 * to the list.
 */
package com.veldelor.goods.fragment;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import android.widget.Button;
import android.widget.TextView;

import com.veldelor.goods.LoginActivity_;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.UserManager;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sell_remind)
public class SellRemindFragment extends BaseFragment {
    private final String mPageName = "SellRemindFragment";
    private static final int LOGIN_REQUEST = 100;

    @ViewById
    Button nextBtn;

    @AfterViews
    void init() {

        androidx.appcompat.widget.Toolbar mToolBar = (androidx.appcompat.widget.Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) mToolBar.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.sell_remind);
    }

    @Click
    void nextBtn() {
        if (UserManager.isLogin(getActivity())) {
            next();
        } else {
            // Started from the fragment so the result is delivered to onResult here rather than
            // only to the activity.
            LoginActivity_.intent(this).startForResult(LOGIN_REQUEST);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @OnActivityResult(LOGIN_REQUEST)
    void onResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            next();
        }
    }

    void next() {
        Fragment fragment = SellListFragment_.builder().build();
        // Added to the back stack, so back from the sell list returns to this page.
        getFragmentManager().beginTransaction().replace(R.id.mFrameLayout, fragment).addToBackStack(null).commit();
    }

}

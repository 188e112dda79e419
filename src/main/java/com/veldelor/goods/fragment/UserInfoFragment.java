/*
 * Shows the signed-in account's phone number and offers two actions: opening the password change
 * page over this one, and logging out. Logging out clears the stored account, broadcasts the
 * logout event and restarts MainActivity while finishing the current activity.
 */
package com.veldelor.goods.fragment;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.widget.TextView;

import com.veldelor.goods.MainActivity;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.Event;
import com.veldelor.goods.bean.User;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_userinfo)
public class UserInfoFragment extends BaseFragment {

    @ViewById
    TextView tvMobile, tvPassword, tvLogout;

    private final String mPageName = "UserInfoFragment";

    @AfterViews
    void init() {

        User user = UserManager.loadAccount(getActivity());
        // The phone is shown only for a stored account with a non-zero id and a non-empty token;
        // otherwise tvMobile keeps its layout text.
        if (user.id != 0 && !user.token.isEmpty()) {
            tvMobile.setText(user.phone);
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

    @Click
    void tvPassword() {
        Fragment fragment = UserPasswordFragment_.builder().build();
        // add() keeps this fragment underneath the password page, and nothing is put on the back
        // stack.
        getFragmentManager().beginTransaction().add(R.id.mFrameLayout, fragment).commit();
    }

    @Click
    void tvLogout() {
        UserManager.loginOut(getActivity());
        Utils.postEvent(Event.LOGOUT_EVENT);
        MobclickAgent.onProfileSignOff();

        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }
}

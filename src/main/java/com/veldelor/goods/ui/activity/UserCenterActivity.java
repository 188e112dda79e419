/*
 * User center screen. Its header shows the avatar, nickname, mobile and a shopping-cart badge,
 * above four tabs backed by cached fragments in a ViewPager, all inside a SwipeRefreshLayout.
 * Header data comes from the shared AppConfig.user and AppConfig.shopping_cart_goods_count.
 * onResume redraws the badge and user info each time, while loadData fetches the cart count from
 * the server only while that count is still -1. A UserRefreshEvent received through EventBus marks
 * the header for reload, and a pull to refresh is forwarded to listeners added through
 * addOnRefreshListener.
 */
package com.veldelor.goods.ui.activity;

import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.veldelor.goods.R;
import com.veldelor.goods.event.UserRefreshEvent;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.ShoppingCartBadgeBean;
import com.veldelor.goods.bean.UserBean;
import network.OrderApi;
import com.veldelor.goods.util.GenderUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.ui.fragment.BuyFragment;
import com.veldelor.goods.ui.fragment.MsgFragment;
import com.veldelor.goods.ui.fragment.SellOutFragment;
import com.veldelor.goods.ui.fragment.WalletFragment;
import com.veldelor.goods.ui.widget.BadgeView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人中心
 */
public class UserCenterActivity extends BaseSlideActivity {

    /**
     * Built once in the static block, so each onClick only has to create its join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private ImageView ivHeaderLeft;     //返回按钮

    private ImageView ivShoppingCart;   //跳转购物车
    private ImageView ivSetting;        //跳转设置页

    private LinearLayout llUserLayout;  //用户信息布局
    private ImageView ivUserPic;        //头像
    private TextView tvUserNickname;    //用户昵称
    private TextView tvUserMobile;      //手机号
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    /**
     * The order sets the tabs: indexes 0 to 3 map to the sell-out, buy, wallet and message
     * fragments in UserPagerAdapter.getItem, and the array length is the page count.
     */
    private String[] _tabTitles = {"卖出", "买到", "钱包", "消息"};

    /**
     * Created lazily by the pager adapter and kept here, so each position always gets the same
     * instance.
     */
    private WalletFragment _walletFragment;
    private SellOutFragment _sellOutFragment;
    private BuyFragment _buyFragment;
    private MsgFragment _msgFragment;
    /**
     * Starts true so the first onResume loads the header; each UserRefreshEvent sets it again.
     */
    private boolean _needRefresh = true;
    private BadgeView badgeView;

    /**
     * Filled by addOnRefreshListener and walked in insertion order by notifyRefresh when the user
     * pulls to refresh.
     */
    private List<RefreshListener> refreshListeners = new ArrayList<>();

    public interface RefreshListener {
        void onRefresh();
    }

    private SwipeRefreshLayout refreshLayout;

    static {
        initClickStaticPart();
    }

    // join point used for the click tracking around onClick
    private static void initClickStaticPart() {
        Factory factory = new Factory("UserCenterActivity.java", UserCenterActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.veldelor.goods.ui.activity.UserCenterActivity", "android.view.View", "v", "",
                "void"), 196);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_center_layout;
    }

    @Override
    public void beforeInitView() {
        // Paired with the unregister in onDestroy, so this subscriber is removed before the
        // activity is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        ivHeaderLeft = findView(R.id.iv_header_left, ImageView.class);
        ivShoppingCart = findView(R.id.iv_shopping_cart, ImageView.class);
        ivSetting = findView(R.id.iv_setting, ImageView.class);
        llUserLayout = findView(R.id.ll_user_layout, LinearLayout.class);
        ivUserPic = findView(R.id.iv_user_pic, ImageView.class);
        tvUserNickname = findView(R.id.tv_user_nickname, TextView.class);
        tvUserMobile = findView(R.id.tv_user_mobile, TextView.class);



        ivHeaderLeft.setOnClickListener(this);
        ivShoppingCart.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        llUserLayout.setOnClickListener(this);

        tabLayout = findView(R.id.tabLayout, TabLayout.class);
        viewPager = findView(R.id.viewPager, ViewPager.class);
        pagerAdapter = new UserPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 with four tabs keeps every fragment attached while switching, so none is
        // rebuilt when its tab returns.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        // Anchored to the R.id.badge view; refreshBadgeAndUser shows it only for a positive count.
        badgeView = new BadgeView(this, findViewById(R.id.badge));
        badgeView.setBadgePosition(2);
        badgeView.setTextSize(10);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull itself loads nothing; it only notifies the registered listeners.
                notifyRefresh();
            }
        });
        // Turns the pull gesture off while the pager is being dragged, so a horizontal swipe is
        // not taken as a pull, and back on when the finger lifts or the gesture is cancelled.
        // Returning false leaves the event to the ViewPager.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        refreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        refreshLayout.setEnabled(false);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one event causes one reload.
        // refreshBadgeAndUser below also calls refreshUserInfo, so the header text is redrawn on
        // every resume.
        if (_needRefresh) {
            _needRefresh = false;
            refreshUserInfo();
        }
        refreshBadgeAndUser();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void refreshUserInfo() {
        // Reads the shared logged-in user; when it is null the header keeps whatever it showed
        // before.
        UserBean info = AppConfig.user;
        if (info != null) {
            ImageLoader.displayImage(AppConfig.user.getAvatar(), ivUserPic, R.mipmap.img_user_pic_default_img, false);
            // An empty nickname shows a grey reminder text. A set nickname restores the title
            // colour, because the view may still be grey from an earlier pass.
            if(TextUtils.isEmpty(info.getNickName())) {
                tvUserNickname.setText(R.string.user_center_user_nickname_remind);
                tvUserNickname.setTextColor(0xffbbbbbb);
            }else {
                tvUserNickname.setText(info.getNickName());
                tvUserNickname.setTextColor(getResources().getColor(R.color.title_text_color));
            }
            // Puts the gender icon in the right-hand compound drawable slot and clears the other
            // three.
            tvUserNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, GenderUtil.getGenderIcon(info.getGender()), 0);
            tvUserMobile.setText(info.getMobile());
        }

    }

    /**
     * 点击事件处理
     *
     * @param v View实例
     */
    @Override
    public void onClick(View v) {
        try {
            // Created before the switch, so the finally block reports the click even when
            // navigation throws.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.iv_header_left://返回
                        AppManager.getInstance().finishActivity(this);
                        break;
                    case R.id.iv_shopping_cart://购物车
                        gotoActivity(ShoppingCartActivity.class);
                        break;
                    case R.id.iv_setting://设置
                        gotoActivity(SettingActivity.class);
                        break;
                    case R.id.ll_user_layout://用户信息布局
                        gotoActivity(UserInfoActivity.class);
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Subscribe
    public void onEventMainThread(UserRefreshEvent event) {
        // Only marks the header stale; the reload waits for the next onResume.
        this._needRefresh = true;
    }

    @Override
    public void loadData(boolean refresh) {
        // A value of -1 means the cart count has not been fetched. Any other value, including 0,
        // is reused without a request, and a logged-out user skips the request too.
        if (AppConfig.shopping_cart_goods_count != -1) return;
        if (AppConfig.user == null) return;
        OrderApi.getInstance().getShoppingCartCount(new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((ResultObject) result);
            }

            public void handleSuccess(ResultObject resultObject) {
                UserCenterActivity.this.hideProcessDialog();
                ShoppingCartBadgeBean bean = (ShoppingCartBadgeBean) resultObject.getData();
                // A missing payload counts as an empty cart, so the value stops being -1 and later
                // loadData calls do not fetch again.
                AppConfig.shopping_cart_goods_count = bean != null ? bean.getCount() : 0;
                UserCenterActivity.this.refreshBadgeAndUser();
            }

            @Override
            public void onError(ErrorBean errorBean) {
                UserCenterActivity.this.hideProcessDialog();
                // On error the count stays -1, so the next loadData call tries again.
                UserCenterActivity.this.makeToast(errorBean.getMsg());
            }
        });
    }

    private void refreshBadgeAndUser() {
        if (badgeView != null && AppConfig.user != null) {
            // Negative counts, such as the unfetched -1, become 0 and hide the badge; a count of 3
            // shows "3".
            int badgeNum = AppConfig.shopping_cart_goods_count < 0 ? 0 : AppConfig.shopping_cart_goods_count;
            if (badgeNum > 0) {
                badgeView.show();
                badgeView.setText("" + badgeNum);
            } else {
                badgeView.hide();
            }
        }
        // Runs even when the badge update is skipped, so the user info is redrawn on every call.
        refreshUserInfo();
    }

    /**
     * Fragments are kept in the activity's fields, so getItem creates each at most once and
     * returns the cached one after that.
     */
    private class UserPagerAdapter extends FragmentPagerAdapter {
        public UserPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment f = null;
            switch (position) {
                case 0:
                    if (_sellOutFragment == null) {
                        _sellOutFragment = new SellOutFragment();
                    }
                    f = _sellOutFragment;
                    break;
                case 1:
                    if (_buyFragment == null) {
                        _buyFragment = new BuyFragment();
                    }
                    f = _buyFragment;
                    break;
                case 2:
                    if (_walletFragment == null) {
                        _walletFragment = new WalletFragment();
                        // When the wallet tab reloads the user, the header is rebuilt from
                        // AppConfig.user rather than from the bean passed in.
                        _walletFragment.setOnUserRefreshListener (new WalletFragment.OnUserRefreshListener() {
                            @Override
                            public void onUserInfoRefreshed(UserBean userBean) {
                                refreshUserInfo();
                            }
                        });
                    }
                    f = _walletFragment;
                    break;
                case 3:
                    if (_msgFragment == null) {
                        _msgFragment = new MsgFragment();
                    }
                    f = _msgFragment;
                    break;
            }
            // Positions outside 0 to 3 return null; getCount limits the pager to the four titles.
            return f;
        }

        @Override
        public int getCount() {
            return _tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return _tabTitles[position];
        }
    }

    public void addOnRefreshListener(RefreshListener listener) {
        this.refreshListeners.add(listener);
    }

    /**
     * Calls the listeners in the order they were added.
     */
    public void notifyRefresh() {
        for (RefreshListener refreshListener : this.refreshListeners) {
            refreshListener.onRefresh();
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

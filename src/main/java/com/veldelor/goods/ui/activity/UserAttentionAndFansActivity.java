/*
 * Shows one user's follow list or follower list in a ViewPager. beforeInitView reads the launch
 * parameters and decides whether the viewer is the logged-in user looking at their own follows;
 * that flag (isMyselfComeIn) sets how many pages the adapter offers, whether the tab strip is
 * shown, and whether custom tab views with red-dot badges are built. Badge dots come from a server
 * request and are cleared when their tab is selected. A second request drives the "followed
 * updates" entry and its count, which appears only on the user's own page.
 */
package com.veldelor.goods.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.AttentionBadgeBean;
import com.veldelor.goods.bean.AttentionDynamicCountBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserHomePageBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.fragment.UserAttentionAnchorFragment;
import com.veldelor.goods.ui.fragment.UserAttentionAndFansFragment;
import com.veldelor.goods.ui.fragment.UserAttentionBrandsFragment;
import com.veldelor.goods.ui.fragment.UserAttentionSpecialSceneFragment;
import com.veldelor.goods.ui.fragment.UserAttentionTagsFragment;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;

import network.UserApi;

import api.AttentionApi;

import q.rorbin.badgeview.QBadgeView;

/**
 * 用户关注&粉丝页面
 */
public class UserAttentionAndFansActivity extends BaseActivity {

	/**
	 * Values of the "type" launch parameter: TYPE_FANS is 2.
	 */
	public static final int TYPE_ATTENTION = 1;
	public static final int TYPE_FANS = TYPE_ATTENTION + 1;

	private long userId;
	private UserHomePageBean homePage;

	private int type;
	private int tabIndex;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * Order matters: index 0 and 1 are the tabs that carry badges, and the adapter switches on
	 * these exact strings.
	 */
	private String[] titles = {"品牌", "用户", "标签", "主播", "直播专场"};
	private boolean isMyselfComeIn = false;

	private AttentionPageAdapter attentionPageAdapter;
	private UserAttentionAndFansFragment userAttentionAndFansFragment;
	private UserAttentionTagsFragment userAttentionTagsFragment;
	private UserAttentionBrandsFragment userAttentionBrandsFragment;
	private UserAttentionAnchorFragment userAttentionAnchorFragment;
	private UserAttentionSpecialSceneFragment userAttentionLiveSceneFragment;

	private ImageView iv_header_left;
	private TextView tv_header_title;

	private LinearLayout ll_my_attention_dynamics;
	private TextView tv_attention_num;

	private QBadgeView brandBadge, userBadge;//消息提示

	@Override
	public void beforeInitView() {
		if (getParam() != null) {
			type = getParam().getInt("type");
			tabIndex = getParam().getInt("tabIndex");
			homePage = (UserHomePageBean) getParam().getSerializable("homepage");
			// userId must be read after homePage is set, because getPageUserId prefers the homepage's
			// id over the logged-in user's id.
			userId = getPageUserId();
			// Example: logged-in id 42, page id 42, type 1 gives true; type 2 (fans) or another id
			// gives false.
			isMyselfComeIn = (AppConfig.user != null ? AppConfig.user.getId() : 0) == userId && type == TYPE_ATTENTION;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.actitity_user_attention_and_fans;
	}

	@Override
	public String getPageTitle() {
		// isMyselfComeIn already requires TYPE_ATTENTION, so the first branch returns the
		// attention title and fans pages take the second branch.
		if (isMyselfComeIn) {
			return type == TYPE_ATTENTION ? "我的关注" : "我的粉丝";
		} else {
			return type == TYPE_ATTENTION ? "Ta的关注" : "Ta的粉丝";
		}
	}

	@Override
	public void initView() {
		super.initView();
		iv_header_left = findView(R.id.iv_header_left, ImageView.class);
		tv_header_title = findView(R.id.tv_header_title, TextView.class);
		iv_header_left.setOnClickListener(this);
		// Unlike getPageTitle, this uses isMySelf (id match only), so the header reads "我" on the
		// user's own fans page as well; for anyone else the gender text comes from the homepage or
		// logged-in user.
		String who = isMySelf() ? "我" : getUserGenderText();
		String title = type == TYPE_ATTENTION ? who + "的关注" : who + "的粉丝";
		tv_header_title.setText(title);
		tabLayout = findView(R.id.tabLayout, TabLayout.class);
		viewPager = findView(R.id.viewPager, ViewPager.class);
		// The adapter must be set before setupWithViewPager so that tabs are created from its
		// getPageTitle values.
		viewPager.setAdapter(attentionPageAdapter = new AttentionPageAdapter(getSupportFragmentManager()));
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setVisibility(isMyselfComeIn ? View.VISIBLE : View.GONE);
		// getTabAt returns null for an out-of-range tabIndex, in which case the first page stays
		// selected.
		if (isMyselfComeIn && tabLayout.getTabAt(tabIndex) != null) {
			tabLayout.getTabAt(tabIndex).select();
		}


		ll_my_attention_dynamics = (LinearLayout) findView(R.id.ll_my_attention_dynamics);
		tv_attention_num = (TextView) findView(R.id.tv_attention_num);
		ll_my_attention_dynamics.setOnClickListener(this);
		if (isMyselfComeIn) {
			// Must run after setupWithViewPager has created the tabs and before the badge response
			// arrives, because refreshBadge writes into the badges made here.
			setUpTabs();
			loadAttentionBadge();
			tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					// Selecting the brand or user tab clears its dot.
					if (TextUtils.equals(tab.getText(), titles[0])) {
						if (brandBadge != null) {
							brandBadge.setBadgeNumber(0);
						}
					} else if (TextUtils.equals(tab.getText(), titles[1])) {
						if (userBadge != null) {
							userBadge.setBadgeNumber(0);
						}
					}

					if (tab.getCustomView() == null) return;
					TextView tabTextView = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
					setTabTextStyle(tabTextView, true);
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
					// Relies on setUpTabs having given every tab a custom view, which holds
					// whenever this listener is registered.
					TextView tabTextView = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
					setTabTextStyle(tabTextView, false);
				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {
				}
			});
		}
		// Keeps all five pages alive, so swiping never destroys and recreates a list fragment.
		viewPager.setOffscreenPageLimit(5);
		// Called for every visitor; the method itself hides the entry on other users' pages.
		getMyAttentionDynamicCount();
	}

	/**
	 * These helpers prefer the homepage passed in the launch parameters and fall back to the
	 * logged-in user, then to 0 or "TA" when neither exists.
	 */
	private int getUserGender() {
		if (homePage != null)
			return homePage.getUserGender();
		else
			return AppConfig.user != null ? AppConfig.user.getGender() : 0;
	}

	private String getUserGenderText() {
		if (homePage != null)
			return homePage.getGenderText();
		else
			return AppConfig.user != null ? AppConfig.user.getGenderText() : "TA";
	}

	private long getPageUserId() {
		if (homePage != null)
			return homePage.getUserId();
		else
			return AppConfig.user != null ? AppConfig.user.getId() : 0;
	}

	private int getUserType() {
		if (homePage != null)
			return homePage.getUserType();
		else
			return AppConfig.user != null ? AppConfig.user.getUserType() : 0;
	}

	/**
	 * Compares ids only; unlike isMyselfComeIn, it ignores the page type.
	 */
	private boolean isMySelf() {
		long myId = AppConfig.user != null ? AppConfig.user.getId() : 0;
		return userId == myId;
	}

	/**
	 * Created once and cached; both "用户" and the single page shown to other users use this same
	 * instance.
	 */
	private UserAttentionAndFansFragment getAttentionFansFragment() {
		if (userAttentionAndFansFragment == null) {
			userAttentionAndFansFragment = UserAttentionAndFansFragment.newInstance(userId, type, getUserGenderText());
		}
		return userAttentionAndFansFragment;
	}

	private UserAttentionBrandsFragment getAttentionBrandsFragment() {
		if (userAttentionBrandsFragment == null) {
			userAttentionBrandsFragment = UserAttentionBrandsFragment.newInstance(userId);
		}
		return userAttentionBrandsFragment;
	}

	/**
	 * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment yet for a
	 * position; the cached fields return the same instance on later calls.
	 */
	private class AttentionPageAdapter extends FragmentPagerAdapter {

		AttentionPageAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public int getCount() {
			// Other users' pages have exactly one page, position 0.
			return isMyselfComeIn ? titles.length : 1;
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 maps to "品牌", so on another user's page that case returns the
			// attention/fans list rather than brands.
			String title = titles[position];
			switch (title) {
				case "品牌":
					if (isMyselfComeIn)
						return getAttentionBrandsFragment();
					else
						return getAttentionFansFragment();
				case "标签":
					if (userAttentionTagsFragment == null) {
						userAttentionTagsFragment = UserAttentionTagsFragment.newInstance(userId);
					}
					return userAttentionTagsFragment;
				case "主播":
					if (userAttentionAnchorFragment == null) {
						userAttentionAnchorFragment = UserAttentionAnchorFragment.newInstance();
					}
					return userAttentionAnchorFragment;
				case "直播专场":
					if (userAttentionLiveSceneFragment == null) {
						userAttentionLiveSceneFragment = UserAttentionSpecialSceneFragment.newInstance();
					}
					return userAttentionLiveSceneFragment;
				case "用户":
					return getAttentionFansFragment();
			}
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The single page on other users' pages is labelled "用户".
			return isMyselfComeIn ? titles[position] : titles[1];
		}
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		// Back finishes through AppManager; the dynamics entry logs a click event and opens the
		// followed-updates screen.
		switch (v.getId()) {
			case R.id.iv_header_left:
				AppManager.getInstance().finishActivity(this);
				break;
			case R.id.ll_my_attention_dynamics:
				EventTracker.trackClick(null, "我的关注");
				gotoActivity(AttentionDynamicsActivity.class);
				break;
		}
		// Placed after the switch so every click is recorded, whichever view it came from.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	//我的关注动态 检查是否有信息
	private void getMyAttentionDynamicCount() {
		// No request is made for other users; the entry is hidden at once.
		if (!isMySelf()) {
			ll_my_attention_dynamics.setVisibility(View.GONE);
			return;
		}
		AttentionApi.getInstance().getMyAttentionDynamicCount(new HttpCallback<AttentionDynamicCountBean>(this) {
			@Override
			public void onError(Result<AttentionDynamicCountBean> result) {
				// On failure the entry stays reachable, only the count is hidden.
				ll_my_attention_dynamics.setVisibility(View.VISIBLE);
				tv_attention_num.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(Result<AttentionDynamicCountBean> result) {
				AttentionDynamicCountBean bean = result.getData();
				// The entry is shown only when data exists and the user follows someone.
				if (bean == null) {
					ll_my_attention_dynamics.setVisibility(View.GONE);
					return;
				}
				if (!bean.isIsHasAttention()) {
					ll_my_attention_dynamics.setVisibility(View.GONE);
					return;
				}
				ll_my_attention_dynamics.setVisibility(View.VISIBLE);
				int num = bean.getAttentionDynamicNumber();
				if (num == 0) {
					tv_attention_num.setVisibility(View.GONE);
				} else {
					tv_attention_num.setVisibility(View.VISIBLE);
					// Example: 150 shows "99+", 7 shows "7"; 0 hides the count.
					String numberStr = num > 99 ? "99+" : String.valueOf(num);
					tv_attention_num.setText(numberStr);
				}
			}
		});
	}


	/******************** 消息提示 ********************/
	private void loadAttentionBadge() {
		// Requested only from the user's own follows page; the payload is cast to
		// AttentionBadgeBean.
		UserApi.getInstance().getAttentionBadge(new com.veldelor.goods.http.HttpCallback<ResultObject>(this) {
			@Override
			public void success(ResultObject data) {
				AttentionBadgeBean badgeBean = (AttentionBadgeBean) data.getData();
				if (badgeBean == null) return;
				refreshBadge(badgeBean);
			}

			@Override
			public void error(ErrorBean errorBean) {
				makeToast(errorBean.getMsg());
			}
		});
	}

	private void refreshBadge(AttentionBadgeBean badgeBean) {
		// Returns only when the strip is both hidden and has no tabs.
		if (tabLayout.getVisibility() != View.VISIBLE && tabLayout.getTabCount() <= 0) return;
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tabAt = tabLayout.getTabAt(i);
			if (tabAt == null) continue;
			// The tab already selected gets no dot, because the user is viewing it.
			if (tabAt.isSelected()) continue;
			if (tabAt.isSelected()) continue;
			//品牌
			if (TextUtils.equals(tabAt.getText(), titles[0])) {
				// The badge number is 1 whenever the update count is positive, so it marks updates
				// without counting them.
				if (brandBadge != null)
					brandBadge.setBadgeNumber(badgeBean.getBrandUpdateNum() > 0 ? 1 : 0);
				//用户
			} else if (TextUtils.equals(tabAt.getText(), titles[1])) {
				if (userBadge != null)
					userBadge.setBadgeNumber(badgeBean.getUserUpdateNum() > 0 ? 1 : 0);
			}
		}
	}

	/**
	 * Unselected titles are grey at 14sp, selected ones darker at 18sp.
	 */
	private void setTabTextStyle(TextView tabTextView, boolean isSelected) {
		if (tabTextView == null) return;
		if (!isSelected) {
			tabTextView.setTextColor(0xFF999999);
			tabTextView.setTextSize(14);
			tabTextView.setTextAppearance(tabTextView.getContext(), R.style.Tab_Text);
		} else {
			tabTextView.setTextColor(0xFF333333);
			tabTextView.setTextSize(18);
			tabTextView.setTextAppearance(tabTextView.getContext(), R.style.Tab_Text_Select);
		}
	}

	/**
	 * Gives each tab an inflated custom view with a badge bound to its title text. The badge text
	 * colour equals its background, so it reads as a dot. Only the brand and user tabs keep a
	 * reference to their badge, so only they can be updated or cleared.
	 */
	private void setTabView(TabLayout.Tab tab) {
		if (tab == null) return;
		View tabView = LayoutInflater.from(this).inflate(R.layout.view_tab_attention, null);
		TextView tabTextView = (TextView) tabView.findViewById(R.id.tv_title);
		tabTextView.setText(tab.getText());
		int color = getResources().getColor(R.color.scarlet);
		QBadgeView badge = new QBadgeView(this);
		badge.bindTarget(tabTextView);
		badge.setShowShadow(false);
		badge.setGravityOffset(0f, true);
		badge.setBadgePadding(2f, true);
		badge.setBadgeBackgroundColor(color);//背景色
		badge.setExactMode(false);
		badge.setBadgeTextSize(3f, true);//文字大小sp
		badge.setBadgeTextColor(color);//文字颜色
		if (TextUtils.equals(tab.getText(), titles[0])) {//品牌
			brandBadge = badge;
		} else if (TextUtils.equals(tab.getText(), titles[1])) {//用户
			userBadge = badge;
		}
		tab.setCustomView(tabView);
		//重新设置一下
		setTabTextStyle(tabTextView, tab.isSelected());
	}

	//初始化
	private void setUpTabs() {
		// Same guard as refreshBadge; a tab that is null is skipped inside setTabView.
		if (tabLayout.getVisibility() != View.VISIBLE && tabLayout.getTabCount() <= 0) return;
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			setTabView(tab);
		}
	}
}

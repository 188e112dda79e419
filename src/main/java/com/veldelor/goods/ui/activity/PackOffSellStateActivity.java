/*
 * Shows a three-tab pager that splits pack-sell items by review state. One PackSellCreateBean is
 * loaded from PackSellApi and each tab receives its own list from it. Tab titles show the count
 * for each state. The fragment fields are set by both getItem and instantiateItem, so loadData can
 * push data into whichever pages exist, and instantiateItem pushes the cached bean into pages that
 * already have a view. Login success and the refresh events received between beforeInitView and
 * onDestroy trigger loadData again. The first successful load chooses the starting tab once,
 * guarded by validDisplay.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.messagecenter.MessageCenterActivity;
import com.veldelor.goods.ui.fragment.PackOffSellStateFragment;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;
import com.veldelor.goods.util.ListUtils;

import network.PackSellApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.LoginSuccessEvent;
import event.RefreshEvent4;
import event.SellRefreshEvent;
import event.RefreshDataEvent;

public class PackOffSellStateActivity extends BaseHomeActivity{
	private ImageView iv_header_left;
	private TextView tv_header_title;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private FragmentManager fragmentManager;
	private StatePagerAdapter stateAdapter;
	/**
	 * The last loaded bean, null until the first successful response. getPageTitle and
	 * instantiateItem both read it.
	 */
	private PackSellCreateBean packSellCreate;
	private PackOffSellStateFragment ingFragment,passFragment, noPassFragment;
	/**
	 * A value of -1 means no tab was requested. When getParam() returns null the field keeps its
	 * default of 0, and the first load then selects tab 0.
	 */
	private int defaultTab;
	/**
	 * Set true after the first successful load, so the automatic tab selection happens only once.
	 */
	private boolean validDisplay = false;

	@Override
    public int getLayoutId() {
        return R.layout.activity_offsell_state;
    }
	private void trackView() {
		EventTracker.trackPackOffSellStateView();
	}
	@Override
	public int getFloatViewImgResId() {
		return R.drawable.ic_publish_float;
	}

	@Override
	public void beforeInitView() {
		// Registers before super.beforeInitView, so events can arrive before initView has created
		// the adapter.
		EventBus.getDefault().register(this);
		super.beforeInitView();
		if (getParam() != null) {
			defaultTab = getParam().getInt("type", -1);
		}
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("待寄出");
		iv_header_left = findView(R.id.iv_header_left, ImageView.class);
		tv_header_title = findView(R.id.tv_header_title, TextView.class);
		tv_header_title.setText("待寄出");
		tv_header_title.setOnClickListener(this);
		iv_header_left.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		tabLayout = findView(2131363850, TabLayout.class);
		viewPager = findView(2131365021, ViewPager.class);
		tabLayout.setupWithViewPager(viewPager);
		stateAdapter = new StatePagerAdapter(fragmentManager);
		viewPager.setAdapter(stateAdapter);
		// The limit covers all three tabs, so pages stay alive once built and loadData keeps
		// finding them through the fields.
		viewPager.setOffscreenPageLimit(3);
		trackView();
	}

	@Override
	protected boolean isLoadData() {
		return LoginHelper.isLogin();
	}
	
	@Override
	public void loadData(boolean isPullToRefresh) {
		PackSellApi.getInstance().getPackSellCreate(new HttpCallback<ResultObject>(this) {

			@Override
			public void success(ResultObject obj) {
				// Each fragment is checked on its own. Pages restored later receive the data when
				// the pager instantiates them.
				if(obj!=null) {
					// Null data is replaced by an empty bean, so the getters below and in
					// getPageTitle always have an object to read.
					packSellCreate = (PackSellCreateBean)obj.getData();
					if(packSellCreate==null) {
						packSellCreate = new PackSellCreateBean();
					}
					if(ingFragment!=null) {
						ingFragment.setData(packSellCreate, packSellCreate.getReview());
					}
					if(passFragment!=null) {
						passFragment.setData(packSellCreate, packSellCreate.getResult());
					}
					if(noPassFragment!=null) {
						noPassFragment.setData(packSellCreate,packSellCreate.getReject());
					}
					// Tells the adapter the data changed, so the titles can be read again with the
					// new counts.
					stateAdapter.notifyDataSetChanged();
					// Example on the first load: totalCount 3, a non-empty pass list and type -1
					// open tab 1. With type 2 the next block runs afterwards and tab 2 wins.
					if(packSellCreate.getTotalCount()>0&&!validDisplay&&!ListUtils.isEmpty(packSellCreate.getResult())){
						viewPager.setCurrentItem(1, false);
					}
					if(defaultTab!=-1&&!validDisplay){
						viewPager.setCurrentItem(defaultTab, false);
					}
					validDisplay=true;
				}
				// Runs even when obj is null, so the loading view still ends.
				setLoadViewSuccess();
			}
			
			@Override
			public void error(ErrorBean error) {
				makeToast(error.getMsg());
				// A failed request shows the server message and switches to the failure view.
				setLoadViewFail();
			}
		});
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_header_left:
				AppManager.getInstance().finishActivity(this);
				break;
			// Both header actions ask a logged-out user to log in before they navigate.
			case com.zxing.R.id.iv_header_right:
				if (!LoginHelper.isLogin()) {
					showLoginRegisterDialog();
				} else {
					gotoActivity(MessageCenterActivity.class);
				}
				break;
			case R.id.tv_header_right:
				if (!LoginHelper.isLogin()) {
					showLoginRegisterDialog();
				} else {
					gotoActivity(PackOffSellOutOrderActivity.class);
				}
				break;

		}
		 SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Subscribe
	public void onEventMainThread(LoginSuccessEvent event) {
		// Shows the loading state, then reloads for the newly logged-in user.
		setLoadViewLoading();
		loadData(true);
	}
	@Subscribe
	public void onEventMainThread(RefreshEvent4 event) {
		// The adapter can still be null, because an event may arrive between registration in
		// beforeInitView and initView.
		if(stateAdapter!=null){
			stateAdapter.notifyDataSetChanged();
		}
		// Titles are refreshed on every such event, and the data is fetched again only when the
		// event asks for it.
		if(event.needReload()){
			loadData(true);
		}
	}
	@Subscribe
	public void onEventMainThread(SellRefreshEvent event) {
		if (event == null)return;
		setLoadViewLoading();
		loadData(true);
	}
	@Subscribe
	public void onEventMainThread(RefreshDataEvent event){
		loadData(true);
	}
	private class StatePagerAdapter extends FragmentPagerAdapter{
		// "#" is replaced by the item count
		private final String[] titles = {"审核中#", "通过#", "未通过#"};
		public StatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			int count = 0;
			String title = titles[position];
			switch (position){
				case 0:
					if(packSellCreate!=null){
						count = packSellCreate.getReviewCount();
					}
					break;
				case 1:
					if(packSellCreate!=null){
						count = packSellCreate.getPassCount();
					}
					break;
				case 2:
					if(packSellCreate!=null){
						count = packSellCreate.getNoPassCount();
					}
					break;
			}

			// For example, position 1 with passCount 4 gives "通过 4". A count of 0 gives "通过".
			return count > 0 ? title.replace("#"," " + count) : title.replace("#","");
		}
		
		@Override
		public Fragment getItem(int position) {
			// Each tab's fragment is created once, with argument 1, 2 or 3 by position.
			switch (position) {
				case 0:
					if(ingFragment==null) {
						ingFragment = PackOffSellStateFragment.newInstance(1);
					}
					return ingFragment;
				case 1:
					if(passFragment==null) {
						passFragment = PackOffSellStateFragment.newInstance(2);
					}
					return passFragment;
				case 2:
					if(noPassFragment==null) {
						noPassFragment = PackOffSellStateFragment.newInstance(3);
					}
					return noPassFragment;
			}
			// Not reached, because getCount limits positions to 0 through 2.
			return null;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			// Keeps the fields pointing at the fragments in use, including restored ones.
			PackOffSellStateFragment fragment = (PackOffSellStateFragment) item;
			switch (position) {
				case 0:
					ingFragment = fragment;
					// A fragment that has no view yet is skipped here. It gets its data from the
					// next successful loadData through the field set just above.
					if(packSellCreate!=null&&fragment.getView()!=null) fragment.setData(packSellCreate, packSellCreate.getReview());
					break;
				case 1:
					passFragment = fragment;
					if(packSellCreate!=null&&fragment.getView()!=null) fragment.setData(packSellCreate, packSellCreate.getResult());
					break;
				case 2:
					noPassFragment = fragment;
					if(packSellCreate!=null&&fragment.getView()!=null) fragment.setData(packSellCreate, packSellCreate.getReject());
					break;
			}
			return item;
		}
		@Override
		public int getCount() {
			return titles.length;
		}

    }
}

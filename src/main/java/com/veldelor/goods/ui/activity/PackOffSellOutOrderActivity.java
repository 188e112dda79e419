/*
 * Shows a five-tab pager of order lists and picks the starting tab from launch parameters. Each
 * tab is a PackOffSellOutOrderFragment that is built once with its own numeric argument.
 * beforeInitView chooses the tab index from "list_type", or falls back to mapping "routerType"
 * through routerMap. initView builds the header, the pager and a floating invite button, then
 * posts a jump to that tab. While the activity is registered on the event bus, from beforeInitView
 * until onDestroy, RefreshEvent and ProductRefreshEvent are passed to every fragment in
 * onRefreshListeners. The adapter records each fragment in that list, including fragments the
 * fragment manager hands back instead of getItem.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Color;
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
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.UrlConfig;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.fragment.PackOffSellOutOrderFragment;
import com.veldelor.goods.ui.widget.FloatingAdView;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.TabLayoutHelper;
import com.veldelor.goods.weex.utils.GoToWeexPagerManager;

import event.ProductRefreshEvent;
import event.RefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PackOffSellOutOrderActivity extends RedPacketFloatBaseActivity{
	private ImageView iv_header_left;
	private TextView tv_header_title,tv_header_right;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private OrderPagerAdapter pagerAdapter;
	/**
	 * Drives the tab count through getCount, the offscreen limit and the tab labels. A new tab
	 * needs an entry here and a matching case in getItem.
	 */
	private String[] titles = new String[]{"全部", "待上架", "在售中","已售出","下架/退回"};

	private PackOffSellOutOrderFragment allOrdersFragment;
	private PackOffSellOutOrderFragment waitForPutawayFragment;
	private PackOffSellOutOrderFragment sellIngFragment;
	private PackOffSellOutOrderFragment alreadySoldFragment;
	private PackOffSellOutOrderFragment alreadySoldOutFragment;
	// router type -> tab index
	private static Map<Integer,Integer> routerMap = new HashMap<>();
	/**
	 * Tab to open first; it stays 0 when no parameters are given.
	 */
	private int index_type;

	@Override
    public int getLayoutId() {
        return R.layout.activity_packoff_sell_out_order;
    }
    static {
		routerMap.put(0,0);
		routerMap.put(6,1);
		routerMap.put(3,2);
		routerMap.put(4,3);
		routerMap.put(5,4);
		routerMap.put(9,4);

	}
	@Override
	public int getFloatViewImgResId() {
		return R.drawable.ic_red_packet_float_new;
	}
    /**
     * getItem adds PackOffSellOutOrderFragment instances to a List of this type, so that fragment
     * class must implement it.
     */
    public interface RefreshListener{
    	 void onRefresh();
	}
    /**
     * Filled by both getItem and instantiateItem. The contains check in instantiateItem keeps a
     * fragment from being added twice.
     */
    private List<RefreshListener> onRefreshListeners = new ArrayList<>();
    /**
     * Only fragments that the pager has already instantiated are in this list. A tab that was never built
     * gets no refresh.
     */
    private void callRefreshListener(){
		for (RefreshListener listener : onRefreshListeners) {
			listener.onRefresh();
		}
	}

	@Override
	public void beforeInitView() {
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);

		if (getParam() != null) {
			// A positive list_type is used as it is. Zero or a negative value falls back to the
			// routerType lookup.
			index_type = getParam().getInt("list_type",0);
			if (index_type<=0&&routerMap!=null){
				int routerType= getParam().getInt("routerType", 0);
				// The containsKey test avoids unboxing the null that get returns for an unmapped
				// key. For example, routerType 6 gives tab 1, and routerType 7 gives tab 0.
				index_type=(routerMap.containsKey(routerType)?routerMap.get(routerType):0);

			}

		}
	}

	@Override
	public void initView() {
		super.initView();

		iv_header_left = findView(R.id.iv_header_left, ImageView.class);
		tv_header_title = findView(R.id.tv_header_title, TextView.class);
		iv_header_left.setOnClickListener(this);

		tv_header_right = findView(R.id.tv_header_right, TextView.class);
		tv_header_right.setText("待寄出");
		tv_header_right.setTextColor(0xff666666);
		tv_header_right.setTextSize(14);
		tv_header_right.setVisibility(View.VISIBLE);
		tv_header_right.setOnClickListener(this);
		tv_header_right.setBackgroundColor(Color.TRANSPARENT);
		tv_header_title.setText(R.string.title_sell_out_order);

		tabLayout = findView(R.id.tabLayout, TabLayout.class);
		viewPager = findView(R.id.viewPager, ViewPager.class);
		// The limit equals the tab count, so every page is within range of any current page. The
		// pager builds all five pages and keeps them while the user swipes.
		viewPager.setOffscreenPageLimit(titles.length);
		viewPager.setPageMargin(DensityUtils.dip2px(this,8));
		pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
        addFloatViewClickListener(new FloatingAdView.OnAdClickListener() {
            @Override
            public void onClick() {
                EventTracker.trackClickEvent("InviteFriendBuoy");
                UserBean userBean = AppConfig.user;
                // With no logged-in user the id falls back to 0, and that 0 is added to the URL.
                long userId = userBean != null ? userBean.getId() : 0;
                gotoWeb(UrlConfig.inviteFriendUrl + "1&loginId=" + userId,"");
            }
        });
        showRedPacketFloatView(false);

		// 14dp on both the left and the right of each tab.
		int leftPadding = DensityUtils.dip2px(tabLayout.getContext(), 14);
		int rightPadding = DensityUtils.dip2px(tabLayout.getContext(), 14);
		TabLayoutHelper.setTabPadding(tabLayout,leftPadding, rightPadding);
        // Posting defers the jump to a later pass of the main thread, after initView has attached
        // the adapter and the tabs. The false argument skips the scroll animation.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(index_type,false);
            }
        },0);

	}
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_header_left:
				AppManager.getInstance().finishActivity(this);
				break;
			case R.id.tv_header_right:
				// The right header text opens the to-be-sent page.
				GoToWeexPagerManager.INSTANCE.gotoBeSent(this,0);
				break;
		}
		// Runs for every click, whether or not a case above matched.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so no event reaches a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	/**
	 * Both event types lead to the same refresh of every recorded fragment.
	 */
	@Subscribe
	public void onEventMainThread(RefreshEvent event){
		callRefreshListener();
	}
	@Subscribe
	public void onEventMainThread(ProductRefreshEvent event){
		callRefreshListener();
	}
	/**
	 * FragmentPagerAdapter keeps its fragments in the FragmentManager by position. It calls
	 * getItem only when no fragment exists yet for a position, which is why instantiateItem also
	 * records listeners.
	 */
	private class OrderPagerAdapter extends FragmentPagerAdapter {
		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
		@Override
		public Fragment getItem(int position) {
			// Each case creates its fragment only while the field is null, then sets its label and
			// registers it for refresh.
			switch (position) {
				case 0:
					if(allOrdersFragment==null) {
						allOrdersFragment=PackOffSellOutOrderFragment.newInstance(0);
						allOrdersFragment.pageTitle = "全部";
						onRefreshListeners.add(allOrdersFragment);
					}
					return allOrdersFragment;
				case 1:
					if(waitForPutawayFragment==null) {
						waitForPutawayFragment=PackOffSellOutOrderFragment.newInstance(5);
						waitForPutawayFragment.pageTitle = "待上架";
						onRefreshListeners.add(waitForPutawayFragment);
					}
					return waitForPutawayFragment;		
				case 2:
					if(sellIngFragment==null) {
						sellIngFragment=PackOffSellOutOrderFragment.newInstance(8);
						sellIngFragment.pageTitle = "在售中";
						onRefreshListeners.add(sellIngFragment);
					}
					return sellIngFragment;
				case 3:
					if(alreadySoldFragment==null) {
						alreadySoldFragment=PackOffSellOutOrderFragment.newInstance(10);
						alreadySoldFragment.pageTitle = "已售出";
						onRefreshListeners.add(alreadySoldFragment);
					}
					return alreadySoldFragment;
				case 4:
					if(alreadySoldOutFragment==null) {
						alreadySoldOutFragment=PackOffSellOutOrderFragment.newInstance(15);
						alreadySoldOutFragment.pageTitle = "已下架/退回";
						onRefreshListeners.add(alreadySoldOutFragment);
					}
					return alreadySoldOutFragment;
				// Not reached, because getCount limits positions to 0 through 4.
				default:
					return null;
			}
		}
		@Override
		public int getCount() {
			return titles.length;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// May return a fragment the manager already holds, for example after the activity is
			// recreated; getItem and its listener registration are then skipped.
			Object item = super.instantiateItem(container, position);
			if (item instanceof RefreshListener && !onRefreshListeners.contains(item)) {
				onRefreshListeners.add((RefreshListener) item);
			}
			return item;
		}
    }
}

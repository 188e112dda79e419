/*
 * Shows a home screen with a looping image banner, dot indicators, category buttons and
 * promotional links, each tap logged as an analytics event. After the views are injected, init
 * wires the click listeners, applies an asset font and requests the banner list. When the response
 * arrives, setImageViews builds one image view and one dot per entry, attaches the pager adapter
 * and starts a handler loop that advances the page every three seconds. The adapter, page listener
 * and handler share list, imageViews, tips and currentItem, and map unbounded pager positions back
 * to entries by modulo. onDestroyView cancels the loop so a later view can restart it.
 */
package com.veldelor.goods.fragment;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.GoodsListActivity_;
import com.veldelor.goods.MyApplication;
import com.veldelor.goods.R;
import com.veldelor.goods.WebViewActivity_;
import com.veldelor.goods.WebViewNoActivity_;
import com.veldelor.goods.bean.Home;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.widget.MyImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {

	@ViewById
	View llBanner;
	@ViewById
	Button btnWomen;
	@ViewById
	Button btnMen;
	@ViewById
	Button btnBaby;
	@ViewById
	View llSpecial;
	@ViewById
	TextView tvSale;
	@ViewById
	ViewPager vpBanner;
	@ViewById
	View llDot;

	private final String mPageName = "HomeFragment";
	private final String mCharityClick = "mCharityClick";
	private final String mSpecialClick = "mSpecialClick";
	private final String mWomenClick = "mWomenClick";
	private final String mMenClick = "mMenClick";
	private final String mBabyClick = "mBabyClick";
	private final String mActivityClick = "mActivityClick";

	private List<MyImageView> imageViews;
	private ImageView[] tips;
	private ArrayList<Home> list;
	private ScheduledExecutorService scheduledExecutorService;

	private int currentItem = 0;
	private boolean isDel = false;

	private ImageView ivActivity;
	
	@AfterViews
	void init() {

		// The view is looked up in the host activity's layout, not in this fragment's layout, so
		// the host must contain an ivActivity view.
		ivActivity=(ImageView) getActivity().findViewById(R.id.ivActivity);
		ivActivity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), mCharityClick);
				WebViewActivity_.intent(getActivity()).mUrl("http://m2.shop.example/charity").mType(1).mTitle("Share Love").start();
			}
		});

		// The font file is loaded from the app assets on every init, and a missing file makes
		// createFromAsset throw.
		Typeface tvSaleface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DidotLTStd-Headline.ttf");
        tvSale.setTypeface(tvSaleface);

		loadHome();

	}

	@Click
	void llSpecial() {
		MobclickAgent.onEvent(getActivity(), mSpecialClick);
		WebViewNoActivity_.intent(getActivity()).mUrl("http://m2.shop.example/grab").start();
	}

	@Click
	void btnWomen() {
		MobclickAgent.onEvent(getActivity(), mWomenClick);
		GoodsListActivity_.intent(getActivity()).mCategory("8").start();
	}

	@Click
	void btnMen() {
		MobclickAgent.onEvent(getActivity(), mMenClick);
		GoodsListActivity_.intent(getActivity()).mCategory("10").start();
	}

	@Click
	void btnBaby() {
		MobclickAgent.onEvent(getActivity(), mBabyClick);
		GoodsListActivity_.intent(getActivity()).mCategory("11").start();
	}

	private void initData() {
		list = UserManager.getHomeList(getActivity());
		if (list.size() > 0)
			setImageViews();
	}

	private void setImageViews() {

		imageViews = new ArrayList<MyImageView>();
		int count = list.size();

		tips = new ImageView[count];
		for (int i = 0; i < count; i++) {
			MyImageView imageView = new MyImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			imageViews.add(imageView);
		}
		initIndicator();

		vpBanner.setAdapter(new ViewPagerAdapter());
		vpBanner.setOnPageChangeListener(new MyPageChangeListener());

		currentItem = 0;
		vpBanner.setCurrentItem(0);

		// isLoop keeps a second call from posting a second message, which would run two loops and
		// double the advance speed.
		if (!isLoop) {
			isLoop = true;
			handler.sendEmptyMessageDelayed(1, 3 * 1000);
		}
	}

	private void initIndicator() {
		// isDel is set just before a loaded response rebuilds the views, so the dots from an
		// earlier build are removed instead of added twice.
		if (isDel)
			((ViewGroup) llDot).removeAllViews();

		for (int i = 0; i < list.size(); i++) {
			ImageView imgView = new ImageView(getActivity());
			// LinearLayout.LayoutParams take raw pixels, so each dot is 10 by 10 pixels with 7
			// pixels of horizontal and 10 of vertical margin.
			LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(10, 10);
			params_linear.setMargins(7, 10, 7, 10);
			imgView.setLayoutParams(params_linear);
			tips[i] = imgView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.dot_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.dot_normal);
			}
			((ViewGroup) llDot).addView(tips[i]);
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			// Positions run up to Integer.MAX_VALUE, so the dot comes from the modulo: with three
			// entries, position 7 focuses dot 1.
			int currentItemIndex = position % list.size();
			// Every dot is reset first so that only one stays focused, whatever page was selected
			// before.
			for (int i = 0; i < list.size(); i++) {
				tips[i].setBackgroundResource(R.drawable.dot_normal);
			}
			tips[currentItemIndex].setBackgroundResource(R.drawable.dot_focused);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(scheduledExecutorService!=null)
			scheduledExecutorService.shutdown();
		
		MobclickAgent.onPageEnd(mPageName);
	}

	private void loadHome() {
		HttpClient.siteHome("", new HttpClient.IMessageResponse<ArrayList<Home>>() {
			@Override
			public void onData(ArrayList<Home> data) {
				if (null != data && data.size() > 0) {
					isDel = true;
					list = data;
					setImageViews();
				}
			}

			@Override
			public void onError(String code, String message) {
			}
		});
	}

	/**
	 * 填充ViewPager页面的适配器
	 * 
	 */
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// With one or two banners the view is shared with a page still shown, so it stays attached.
			if (imageViews.size() > 2)
				container.removeView(imageViews.get(position % imageViews.size()));
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// With three entries, positions 2, 5 and 8 all reuse the view and entry at index 2.
			final int poi = position % imageViews.size();

			MyImageView iv = imageViews.get(poi);
			// The same view serves every position with the same index, so it is detached from its
			// old parent first, because adding a view that still has a parent throws
			// IllegalStateException.
			if (iv.getParent() != null) {
				((ViewGroup) iv.getParent()).removeView(iv);
			}

			StringBuffer urlBuff = new StringBuffer();
			// The image address is the configured base url, then the entry's image path, then the
			// configured style suffix.
			urlBuff.append(MyApplication.sConfig.url);
			urlBuff.append(list.get(poi).image);
			urlBuff.append(MyApplication.sConfig.style);

			iv.setLayoutParams(new LinearLayout.LayoutParams(MyApplication.sWidthDp, LinearLayout.LayoutParams.WRAP_CONTENT));
			Picasso.with(getContext()).load(urlBuff.toString()).config(Bitmap.Config.RGB_565).into(iv);
			container.addView(iv, 0);

			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Home home = list.get(poi);
					// The event name carries the banner index, for example mActivityClick2 for the
					// third banner.
					MobclickAgent.onEvent(getActivity(), mActivityClick + poi);
					WebViewActivity_.intent(getActivity()).mUrl(home.url).mTitle(home.title).mType(2).start();
				}
			});
			return iv;
		}

		@Override
		public int getCount() {
			// Makes paging effectively endless; the real index comes from the modulo in
			// instantiateItem. A single banner is one page: its one view cannot show on two pages.
			return imageViews.size() > 1 ? Integer.MAX_VALUE : imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so a direct comparison is
			// enough.
			return view == object;
		}

	}

	/**
	 * Each message moves the pager one position without animation and posts the next message three
	 * seconds later, so the loop runs until its messages are removed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 绑定ViewPager中当前图片的索引值
			currentItem++;
			vpBanner.setCurrentItem(currentItem, false);
			// 三秒后重新发送一空消息
			handler.sendEmptyMessageDelayed(1, 3000);
		}

	};
	private boolean isLoop = false;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onStop() {
		super.onStop();
		if(scheduledExecutorService!=null)
			scheduledExecutorService.shutdown();
	}

	@Override
	public void onDestroyView() {
		// Clearing the pending messages stops the loop before its views go away, and resetting
		// isLoop lets the next setImageViews start it again.
		handler.removeCallbacksAndMessages(null);
		isLoop = false;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}

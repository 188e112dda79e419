/*
 * Lists the user's orders of one type, given as the mType fragment argument, with header and
 * footer pull-to-refresh paging. The inflated view is cached and reused across onCreateView calls.
 * lazyLoad wires the listeners and adapter and starts the first load only once the view exists,
 * the tab is visible and nothing has loaded yet. loadOrder requests the current page, and after()
 * closes the refresh indicator, decides whether more pages exist and appends the rows. A tapped
 * order's row index is kept, so that on resume its detail is fetched again and that row is updated
 * in place.
 */
package com.veldelor.goods.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.veldelor.goods.DeliverDetailActivity_;
import com.veldelor.goods.MainActivity;
import com.veldelor.goods.MyApplication;
import com.veldelor.goods.OrderDetailActivity_;
import com.veldelor.goods.R;
import com.veldelor.goods.adapter.OrderAdapter;
import com.veldelor.goods.bean.Order;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.veldelor.goods.widget.MyListView;
import com.veldelor.goods.widget.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class OrderTabAllFragment extends TabBaseFragment implements OrderAdapter.Callback, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	
	@FragmentArg
	String mType;

	private View mView;
	PullToRefreshView mPullToRefreshView;
	MyListView mListView;
	View emptyView;
	Button inputBtn;
	
	protected OrderAdapter orderAdapter;

	private final String mPageName = "OrderTabAllFragment";
	private boolean isPrepared;
    private boolean mHasLoadedOnce = false;
	
	private List<Order> list = new ArrayList<Order>();
	private int index = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only once, and on later calls it is detached from its previous
		// parent so it can be returned again without an IllegalStateException.
		if (null == mView) {
			mView = inflater.inflate(R.layout.fragment_order_tab, container, false);
			
			mPullToRefreshView = (PullToRefreshView) mView.findViewById(R.id.mPullToRefreshView);
			mListView = (MyListView) mView.findViewById(R.id.mListView);
			
			emptyView = mView.findViewById(R.id.emptyView);
			inputBtn = (Button) mView.findViewById(R.id.inputBtn);
			inputBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),MainActivity.class));
					getActivity().finish();
				}
			});
			
			isPrepared = true;
		}

		ViewGroup parent = (ViewGroup) mView.getParent();
		if (null != parent) {
			parent.removeView(mView);
		}
		return mView;
	}
	
	@Override
	protected void lazyLoad(){
    	// mHasLoadedOnce becomes true only when a page returns orders, so after an empty first
    	// load this setup and load run again on the next resume.
    	if(isPrepared && isVisible && !mHasLoadedOnce){
    		mPullToRefreshView.setOnHeaderRefreshListener(this);
    		mPullToRefreshView.setOnFooterRefreshListener(this);
    		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
    		
    		orderAdapter = new OrderAdapter(getActivity(), this);
    		mListView.setAdapter(orderAdapter);
    		
    		append = true;
    		loadOrder();
    	}
    }
	
	private int page = 1;
	private boolean isDown = false;
	private boolean append = true;
	void after() {
		if(append){
        	mPullToRefreshView.onFooterRefreshComplete();
		}else{
			mPullToRefreshView.onHeaderRefreshComplete("更新于:" + Calendar.getInstance().getTime().toLocaleString());
            mPullToRefreshView.onHeaderRefreshComplete();
		}
		
		// A page shorter than ten orders marks the list as finished: 7 orders sets isDown, and
		// later footer pulls only close the indicator.
		if (null != list && list.size() < 10) {
			isDown = true;
		}else{
			isDown = false;
		}
		mPullToRefreshView.setIsDown(isDown);
		
		// New orders are appended to the adapter, and a header refresh cleared it beforehand in
		// loadOrder, so a refresh replaces the rows.
		if(list.size()>0){
			orderAdapter.addAllOrderList(list,new Date().getTime());
			emptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			
			mHasLoadedOnce = true;
		}
		
		int count = orderAdapter.getCount();
		if (count > 0) {
			emptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void itemClick(View v) {
		// The row tag must hold the position as an Integer. The index is kept so that onResume can
		// refresh that order after the detail screen closes.
		index = (Integer) v.getTag();
		Order order = (Order) orderAdapter.getItem(index);
		OrderDetailActivity_.intent(getActivity()).mOrder(order).start();
	}

	@Override
	public void returnClick(View v) {
		Order order = (Order) orderAdapter.getItem((Integer) v.getTag());
		DeliverDetailActivity_.intent(getActivity()).mOrderId(String.valueOf(order.id)).start();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
		// The bounds check skips the reload when nothing was tapped, since index is -1, or when
		// the list has shrunk below the kept index.
		if (index > -1 && index < orderAdapter.getCount())
			loadOrderDetail();
		MobclickAgent.onPageStart(mPageName);
	}
	
	private void loadOrder() {
		// Only a header refresh clears the rows here. Footer loads keep them and append the next
		// page in after().
		if(!append)
			orderAdapter.clearOrderList();
		showProgressBar(R.string.dialog_loading);
		
		HttpClient.listOrder(Utils.getDeviceId(getActivity()), String.valueOf(MyApplication.sUser.id), mType, page,
				new HttpClient.IMessageResponse<List<Order>>() {
					@Override
					public void onData(List<Order> data) {
						showProgressBar(false);
						list=data;
						after();
					}

					@Override
					public void onError(String code, String message) {
						showProgressBar(false);
						showErrorMsgMiddle(code);
						if(append){
							// A failed footer load rolls the page back so the next pull asks for
							// it again: if page 3 fails, page returns to 2 and the next pull
							// requests 3.
							if(page > 1)
								page -= 1;
							mPullToRefreshView.onFooterRefreshComplete();
						}else{
							mPullToRefreshView.onHeaderRefreshComplete();
						}
					}
				});
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// When no more pages exist, the footer indicator is closed after 1.5 seconds without a
		// request.
		if(!isDown){
			page += 1;
			append = true;
			loadOrder();
		}else{
			mPullToRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }, 1500);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		append = false;
		loadOrder();
	}
	
	private void loadOrderDetail() {
		Order order = (Order) orderAdapter.getItem(index);
		HttpClient.orderDetail(Utils.getDeviceId(getActivity()), String.valueOf(MyApplication.sUser.id), order.id,
				new HttpClient.IMessageResponse<Order>() {
					@Override
					public void onData(Order data) {
						// Only the row at the kept index is redrawn with the fresh order, so the
						// rest of the list is not reloaded.
						orderAdapter.updataView(index, mListView, data);
					}

					@Override
					public void onError(String code, String message) {
					}
				});
	}

}

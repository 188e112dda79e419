/*
 * Lets the user pick a bank from a list and returns it to the caller as the result. loadData first
 * uses the bank list held in UserSession. When that list is absent or empty, it asks BankService,
 * which answers through either onSuccess or onGetDataFromCache. A successful answer is shown at
 * once, and saveBanks then builds a BankConfig with an id-keyed map on a worker thread and stores
 * it in the session and in CacheManager. Tapping a row returns the matching bank under the key
 * "bankType" and finishes the screen.
 */
package com.veldelor.goods.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.UserSession;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.bean.BankConfig;
import com.veldelor.goods.bean.BankTypeBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.BankListAdapter;
import com.veldelor.goods.util.ThreadUtil;
import com.veldelor.goods.util.ListUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import com.veldelor.goods.httpService.BankService;
public class SelectCardPayActivity extends LoadDataBaseActivity {

	private ImageView iv_header_left;
	private TextView tv_header_title;

	private ListView list_card_pay;
	private BankListAdapter adapter;
	/**
	 * Holds the same list given to the adapter, so a row position indexes directly into it.
	 */
	private List<BankTypeBean> bankTypes = null;

	@Override
	public int getLayoutId() {
		return R.layout.activity_select_card_pay;
	}

	@Override
	public void initView() {
		super.initView();
		
		
		iv_header_left = findView(R.id.iv_header_left, ImageView.class);
		iv_header_left.setOnClickListener(this);

		tv_header_title = findView(R.id.tv_header_title, TextView.class);
		tv_header_title.setText(R.string.instructions_card_payment);

		list_card_pay = findView(R.id.list_card_pay, ListView.class);
		adapter = new BankListAdapter();
		list_card_pay.setAdapter(adapter);
		list_card_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Stored as Serializable, so the receiver reads it back from the result Intent
				// with the same key.
				intent.putExtra("bankType", (Serializable) bankTypes.get(position));
				setResult(Activity.RESULT_OK, intent);
				ActivityStack.getInstance().finishActivity(SelectCardPayActivity.this);
			}
		});
	}

	@Override
	protected boolean isLoadData() {
		return true;
	}

	@Override
	public void loadData(boolean isUpadte) {
		BankConfig cacheConfig = UserSession.bankConfig;
		// The assignment inside the condition sets bankTypes even when the cached list is empty,
		// but an empty list still falls through to the request.
		if (cacheConfig != null && !ListUtils.isEmpty(bankTypes = cacheConfig.getBanks())) {
			adapter.setItems(bankTypes);
			setLoadViewSuccess();
		} else {
			BankService.getInstance().getAllBank(new HttpCallback<ResultObject>(this) {

				@Override
				public void onError(ErrorBean errorBean) {
					setLoadViewFail();
				}

				@Override
				public void onSuccess(ResultObject o) {
					bankTypes = (List<BankTypeBean>) o.getData();
					adapter.setItems(bankTypes);
					saveBanks();
					setLoadViewSuccess();
				}

				@Override
				public void onGetDataFromCache(ResultObject o) {
					// The cached data is a whole BankConfig, so it is stored in the session as
					// well as shown.
					BankConfig config =  UserSession.bankConfig = (BankConfig) o.getData();
					bankTypes = config.getBanks();
					adapter.setItems(bankTypes);
					setLoadViewSuccess();
				}
			});
		}
	}
	
	/**
	 * The map key is the bank id as a string, so id 3 becomes "3", and of two banks with the same
	 * id only the later one is kept. The session and the cache are updated on the worker thread
	 * after the list is already on screen.
	 */
	private void saveBanks(){
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				BankConfig config = new BankConfig();
				config.setBanks(bankTypes);

				HashMap<String, BankTypeBean> bankMap = new HashMap<>();
				for (BankTypeBean bank : bankTypes) {
					bankMap.put(bank.getBankId() + "", bank);
				}
				config.setBankMap(bankMap);
				
				UserSession.bankConfig = config;
				CacheManager.getInstance().put("bankTypes", config);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_header_left) {
			ActivityStack.getInstance().finishActivity(this);
		}

	}
}

/*
 * Builds the wallet requests: a paged history, a withdrawal and a withdrawal count. Each method
 * starts from the inherited getMap(), adds its fields, pairs it with a fixed URL and sends it
 * through executeJsonRequest, so results reach the caller only through the listener.
 */
package com.veldelor.goods.httpService;

import com.veldelor.goods.bean.WithdrawRecordBean;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.RequestParam;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;

import java.util.Map;

/**
 * 用户钱包服务
 * */
public class UserWalletService extends BaseHttpService {

	private static UserWalletService instance;
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static UserWalletService getInstance(){
		if (instance==null){
			instance=new UserWalletService();
		}
		return instance;
	}
	private UserWalletService(){

	}

	private static final String getUserWalletRecord="https://api.resale.example/v3/wallet/loadLogs";//获取用户钱包记录
	private static final String walletWithdraw="https://api.resale.example/v3/wallet/withdraw";//提现
	private static final String withdrawNum="https://api.resale.example/v3/wallet/withdrawNum";//提现次数

	public void getUserWalletRecord(int page, int pageSize, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("page", page);
		params.put("pageSize", pageSize);
		RequestParam requestParam = getRequestParam(getUserWalletRecord,params);
		// Each page is mapped to a list of WithdrawRecordBean.
		ResultType resultType = getResultType(ResultType.Type.ARRAY, WithdrawRecordBean.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}

	public void walletWithdraw(String vCode,float withdrawAmount,long bankCardId, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("vCode", vCode);
		// The amount is sent as the float given, with no rounding or checks here; the card goes
		// under "cardId" and the code under "vCode".
		params.put("amount", withdrawAmount);
		params.put("cardId", bankCardId);
		RequestParam requestParam = getRequestParam(walletWithdraw,params);
		executeJsonRequest(requestParam, requestListener);
	}

	public void withdrawNum(BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		RequestParam requestParam = getRequestParam(withdrawNum,params);
		// The reply is mapped straight to an Integer rather than a bean.
		ResultType resultType = getResultType(ResultType.Type.OBJECT, Integer.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}
}

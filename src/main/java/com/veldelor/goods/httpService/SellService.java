/*
 * Builds the requests for creating, changing and cancelling a sell order, and for booking a
 * courier pick-up for it. Each public method starts from the inherited getMap(), adds its own
 * fields, and pairs the map with one of the fixed endpoint URLs through getRequestParam. It then
 * passes that and the caller's listener to executeJsonRequest, so results arrive only through the
 * listener. Create and update share one product-list encoding: each BrandBean becomes a map in an
 * "item" list, and that wrapper is turned into a JSON string before it goes in as the single
 * "productList" parameter. Only creation asks for a typed result, a SellIdBean object.
 */
package com.veldelor.goods.httpService;

import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.SellIdBean;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.RequestParam;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 销售服务
 * */
public class SellService extends BaseHttpService {

	private static SellService instance;
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call; the private constructor keeps other code from making more.
	 */
	public static SellService getInstance(){
		if (instance==null){
			instance=new SellService();
		}
		return instance;
	}
	private SellService(){

	}

	private static final String sellCreate = "https://api.resale.example/v3/buyback/generate";//订单生成
	private static final String sellUpdate = "https://api.resale.example/v3/buyback/modify";//订单修改
	private static final String deleteOrder = "https://api.resale.example/v3/buyback/cancel";//订单取消
	private static final String submitDebangDelivery = "https://api.resale.example/v3/buyback/debangDelivery";//德邦上门取件

	public void sellCreateWithBrand(List<BrandBean> brands, RequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		Map<String, Object> brandParams = new HashMap<>();
		List<Map<String, Object>> brandList = new ArrayList<>();
		brandParams.put("item", brandList);
		// One entry per brand, in list order; type and category are always sent as 0 and number
		// carries getSellNum(). An empty list still produces {"item":[]}.
		for (BrandBean b : brands) {
			Map<String, Object> subMap = new HashMap<>();
			subMap.put("brand", b.getName());
			subMap.put("brandId", b.getId());
			subMap.put("type", 0);
			subMap.put("category", 0);
			subMap.put("number", b.getSellNum());
			brandList.add(subMap);
		}
		// productList holds JSON text rather than a nested map, e.g. the string
		// {"item":[{"brand":"A","brandId":7,"type":0,"category":0,"number":2}]} for one brand.
		String brandParamsStr = JsonUtil.toJson(brandParams);
		params.put("productList", brandParamsStr);
		RequestParam requestParam = getRequestParam(sellCreate, params);
		// The response is mapped to a single SellIdBean before the listener sees it.
		ResultType resultType = getResultType(ResultType.Type.OBJECT, SellIdBean.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}

	/**
	 * Sends the order id under "id" together with a product list built exactly as in
	 * sellCreateWithBrand; no result type is given, so the response is not mapped to a bean here.
	 */
	public void sellUpdateWithBrand(long id, List<BrandBean> sellClothings, RequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("id", id);
		Map<String, Object> brandParams = new HashMap<>();
		List<Map<String, Object>> brandList = new ArrayList<>();
		brandParams.put("item", brandList);
		for (BrandBean b : sellClothings) {
			Map<String, Object> subMap = new HashMap<>();
			subMap.put("brand", b.getName());
			subMap.put("brandId", b.getId());
			subMap.put("type", 0);
			subMap.put("category", 0);
			subMap.put("number", b.getSellNum());
			brandList.add(subMap);
		}
		String brandParamsStr = JsonUtil.toJson(brandParams);
		params.put("productList", brandParamsStr);
		RequestParam requestParam = getRequestParam(sellUpdate, params);
		executeJsonRequest(requestParam, requestListener);
	}

	/**
	 * Sends only the order id, under the same "id" key used by update and pick-up booking.
	 */
	public void deleteOrder(long id, RequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("id", id);
		RequestParam requestParam = getRequestParam(deleteOrder, params);
		executeJsonRequest(requestParam, requestListener);
	}

	/**
	 * Books a Debang courier pick-up of the order from the address addressId, at the time slot
	 * value appointTime.
	 */
	public void submitDebangDelivery(long orderId, long addressId, String appointTime, RequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		// The order id is sent under "id", and appointTime is passed through as the caller's
		// string without any parsing or checks.
		params.put("id", orderId);
		params.put("addressId", addressId);
		params.put("appointTime", appointTime);
		RequestParam requestParam = getRequestParam(submitDebangDelivery, params);
		executeJsonRequest(requestParam, requestListener);
	}
}

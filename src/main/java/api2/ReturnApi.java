/*
 * Two form-encoded POSTs whose endpoint URLs are supplied on each call: one returns order shipping
 * details and one a ReturnFreeCouponDataBean.
 */
package api2;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import com.veldelor.goods.bean.OrderExpressDescBean;
import com.veldelor.goods.bean.ReturnFreeCouponDataBean;
import com.veldelor.goods.httpbase.Result;

import java.util.Map;

public interface ReturnApi {


	//获取物流信息
	@FormUrlEncoded
	@POST
	public Call<Result<OrderExpressDescBean>> getOrderExpress(@Url String url, @FieldMap Map<String,Object> stringParams);

	/**
	 * Same request shape as getOrderExpress; only the response type differs.
	 */
	@FormUrlEncoded
	@POST
	public Call<Result<ReturnFreeCouponDataBean>> getReturnFreeCoupon(@Url String url, @FieldMap Map<String, Object> stringParams);


}

/*
 * Posts form-encoded parameters to the pay-split endpoint and returns the split details as a
 * PaySplitInfoBean inside Result.
 */
package api2;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.veldelor.goods.bean.PaySplitInfoBean;
import com.veldelor.goods.httpbase.Result;

import java.util.Map;

public interface PaySplitApi {
    @FormUrlEncoded
    @POST("/pay/app/v1/pay/split")
    Call<Result<PaySplitInfoBean>> splitPay(@FieldMap Map<String, Object> params);
}

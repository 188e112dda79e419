package api2;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.veldelor.goods.bean.AttentionDynamicCountBean;
import com.veldelor.goods.bean.UserAttentionDynamicDataBean;
import com.veldelor.goods.httpbase.Result;

import java.util.Map;

public interface AttentionDynamicApi {
    /**
     * A page of the news of the brands and users the user follows.
     */
    @FormUrlEncoded
    @POST("/user/app/v1/attention/dynamics")
    Call<Result<UserAttentionDynamicDataBean>> getAttentionDynamics(@FieldMap Map<String, Object> params);

    /**
     * Whether the user follows anyone, and how many news items are new.
     */
    @FormUrlEncoded
    @POST("/user/app/v1/attention/dynamicCount")
    Call<Result<AttentionDynamicCountBean>> getMyAttentionDynamicCount(@FieldMap Map<String, Object> params);
}

package api2;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.JoinPromotionBean;
import com.veldelor.goods.bean.PromotionBean;
import com.veldelor.goods.httpbase.Result;

import java.util.Map;

public interface PromotionApi {
    /**
     * The limited-time promotions the user's consigned products are invited to.
     */
    @FormUrlEncoded
    @POST("/promotion/app/v1/promotion/list")
    Call<Result<CommonArrayBean<PromotionBean>>> getPromotionList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/promotion/app/v1/promotion/conveneInfo")
    Call<Result<JoinPromotionBean>> getJoinPromotionInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/promotion/app/v1/promotion/join")
    Call<Result<Object>> joinPromotion(@FieldMap Map<String, Object> params);
}

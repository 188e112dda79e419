package api2;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.JoinPromotionBean;
import com.veldelor.goods.bean.PromotionBean;
import com.veldelor.goods.bean.SalesPromotionResultBean;
import com.veldelor.goods.bean.TopicDetailBean;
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

    /** A sales promotion's header: its name, rules, search path (ppath) and filters. */
    @FormUrlEncoded
    @POST("/promotion/app/v1/promotion/detail")
    Call<Result<SalesPromotionResultBean>> loadPromotion(@FieldMap Map<String, Object> params);

    /** A topic's title and image. */
    @FormUrlEncoded
    @POST("/promotion/app/v1/topic/detail")
    Call<Result<TopicDetailBean>> getTopicDetail(@FieldMap Map<String, Object> params);
}

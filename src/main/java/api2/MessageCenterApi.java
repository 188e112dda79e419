package api2;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.MessageCenterBodyBean;
import com.veldelor.goods.bean.MessageCenterInfoBean;
import com.veldelor.goods.bean.UserLevelBean;
import com.veldelor.goods.httpbase.Result;

import java.util.Map;

public interface MessageCenterApi {
    /**
     * The message centre's summary: the newest message and unread count of each kind.
     */
    @FormUrlEncoded
    @POST("/message/app/v1/message/center")
    Call<Result<MessageCenterInfoBean>> getMessageCenterInfo(@FieldMap Map<String, Object> params);

    /**
     * A page of the messages of one kind.
     */
    @FormUrlEncoded
    @POST("/message/app/v1/message/list")
    Call<Result<CommonArrayBean<MessageCenterBodyBean>>> getMessageList(@FieldMap Map<String, Object> params);

    /**
     * The user's buyer and seller level with the pending orders and sell items of the "mine" tab.
     */
    @FormUrlEncoded
    @POST("/message/app/v1/message/userLevelInfo")
    Call<Result<UserLevelBean>> getUserLevelInfo(@FieldMap Map<String, Object> params);

    /**
     * Clears the red dot of one kind (type) on the server.
     */
    @FormUrlEncoded
    @POST("/message/app/v1/message/clearRedDot")
    Call<Result<Object>> clearRedDot(@FieldMap Map<String, Object> params);

    /**
     * Sends a message of one kind (type) for the user.
     */
    @FormUrlEncoded
    @POST("/message/app/v1/message/sendMessage")
    Call<Result<Object>> sendMessage(@FieldMap Map<String, Object> params);
}

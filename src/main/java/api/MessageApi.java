package api;

import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.MessageCenterBodyBean;
import com.veldelor.goods.bean.MessageCenterInfoBean;
import com.veldelor.goods.bean.UserLevelBean;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.ResultCallback;

import java.util.Map;

import api2.MessageCenterApi;

/**
 * The message centre: its summary and a page of the messages of one kind (the type numbers the
 * message screens pass). Singleton, as CouponApi.
 */
public class MessageApi extends BaseRequest {

    private static MessageApi instance;
    private final MessageCenterApi service = NetworkClient.getInstance().getBaseRetrofit().create(MessageCenterApi.class);

    private MessageApi() {
    }

    public static MessageApi getInstance() {
        if (instance == null) {
            instance = new MessageApi();
        }
        return instance;
    }

    public void getMessageCenterInfo(ResultCallback<MessageCenterInfoBean> callback) {
        enqueue(callback, service.getMessageCenterInfo(getCommonParams()));
    }

    public void getMessageList(int page, int pageSize, int type, ResultCallback<CommonArrayBean<MessageCenterBodyBean>> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("type", type);
        enqueue(callback, service.getMessageList(params));
    }

    public void getUserLevelInfo(ResultCallback<UserLevelBean> callback) {
        enqueue(callback, service.getUserLevelInfo(getCommonParams()));
    }

    public void clearRedDot(int type, ResultCallback<Object> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("type", type);
        enqueue(callback, service.clearRedDot(params));
    }

    public void sendMessage(int type, ResultCallback<Object> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("type", type);
        enqueue(callback, service.sendMessage(params));
    }
}

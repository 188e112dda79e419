package message;

import com.veldelor.goods.bean.UserLevelBean;
import com.veldelor.goods.httpbase.ResultCallback;

import api.MessageApi;

/**
 * The message-centre requests of the "mine" screens: the user's level with its pending items, and
 * the red dots and messages of one kind (type). A null callback sends the request and ignores the
 * reply. Singleton.
 */
public class MessageCenter {

    private static MessageCenter instance;

    private MessageCenter() {
    }

    public static MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    public void getUserLevelInfo(ResultCallback<UserLevelBean> callback) {
        MessageApi.getInstance().getUserLevelInfo(callback);
    }

    public void clearRedDot(int type, ResultCallback<Object> callback) {
        MessageApi.getInstance().clearRedDot(type, callback);
    }

    public void sendMessage(int type, ResultCallback<Object> callback) {
        MessageApi.getInstance().sendMessage(type, callback);
    }
}

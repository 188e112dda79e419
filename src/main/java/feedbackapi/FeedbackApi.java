package feedbackapi;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * Feedback on a C2C (user to user) product: the text and the uploaded picture urls. Screens pass
 * an HttpCallback.
 */
public class FeedbackApi extends BaseHttpService {
    private static FeedbackApi instance;

    public static FeedbackApi getInstance() {
        if (instance == null) {
            instance = new FeedbackApi();
        }
        return instance;
    }

    private FeedbackApi() {
    }

    private final String c2cFeedbackUrl = AppConfig.apiUrl + AppConfig.apiVersion + "/c2c/feedback";

    /** images: the picture urls joined by ImageUploadUtils.listToString, or null for none. */
    public void submitC2CFeedback(long id, String content, String images, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", id);
        map.put("content", content);
        if (images != null) {
            map.put("images", images);
        }
        executeJsonRequest(getRequestParam(c2cFeedbackUrl, map), l);
    }
}

package feedbackapi;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;
import com.veldelor.goods.util.ImageUploadUtils;

import java.io.File;
import java.util.List;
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
    private final String uploadImageUrl = AppConfig.apiUrl + AppConfig.apiVersion + "/feedback/uploadImage";
    private final String submitCorrectUrl = AppConfig.apiUrl + AppConfig.apiVersion + "/feedback/submitCorrect";

    /** Uploads one picture; the reply's data is the picture's url. */
    public void uploadImage(File picture, RequestListener<ResultObject> l) {
        executeUploadFile(getRequestParamWithPic(uploadImageUrl, getMap(), picture),
                getResultType(ResultType.Type.SIMPLE, ResultType.Number.MANY, String.class), l);
    }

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

    /** A correction of a consigned product's data: the text, the uploaded picture urls (may be null) and the correction type. */
    public void submitCorrect(long productId, String content, List<String> images, int typeId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("productId", productId);
        map.put("content", content);
        if (images != null) {
            map.put("images", ImageUploadUtils.listToString(images));
        }
        map.put("typeId", typeId);
        executeJsonRequest(getRequestParam(submitCorrectUrl, map), l);
    }
}

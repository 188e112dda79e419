package network;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ObjectiveTagDetailBean;
import com.veldelor.goods.bean.TagDetailBean;
import com.veldelor.goods.bean.TagUserBean;
import com.veldelor.goods.bean.UserTagBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * Tag requests: following a tag, the tags the user follows, joining a tag and a tag's users.
 */
public class TagApi extends BaseHttpService {
    private static TagApi instance;

    public static TagApi getInstance() {
        if (instance == null) {
            instance = new TagApi();
        }
        return instance;
    }

    private TagApi() {
    }

    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String detailUrl = prefix + "/tag/detail";
    private final String attentionUrl = prefix + "/tag/attention";
    private final String attentionListUrl = prefix + "/tag/attentionList";
    private final String joinUrl = prefix + "/tag/join";
    private final String tagUsersUrl = prefix + "/tag/users";
    private final String objectiveTagDetailUrl = prefix + "/tag/objectiveDetail";

    public void getTagDetail(long tagId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("tagId", tagId);
        executeJsonRequest(getRequestParam(detailUrl, map),
                getResultType(ResultType.Type.OBJECT, TagDetailBean.class), l);
    }

    /** An objective label (a product attribute tag): its name, product count and search path. */
    public void getObjectiveTagDetail(long id, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", id);
        executeJsonRequest(getRequestParam(objectiveTagDetailUrl, map),
                getResultType(ResultType.Type.OBJECT, ObjectiveTagDetailBean.class), l);
    }

    /** type 1 follows the tag, 2 unfollows it. */
    public void setAttention(long tagId, int type, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("tagId", tagId);
        map.put("type", type);
        executeJsonRequest(getRequestParam(attentionUrl, map), l);
    }

    public void changeTagAttention(long tagId, int type, RequestListener<ResultObject> l) {
        setAttention(tagId, type, l);
    }

    public void getAttentionTags(int page, int pageSize, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(attentionListUrl, map),
                getResultType(ResultType.Type.ARRAY, UserTagBean.class), l);
    }

    /** type says what joins the tag (2: a user). */
    public void joinTag(long tagId, long userId, int type, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("tagId", tagId);
        map.put("userId", userId);
        map.put("type", type);
        executeJsonRequest(getRequestParam(joinUrl, map), l);
    }

    /** itemType names the list, as "18:" + tagId. */
    public void getTagUsers(String itemType, long tagId, int page, int pageSize, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("itemType", itemType);
        map.put("tagId", tagId);
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(tagUsersUrl, map),
                getResultType(ResultType.Type.ARRAY, TagUserBean.class), l);
    }
}

package network;

import com.alibaba.fastjson.TypeReference;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.AttentionAnchorBean;
import com.veldelor.goods.bean.AttentionSpecialSceneBean;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.LiveRemindBean;
import com.veldelor.goods.bean.UserLiveOrderNumBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * Live attention requests: the anchors and special scenes the user follows, following or
 * unfollowing one, the live reminder of the buy tab and the user's live order count.
 */
public class AnchorAttentionHttpClient extends BaseHttpService {
    /** Target types of attention/changeAttention. */
    public static final int TYPE_ANCHOR = 1;
    public static final int TYPE_SPECIAL_SCENE = 2;

    private static AnchorAttentionHttpClient instance;

    public static AnchorAttentionHttpClient getInstance() {
        if (instance == null) {
            instance = new AnchorAttentionHttpClient();
        }
        return instance;
    }

    private AnchorAttentionHttpClient() {
    }

    // Live endpoints sit on acsUrl, as in LiveApi.
    private final String prefix = AppConfig.acsUrl + "/live/app/v1/live";
    private final String attentionAnchorListUrl = prefix + "/attention/anchorList";
    private final String attentionSceneListUrl = prefix + "/attention/specialTabList";
    private final String attentionUrl = prefix + "/attention";
    private final String cancelAttentionUrl = prefix + "/attention/cancel";
    private final String liveRemindUrl = prefix + "/home/remind";
    private final String liveOrderNumUrl = prefix + "/subscription/num";

    public void getAttentionAnchorList(int page, int size, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("page", page);
        map.put("size", size);
        executeJsonRequest(getRequestParam(attentionAnchorListUrl, map),
                getResultType(ResultType.Type.MAP_COMPLEX, new TypeReference<CommonArrayBean<AttentionAnchorBean>>() {
                }), l);
    }

    public void getAttentionSpecialScenes(int page, int size, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("page", page);
        map.put("size", size);
        executeJsonRequest(getRequestParam(attentionSceneListUrl, map),
                getResultType(ResultType.Type.MAP_COMPLEX, new TypeReference<CommonArrayBean<AttentionSpecialSceneBean>>() {
                }), l);
    }

    /**
     * Follows (add true) or unfollows the target: type 1 an anchor, 2 a special scene.
     */
    public void attention(int type, long targetId, boolean add, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("type", type);
        map.put("targetId", targetId);
        executeJsonRequest(getRequestParam(add ? attentionUrl : cancelAttentionUrl, map), l);
    }

    public void changeAttention(int type, long targetId, boolean add, RequestListener<ResultObject> l) {
        attention(type, targetId, add, l);
    }

    public void getLiveRemind(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(liveRemindUrl, getMap()),
                getResultType(ResultType.Type.OBJECT, LiveRemindBean.class), l);
    }

    public void getUserLiveOrderNum(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(liveOrderNumUrl, getMap()),
                getResultType(ResultType.Type.OBJECT, UserLiveOrderNumBean.class), l);
    }
}

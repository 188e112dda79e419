/*
 * Queries the hundred-price product area. Each call builds its URL at call time from the search
 * base in AppConfig's base config plus a fixed path, fills a signed POST and reads the reply into
 * a result bean. Unlike the other api classes, these URLs do not use the API prefix.
 */
package app.api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.HundredRecommendData;
import com.veldelor.goods.bean.SearchProductResultBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ParseConfig;
import com.veldelor.goods.http.ResultObject;

import java.util.Map;

public class HundredApi extends BaseApi {
    private static HundredApi instance;

    private HundredApi() {
    }

    public static HundredApi getInstance() {
        if (instance == null) {
            instance = new HundredApi();
        }
        return instance;
    }

    /**
     * Only the paths are stored here; the host is joined on each call, so a change to the search
     * base URL takes effect on the next request.
     */
    private String hundredRecommendPath = "/product/hundredRecommend";  //百元为你推荐商品
    private String hundredListPath = "/product/hundredList";  //百元专区商品列表


    /**
     * 百元爽购列表产品
     *
     * @param calcType       产品类型
     * @param hundredPpath   品牌或者分类ID
     * @param filter         过滤键值对
     * @param listVotePlace  属性ID
     * @param ruku           附加参数，可为空
     */
    public void listHundredProducts(int calcType, String hundredPpath, String filter,
                                    String listVotePlace, int page, int pageSize,
                                    Map<String, String> ruku, ActivityCallback<ResultObject> callback) {
        String url = AppConfig.getBaseConfig().getSearchUrlNew() + hundredListPath;
        Map<String, Object> params = createParams();
        params.put("type", calcType);
        params.put("ppath", hundredPpath);
        params.put("filter", filter);
        params.put("listVotePlace", listVotePlace);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // Extra entries are added last, so a key such as "page" in ruku overwrites the value set
        // above.
        if (ruku != null) {
            params.putAll(ruku);
        }

        sendRequest(createPostRequest(url, params),
                createResultType(ParseConfig.ParseType.OBJECT, ParseConfig.ResultCount.MANY, SearchProductResultBean.class), callback);

    }

    /**
     * 百元为你推荐
     */
    public void getHundredRecommend(String product, ActivityCallback<ResultObject> callback) {
        String url = AppConfig.getBaseConfig().getSearchUrlNew() + hundredRecommendPath;
        Map<String, Object> params = createParams();
        // The product argument is sent under the key "randPage".
        params.put("randPage", product);

        sendRequest(createPostRequest(url, params),
                createResultType(ParseConfig.ParseType.OBJECT, ParseConfig.ResultCount.MANY, HundredRecommendData.class), callback);
    }
}

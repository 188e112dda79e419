package productapi;

import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.bean.SalesPromotionResultBean;
import com.veldelor.goods.bean.TopicDetailBean;
import com.veldelor.goods.httpbase.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import api.ApiService;
import api.ProductListApi;

/**
 * Product lists of the coupon, sales-promotion and topic screens, and those screens' headers.
 * The lists are the common product list (ProductListApi, api 1003) narrowed by the coupon or the
 * topic; each list call returns the parameters it sent, as ProductListApi does.
 */
public class ProductApi {
    private static final int API_COMMON_PRODUCTS = 1003;

    private static ProductApi instance;

    public static ProductApi getInstance() {
        if (instance == null) {
            instance = new ProductApi();
        }
        return instance;
    }

    private ProductApi() {
    }

    /** The products a coupon can be used on; reqParam holds the selected product ids. */
    public Map<String, Object> getProductList(String reqParam, long couponId, String key, String sort, String sortRule,
                                              String ppath, String filter, String invisible, String searchId,
                                              String listVotePlace, String putTypeList, String containImage,
                                              String fastFilters, int pageNum, int pageSize,
                                              ResultCallback<ProductResultBean> callback) {
        Map<String, String> otherParams = new HashMap<>();
        otherParams.put("couponId", String.valueOf(couponId));
        return ProductListApi.getInstance().getProductList(reqParam, API_COMMON_PRODUCTS, key, sort, sortRule, ppath,
                filter, invisible, searchId, listVotePlace, putTypeList, containImage, fastFilters, otherParams,
                pageNum, pageSize, null, callback);
    }

    /** The products of a sales promotion; its search path (ppath) comes with loadPromotion. */
    public Map<String, Object> getProductList(String reqParam, String sort, String sortRule, String ppath, String filter,
                                              String invisible, String searchId, String listVotePlace,
                                              String putTypeList, String containImage, String fastFilters,
                                              int pageNum, int pageSize, ResultCallback<ProductResultBean> callback) {
        return ProductListApi.getInstance().getProductList(reqParam, API_COMMON_PRODUCTS, "", sort, sortRule, ppath,
                filter, invisible, searchId, listVotePlace, putTypeList, containImage, fastFilters, null,
                pageNum, pageSize, null, callback);
    }

    /** The products of a topic (the hundred-goods collection). */
    public Map<String, Object> getTopicProductList(String topicId, String key, String sort, String sortRule, String ppath,
                                                   String filter, String invisible, String searchId,
                                                   String listVotePlace, String putTypeList, String containImage,
                                                   String fastFilters, int pageNum, int pageSize,
                                                   ResultCallback<ProductResultBean> callback) {
        Map<String, String> otherParams = new HashMap<>();
        otherParams.put("topicId", topicId);
        return ProductListApi.getInstance().getProductList("", API_COMMON_PRODUCTS, key, sort, sortRule, ppath,
                filter, invisible, searchId, listVotePlace, putTypeList, containImage, fastFilters, otherParams,
                pageNum, pageSize, null, callback);
    }

    public void loadPromotion(long marketingId, ResultCallback<SalesPromotionResultBean> callback) {
        ApiService.getInstance().loadPromotion(marketingId, callback);
    }

    public void getTopicDetail(String topicId, ResultCallback<TopicDetailBean> callback) {
        ApiService.getInstance().getTopicDetail(topicId, callback);
    }
}

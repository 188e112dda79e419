package api;

import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.SearchUserBean;
import com.veldelor.goods.bean.SellSimilarProductBean;
import com.veldelor.goods.bean.ZhierPriceDetailBean;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Product requests of the screens that pass an httpbase HttpCallback (Retrofit). Singleton.
 */
public class ProductApi extends BaseRequest {

    interface Service {
        /** Products on sale that are like a consigned product (brand, price, market price). */
        @FormUrlEncoded
        @POST("/product/app/v1/product/similarList")
        Call<Result<CommonArrayBean<SellSimilarProductBean>>> getSimilarProducts(@FieldMap Map<String, Object> params);

        /** The price tiers of a consigned product (procId) and whether it has joined them. */
        @FormUrlEncoded
        @POST("/product/app/v1/product/zhierPriceDetail")
        Call<Result<ZhierPriceDetailBean>> getZhierPriceDetail(@FieldMap Map<String, Object> params);

        /** Puts a consigned product (procId) into the price tiers. */
        @FormUrlEncoded
        @POST("/product/app/v1/product/joinZhierPrice")
        Call<Result<Object>> joinZhierPrice(@FieldMap Map<String, Object> params);

        /** Users whose name matches the search key, a page at a time. */
        @FormUrlEncoded
        @POST("/product/app/v1/product/searchUser")
        Call<Result<CommonArrayBean<SearchUserBean>>> searchUser(@FieldMap Map<String, Object> params);
    }

    private static ProductApi instance;
    private final Service service = NetworkClient.getInstance().getBaseRetrofit().create(Service.class);

    private ProductApi() {
    }

    public static ProductApi getInstance() {
        if (instance == null) {
            instance = new ProductApi();
        }
        return instance;
    }

    /** procId: the consigned product the others are compared with. */
    public void getSimilarProducts(long procId, ResultCallback<CommonArrayBean<SellSimilarProductBean>> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("procId", procId);
        enqueue(callback, service.getSimilarProducts(params));
    }

    public void getZhierPriceDetail(long procId, ResultCallback<ZhierPriceDetailBean> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("procId", procId);
        enqueue(callback, service.getZhierPriceDetail(params));
    }

    public void joinZhierPrice(long procId, ResultCallback<Object> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("procId", procId);
        enqueue(callback, service.joinZhierPrice(params));
    }

    public void searchUser(String key, int page, int pageSize, ResultCallback<CommonArrayBean<SearchUserBean>> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("key", key);
        params.put("page", page);
        params.put("pageSize", pageSize);
        enqueue(callback, service.searchUser(params));
    }
}

package api;

import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.SellSimilarProductBean;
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
}

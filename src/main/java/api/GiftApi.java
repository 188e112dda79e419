/*
 * Singleton that asks for the user's gift list. The category, brand and source filters are added
 * to the common parameters and sent through the shared enqueue handling.
 */
package api;

import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class GiftApi extends BaseRequest {

    private static GiftApi instance;
    private final api2.CouponApi giftService = NetworkClient.getInstance().getBaseRetrofit().create(api2.CouponApi.class);

    private GiftApi() {
    }

    public static GiftApi getInstance() {
        if (instance == null) {
            instance = new GiftApi();
        }
        return instance;
    }

    /**
     * 获取用户礼品列表
     */
    public void getUserGifts(int categoryId, int brandId, int isPublic, ResultCallback<List<UserGiftBean>> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("categoryId", categoryId);
        params.put("brandId", brandId);
        // isPublic goes out under the key source.
        params.put("source", isPublic);
        // No URL is passed, so the endpoint is whatever the service method declares.
        Call<Result<List<UserGiftBean>>> call = giftService.getCommissionCouponList(params);
        enqueue(callback, call);
    }

}

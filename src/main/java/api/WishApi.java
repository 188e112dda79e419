package api;

import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.CreateWishBean;
import com.veldelor.goods.bean.WishListBean;
import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.bean.SearchHotKeyBean;
import com.veldelor.goods.bean.WishListDetailBean;
import com.veldelor.goods.bean.WishListLimitBean;
import com.veldelor.goods.bean.WishNameBean;
import com.veldelor.goods.bean.WishOptionBean;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.ResultCallback;

import java.util.List;
import java.util.Map;

import api2.WishListApi;

/**
 * Wish lists: the create limit, creating and naming a list, its options and detail, saving it,
 * searching the products that match it and the default search word. Singleton, as CouponApi.
 */
public class WishApi extends BaseRequest {

    private static WishApi instance;
    private final WishListApi service = NetworkClient.getInstance().getBaseRetrofit().create(WishListApi.class);

    private WishApi() {
    }

    public static WishApi getInstance() {
        if (instance == null) {
            instance = new WishApi();
        }
        return instance;
    }

    public void checkWishListLimit(ResultCallback<WishListLimitBean> callback) {
        enqueue(callback, service.checkListLimit(getCommonParams()));
    }

    /**
     * type 0 is a list made by the user.
     */
    public void createWishList(String userId, String name, String wishListId, int type, ResultCallback<CreateWishBean> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("userId", userId);
        params.put("name", name);
        if (wishListId != null) params.put("wishListId", wishListId);
        params.put("type", type);
        enqueue(callback, service.createWishList(params));
    }

    /**
     * Creates a list from a search: its keyword, name and filter (as saveWishList sends them); sourceType
     * is where the choice was made.
     */
    public void createWishListByFilter(String keyword, String name, String filterStr, int sourceType, ResultCallback<CreateWishBean> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("keyword", keyword == null ? "" : keyword);
        params.put("name", name == null ? "" : name);
        params.put("filterStr", filterStr == null ? "" : filterStr);
        params.put("type", sourceType);
        enqueue(callback, service.createWishList(params));
    }

    /** A page of the user's wish lists, each with its first products. */
    public void getWishList(int page, int pageSize, ResultCallback<CommonArrayBean<WishListBean>> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        enqueue(callback, service.getWishList(params));
    }

    public void deleteWishList(long wishId, ResultCallback<Object> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("wishListId", wishId);
        enqueue(callback, service.deleteWishList(params));
    }

    public void getWishName(String userId, String wishListId, ResultCallback<WishNameBean> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("userId", userId);
        if (wishListId != null) params.put("wishListId", wishListId);
        enqueue(callback, service.generateWishName(params));
    }

    public void loadWishInitOptions(ResultCallback<List<WishOptionBean>> callback) {
        enqueue(callback, service.getWishOptions(getCommonParams()));
    }

    public void getWishListDetail(long wishId, ResultCallback<WishListDetailBean> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("wishListId", wishId);
        enqueue(callback, service.getWishListDetail(params));
    }

    /** Refreshes the wish list when its detail page opens; callback may be null. */
    public void refreshWish(long wishId, ResultCallback<Object> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("wishListId", wishId);
        enqueue(callback, service.refreshWishList(params));
    }

    public void saveWishList(long wishId, String keyword, String wishName, String filterStr, ResultCallback<Object> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("wishListId", wishId);
        params.put("keyword", keyword == null ? "" : keyword);
        params.put("name", wishName == null ? "" : wishName);
        params.put("filterStr", filterStr == null ? "" : filterStr);
        enqueue(callback, service.updateWishList(params));
    }

    /**
     * A page of the products matching the keyword and the list's filter (pPath).
     */
    public void searchProducts(int page, int pageSize, String keyword, String sortStr, String sortRule, String pPath,
                               ResultCallback<ProductResultBean> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("keyword", keyword == null ? "" : keyword);
        params.put("sortStr", sortStr == null ? "" : sortStr);
        params.put("sortRule", sortRule == null ? "" : sortRule);
        params.put("pPath", pPath == null ? "" : pPath);
        enqueue(callback, service.searchWishProducts(params));
    }

    public void wishRecommendWords(ResultCallback<SearchHotKeyBean> callback) {
        enqueue(callback, service.getDefaultSearchWord(getCommonParams()));
    }
}

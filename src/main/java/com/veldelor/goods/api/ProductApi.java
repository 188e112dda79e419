package com.veldelor.goods.api;

import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.ProductService;

import java.util.HashMap;

/**
 * The product/sell calls under the names the screens use; the requests are made by ProductService.
 */
public class ProductApi {

    private static ProductApi instance;

    public static ProductApi getInstance() {
        if (instance == null) {
            instance = new ProductApi();
        }
        return instance;
    }

    private final ProductService service = ProductService.getInstance();

    /**
     * ProductService takes a BaseRequestListener; the callers' listeners check their own screen,
     * so the wrapper hands every answer on.
     */
    private static BaseRequestListener<ResultObject> wrap(final RequestListener<ResultObject> l) {
        return new BaseRequestListener<ResultObject>(() -> false) {
            @Override
            public void error(ErrorBean err) {
                l.onError(err);
            }

            @Override
            public void success(ResultObject data) {
                l.onSuccess(data);
            }

            @Override
            public void fromDB(ResultObject response) {
                l.onGetDataFromDB(response);
            }

            @Override
            public void fromCache(ResultObject response) {
                l.onGetDataFromCache(response);
            }
        };
    }

    public void getSameProducts(int originPriceRange, int brand, int category, RequestListener<ResultObject> l) {
        service.getSameProduct(originPriceRange, brand, category, wrap(l));
    }

    public void getSellDetail(long sellId, RequestListener<ResultObject> l) {
        service.getSellDetail(sellId, wrap(l));
    }

    public void calSellPrice(long backId, String rejectList, RequestListener<ResultObject> l) {
        service.calcAmount(backId, rejectList, wrap(l));
    }

    public void confirmSell(long backId, String rejectList, long addrId, int accMethod, int cardId, RequestListener<ResultObject> l) {
        service.userConfirm(backId, rejectList, addrId, accMethod, cardId, wrap(l));
    }

    public void updateSellAddress(long addrId, long objectId, int type, RequestListener<ResultObject> l) {
        service.updateReturnAddress(addrId, objectId, type, wrap(l));
    }

    public void getSearchHotKey(RequestListener<ResultObject> l) {
        service.getSearchHotKey(wrap(l));
    }

    public void getLogistics(long objectId, int type, RequestListener<ResultObject> l) {
        service.getLogisticsNew(objectId, type, wrap(l));
    }

    public void getRecommendProducts(long productId, long categoryId, String brandGrade, RequestListener<ResultObject> l) {
        service.productDetailRecommends(categoryId, productId, wrap(l));
    }

    public void submitDeliver(long backId, int emsId, String emsNo, HashMap<Long, UserGiftBean> gift, RequestListener<ResultObject> l) {
        service.commitDeliverWithGift(backId, emsId, emsNo, gift, wrap(l));
    }

    public void getSellList(int page, int size, RequestListener<ResultObject> l) {
        service.getSellList(page, size, wrap(l));
    }

    public void getSellList(int page, int size, int status, RequestListener<ResultObject> l) {
        service.getSellListWithStatus(page, size, status, wrap(l));
    }

    public void getBuyOrders(int page, int pageSize, RequestListener<ResultObject> l) {
        service.getBuyList(page, pageSize, wrap(l));
    }

    public void deleteBuyOrder(long orderId, RequestListener<ResultObject> l) {
        service.deleteBuyOrder(orderId, wrap(l));
    }

    public void getProductList(int type, String subTypes, String sizes, int brand, int size,
                               int order, int stock, int discount,
                               int page, int pageSize, RequestListener<ResultObject> l) {
        service.getProductList(type, subTypes, sizes, brand, size, order, stock, discount, page, pageSize, wrap(l));
    }
}

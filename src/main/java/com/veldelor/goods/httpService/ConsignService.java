/*
 * Covers the consignment order flow on the server, from bag pictures and order creation through
 * listing, shipping, price changes and the return of goods. Each method starts from
 * BaseHttpService's common map, adds its own values under the server's key names and posts through
 * the shared pipeline with no cache time. Only the bag picture goes as a multipart upload. Several
 * ids use keys that differ from the parameter name, such as orderId as backId and filterId as
 * filtId. Every reply reaches the listener passed in.
 */
package com.veldelor.goods.httpService;

import com.veldelor.goods.bean.PackOffAddProductBean;
import com.veldelor.goods.bean.PackOffSellConfirmReturnBean;
import com.veldelor.goods.bean.PackSellOrderDetailBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackSellReturnInfoBean;
import com.veldelor.goods.bean.PackSellTradeProgressBean;
import com.veldelor.goods.bean.ProductIdBean;
import com.veldelor.goods.bean.ReturnStringBean;
import com.veldelor.goods.bean.SellIdBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.RequestParam;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsignService extends BaseHttpService {
    private static final String uploadBagImg = "https://api.shop.example/v3/consign/uploadBagImg";//上传挎包图片
    private static final String deleteBagImg = "https://api.shop.example/v3/consign/deleteBagImg";//删除挎包图片

    private static final String getOrderList = "https://api.shop.example/v3/consign/list";//寄卖订单列表
    private static final String createOrder = "https://api.shop.example/v3/consign/generate";
    private static final String cancelOrder = "https://api.shop.example/v3/consign/cancel";
    private static final String commitDeliver = "https://api.shop.example/v3/consign/deliver";//提交寄出
    private static final String getOrderDetail = "https://api.shop.example/v3/consign/detail";//寄卖订单详情
    private static final String modifyPrice = "https://api.shop.example/v3/consign/modifyPrice";//修改价格
    private static final String returnInfo = "https://api.shop.example/v3/consign/returnInfo";//获取归还信息
    private static final String getTradeProgress = "https://api.shop.example/v3/consign/process";//获取交易进度
    private static final String confirmReturn = "https://api.shop.example/v3/consign/userReturn";//用户确认归还（提交寄回信息）
    private static final String getProductId = "https://api.shop.example/v3/consign/procDetail";//获取货品id

    private static ConsignService instance;

    public static ConsignService getInstance() {
        // The instance is created on the first call and reused afterwards.
        if (instance == null) instance = new ConsignService();
        return instance;
    }

    private ConsignService() {
    }


    //上传挎包图片
    public void uploadBagImg(File pic, BaseRequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        // Goes through the picture path, which signs with false and attaches the file under the
        // part name pic.
        RequestParam param = getRequestParamWithPic(uploadBagImg, map, pic);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, ResultType.Number.MANY, ReturnStringBean.class);
        executeUploadFile(param, resultType, l);
    }

    //删除挎包图片
    public void deleteBagImg(String pic, BaseRequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        // The picture is identified by a string under the key files, not sent as a file.
        map.put("files", pic);
        RequestParam param = getRequestParam(deleteBagImg, map);
        // No ResultType is given, so null reaches the client and no bean shape is declared for the
        // reply.
        executeJsonRequest(param, l);
    }


    //创建寄卖订单
    public void createOrder(long pickupAddrId, List<PackOffAddProductBean> productList, BaseRequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        // The pickup address id is sent under the key backAddressNum.
        map.put("backAddressNum", pickupAddrId);
        // The product list is serialised into a single JSON string field rather than sent as
        // separate params.
        map.put("productList", JsonUtil.toJson(productList));
        RequestParam param = getRequestParam(createOrder, map);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, SellIdBean.class);
        executeJsonRequest(param, resultType, l);
    }

    //获取寄卖订单列表
    public void getOrderList(int pageIndex, int pageSize, int type, BaseRequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        // The page index, page size and type are sent as given, with type under the key
        // searchType.
        map.put("page", pageIndex);
        map.put("pageSize", pageSize);
        map.put("searchType", type);
        RequestParam param = getRequestParam(getOrderList, map);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, ResultType.Number.MANY, PackSellListOrderBean.class);
        executeJsonRequest(param, resultType, l);
    }

    //取消寄卖订单
    public void cancelOrder(long orderId, BaseRequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        // Cancelling sends only the order id under id, with no declared reply shape.
        map.put("id", orderId);
        RequestParam param = getRequestParam(cancelOrder, map);
        executeJsonRequest(param, l);
    }

    //提交寄出
    public void commitDeliverWithGift(long sellId, int expressCompanyId, String expressNum
            , HashMap<Long, UserGiftBean> selectedGiftMap, BaseRequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", sellId);
        map.put("emsId", expressCompanyId);
        map.put("emsNo", expressNum);
        // When the gift map is null or empty, transCoupon is left out of the request entirely.
        if (selectedGiftMap != null && selectedGiftMap.size() > 0) {
            StringBuilder temp = new StringBuilder();
            // Joins gift ids from the map's values, in the map's iteration order, each followed by
            // a comma. For example, gifts with ids 7 and 9 build 7,9, before trimming.
            for (UserGiftBean bean : selectedGiftMap.values()) {
                temp.append(bean.getId()).append(',');
            }
            // The size check above guarantees at least one id was appended, so this removes
            // exactly the final comma.
            temp.deleteCharAt(temp.length() - 1);
            map.put("transCoupon", temp.toString());
        }
        RequestParam param = getRequestParam(commitDeliver, map);
        executeJsonRequest(param, l);
    }

    //获取寄卖订单详情
    public void getOrderDetail(long orderId, BaseRequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        // The order id is sent as backId.
        map.put("backId", orderId);
        RequestParam param = getRequestParam(getOrderDetail, map);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, ResultType.Number.MANY, PackSellOrderDetailBean.class);
        executeJsonRequest(param, resultType, l);
    }

    //修改价格
    public void modifyPrice(long filterId, float price, BaseRequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("filtId", filterId);
        // The new price goes as the float userPrice next to the filter id in filtId.
        map.put("userPrice", price);
        RequestParam param = getRequestParam(modifyPrice, map);
        executeJsonRequest(param, l);
    }

    //获取归还信息
    public void getReturnInfo(long filterId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("filtId", filterId);
        RequestParam param = getRequestParam(returnInfo, map);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, ResultType.Number.MANY, PackSellReturnInfoBean.class);
        executeJsonRequest(param, resultType, l);
    }

    //获取交易进度
    public void getTradeProgress(long filterId, BaseRequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("filtId", filterId);
        RequestParam param = getRequestParam(getTradeProgress, map);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, ResultType.Number.MANY, PackSellTradeProgressBean.class);
        executeJsonRequest(param, resultType, l);
    }

    //用户确认归还（提交寄回信息）
    public void confirmReturn(long filterId, long addressId, boolean isWallet, boolean canRePay, BaseRequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("filtId", filterId);
        // addr falls back to 1 when repay is allowed or no address was chosen. With canRePay
        // false, addressId 42 sends 42 and addressId 0 sends 1. With canRePay true, 1 is sent
        // whatever the address.
        map.put("addr", (canRePay || addressId == 0) ? 1 : addressId);
        // isWallet is sent as 1 or 0 only when repay is not allowed; otherwise the key is omitted.
        if (!canRePay)
            map.put("isWallet", isWallet ? 1 : 0);
        RequestParam param = getRequestParam(confirmReturn, map);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, ResultType.Number.MANY, PackOffSellConfirmReturnBean.class);
        executeJsonRequest(param, resultType, l);
    }

    //获取货品id
    public void getProductId(long filtId, BaseRequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("filtId", filtId);
        RequestParam param = getRequestParam(getProductId, map);
        // The reply is parsed into ProductIdBean, keyed by the same filtId used by the return and
        // progress calls.
        ResultType resultType = getResultType(ResultType.Type.OBJECT, ResultType.Number.MANY, ProductIdBean.class);
        executeJsonRequest(param, resultType, l);
    }


}

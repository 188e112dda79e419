/*
 * Builds the bank-card requests: reading the user's saved cards, binding, editing, setting a
 * default and unbinding a card, and fetching the list of supported banks. Each method fills a map
 * from getMap with its fields, wraps it with the endpoint in a RequestParam and calls
 * executeJsonRequest. Card reads and writes ask for the data as BankBean objects, while setting a
 * default or deleting leaves it unconverted. getAllBank first looks for a cached BankConfig and,
 * if it holds banks, answers from it without any request.
 */
package com.veldelor.goods.httpService;

import com.veldelor.goods.app.BankConfig;
import com.veldelor.goods.bean.BankBean;
import com.veldelor.goods.bean.BankTypeBean;
import com.veldelor.goods.cache.CacheHelper;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.RequestParam;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.util.DataUtil;

import java.util.Map;

/**
 * 银行卡相关
 */
public class BankService extends BaseHttpService {
    /**
     * 查询用户银行卡
     */
    private static final String getAddBanks = "https://api.shop.example/v3/bank/userCard";
    /**
     * 添加银行卡
     */
    private static final String addBank = "https://api.shop.example/v3/bank/bindCard";
    /**
     * 修改银行卡
     */
    private static final String updateBank = "https://api.shop.example/v3/bank/updateCard";
    /**
     * 修改默认银行卡
     */
    private static final String setDefaultBank = "https://api.shop.example/v3/bank/setDefault";
    /**
     * 删除银行卡
     */
    private static final String deleteBank = "https://api.shop.example/v3/bank/unBindCard";
    /**
     * 查询银行列表(各银行编号)
     */
    private static final String getAllBank = "https://api.shop.example/v3/bank/list";
    /**
     * The single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static BankService instance;

    /**
     * 获取实例
     */
    public static BankService getInstance() {
        if (instance == null) {
            instance = new BankService();
        }
        return instance;
    }

    private BankService() {

    }

    /**
     * 查询用户银行卡
     *
     * @param type 银行卡类型
     */
    public void getAddBanks(int type, final BaseRequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        // Cards are queried per type here; getAddAllBanks calls the same endpoint without a type
        // field.
        map.put("type", type);
        RequestParam param = getRequestParam(getAddBanks, map);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, BankBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 查询用户银行卡
     */
    public void getAddAllBanks(final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        // This is the same endpoint as getAddBanks, but no type field is sent.
        RequestParam param = getRequestParam(getAddBanks, map);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, BankBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 添加用户银行卡
     *
     * @param type      银行卡类型
     * @param bankId    开户行
     * @param bankNo    银行账号
     * @param realName  持卡人姓名
     * @param isDefault 是否设为默认
     */
    public void addBank(int type, int bankId, String bankNo, String realName, int isDefault,
                        final BaseRequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        map.put("type", type);
        // The request keys differ from the parameter names: bankId is sent as bank and isDefault
        // as default.
        map.put("bank", bankId);
        map.put("bankNo", bankNo);
        map.put("realName", realName);
        map.put("default", isDefault);
        RequestParam param = getRequestParam(addBank, map);
        // The reply's data is parsed as a single BankBean object.
        ResultType resultType = getResultType(ResultType.Type.OBJECT, BankBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 修改用户银行卡
     *
     * @param id        用户银行卡ID
     * @param type      银行卡类型
     * @param bankId    开户行
     * @param bankNo    银行账号
     * @param realName  持卡人姓名
     * @param isDefault 是否设为默认
     */
    public void updateBank(int id, int type, int bankId, String bankNo, String realName, int isDefault,
                           final BaseRequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        // Same fields as addBank, plus the id of the card to change.
        map.put("id", id);
        map.put("type", type);
        map.put("bank", bankId);
        map.put("bankNo", bankNo);
        map.put("realName", realName);
        map.put("default", isDefault);
        RequestParam param = getRequestParam(updateBank, map);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, BankBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 设置默认银行卡
     *
     * @param id   用户银行卡ID
     * @param type 银行卡类型
     */
    public void setDefaultBank(int id, int type, final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        map.put("id", id);
        map.put("type", type);
        RequestParam param = getRequestParam(setDefaultBank, map);
        executeJsonRequest(param, listener);
    }

    /**
     * 删除用户银行卡
     */
    public void deleteBank(int id, final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        map.put("id", id);
        RequestParam param = getRequestParam(deleteBank, map);
        executeJsonRequest(param, listener);
    }

    /**
     * 查询所有支持银行卡
     */
    public void getAllBank(final RequestListener<ResultObject> listener) {
        try {
            // Reads the BankConfig cached under "bankTypes". A missing entry, a value of another
            // type or a cache error is swallowed, and the network request follows.
            BankConfig bankTypes = (BankConfig) CacheHelper.getCommonACache().getAsObject("bankTypes");
            if (bankTypes != null && !DataUtil.isEmpty(bankTypes.getBanks())) {
                ResultObject result;
                result = new ResultObject(100000, bankTypes);
                // A cached config whose banks pass DataUtil.isEmpty goes to onGetDataFromCache,
                // and the return skips the request. An empty bank list counts as missing.
                listener.onGetDataFromCache(result);
                return;// 不需要获取最新，直接返回数据
            }
        } catch (Exception ignored) {
        }
        Map<String, Object> map = getMap();
        RequestParam param = getRequestParam(getAllBank, map);
        // The fetched banks are parsed as an array of BankTypeBean. No CacheTime is given, unlike
        // the cached lookups in AppService.
        ResultType resultType = getResultType(ResultType.Type.ARRAY, BankTypeBean.class);
        executeJsonRequest(param, resultType, listener);
    }
}

/*
 * Builds the address-book requests that list, add, modify, set as default and delete a user's
 * delivery addresses. Each method starts from the base map returned by getMap, adds its own fields
 * and wraps them with the endpoint in a RequestParam. It then hands that to executeJsonRequest,
 * which reports back through the given listener. Only the list call asks for its data to be
 * converted, as an array of AddressBean; the others leave the reply's data as it comes.
 */
package com.veldelor.goods.httpService;

import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.RequestParam;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;

import java.util.Map;

/**
 * 地址相关
 */
public class AddressService extends BaseHttpService {

    /**
     * 获取地址列表
     */
    private static final String getAddress = "https://api.shop.example/v3/address/list";
    /**
     * 添加地址
     */
    private static final String addAddress = "https://api.shop.example/v3/address/generate";
    /**
     * 修改地址
     */
    private static final String updateAddress = "https://api.shop.example/v3/address/modify";
    /**
     * 设置默认地址
     */
    private static final String setDefaultAddress = "https://api.shop.example/v3/address/default";
    /**
     * 删除地址
     */
    private static final String deleteAddress = "https://api.shop.example/v3/address/delete";
    /**
     * The single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static AddressService instance;

    /**
     * 获取实例
     */
    public static AddressService getInstance() {
        if (instance == null) {
            instance = new AddressService();
        }
        return instance;
    }

    private AddressService() {
    }

    /**
     * 获取地址
     */
    public void getAddress(RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        RequestParam param = getRequestParam(getAddress, map);
        // ARRAY with AddressBean asks for the reply's data to be parsed as an array of AddressBean
        // rather than left as raw JSON.
        ResultType type = getResultType(ResultType.Type.ARRAY, AddressBean.class);
        executeJsonRequest(param, type, listener);
    }


    /**
     * 添加新地址
     *
     * @param name      收货人
     * @param phone     手机号码
     * @param province  省
     * @param city      市
     * @param district  县
     * @param address   详细地址
     * @param isDefault 是否默认地址
     */
    public void addAddress(String name, String phone, long province, long city, long district
            , String address, int isDefault, final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        map.put("consignee", name);
        map.put("phone", phone);
        // The same number is sent under both the phone and mobile keys.
        map.put("mobile", phone);
        map.put("provinceId", province);
        map.put("cityId", city);
        map.put("districtId", district);
        map.put("address", address);
        // isDefault is passed through as given; its values are not checked here.
        map.put("isDefault", isDefault);
        RequestParam param = getRequestParam(addAddress, map);
        executeJsonRequest(param, listener);
    }

    /**
     * 更改收货地址
     */
    public void updateAddress(final AddressBean addr, final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        // The id is sent as a string here, while setDefaultAddress and deleteAddress send numeric
        // ids.
        map.put("id", String.valueOf(addr.getId()));
        map.put("consignee", addr.getConsignee());
        map.put("phone", addr.getPhone());
        map.put("mobile", addr.getPhone());
        // addr must carry province, city and district objects; a null one throws here, before any
        // request is made.
        map.put("provinceId", addr.getProvince().getId());
        map.put("cityId", addr.getCity().getId());
        map.put("districtId", addr.getDistrict().getId());
        map.put("address", addr.getAddress());
        map.put("isDefault", addr.getIsDefault());
        final RequestParam param = getRequestParam(updateAddress, map);
        executeJsonRequest(param, listener);
    }

    /**
     * 设为默认收货地址
     */
    public void setDefaultAddress(long addressId, final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        // The key is addressId here, whereas deleteAddress sends its id under id.
        map.put("addressId", addressId);
        final RequestParam param = getRequestParam(setDefaultAddress, map);
        executeJsonRequest(param, listener);
    }

    /**
     * 删除地址
     */
    public void deleteAddress(long id, final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        map.put("id", id);
        final RequestParam param = getRequestParam(deleteAddress, map);
        executeJsonRequest(param, listener);
    }
}

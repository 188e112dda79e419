package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.AppointInfoBean;
import com.veldelor.goods.bean.ReceiverAddressBean;
import com.veldelor.goods.bean.SFExpressConfirmResultBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * SF express pickup appointments of consigned products: booking, changing, cancelling and reading
 * one, and the buyer's address of a C2C order the parcel goes to.
 */
public class AppointApi extends BaseHttpService {
    private static AppointApi instance;

    public static AppointApi getInstance() {
        if (instance == null) {
            instance = new AppointApi();
        }
        return instance;
    }

    private AppointApi() {
    }

    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String createAppointUrl = prefix + "/appoint/createAppoint";
    private final String modifyAppointUrl = prefix + "/appoint/modifyAppoint";
    private final String cancelAppointUrl = prefix + "/appoint/cancelAppoint";
    private final String appointInfoUrl = prefix + "/appoint/getAppointInfo";
    private final String receiverAddressUrl = prefix + "/appoint/getReceiverAddress";

    /**
     * cartIds: the products' cart ids joined by commas; orderId: the buyer's order, 0 for none;
     * appointTime and isQuicklyPickUp come from the chosen pickup slot.
     */
    public void createAppoint(String cartIds, long orderId, long addressId, String appointTime,
                              int isQuicklyPickUp, long newAddressId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("cartIds", cartIds);
        map.put("orderId", orderId);
        map.put("addressId", addressId);
        map.put("appointTime", appointTime);
        map.put("isQuicklyPickUp", isQuicklyPickUp);
        map.put("newAddressId", newAddressId);
        executeJsonRequest(getRequestParam(createAppointUrl, map),
                getResultType(ResultType.Type.OBJECT, SFExpressConfirmResultBean.class), l);
    }

    /** Sends the whole pickup address, not just its id. */
    public void modifyAppoint(long appointId, AddressBean address, String appointTime,
                              int isQuicklyPickUp, long newAddressId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("appointId", appointId);
        map.put("addressId", address.getId());
        map.put("consignee", address.getConsignee());
        map.put("mobile", address.getMobile());
        map.put("address", address.getAddress());
        if (address.getProvince() != null) map.put("province", address.getProvince().getId());
        if (address.getCity() != null) map.put("city", address.getCity().getId());
        if (address.getDistrict() != null) map.put("district", address.getDistrict().getId());
        map.put("appointTime", appointTime);
        map.put("isQuicklyPickUp", isQuicklyPickUp);
        map.put("newAddressId", newAddressId);
        executeJsonRequest(getRequestParam(modifyAppointUrl, map),
                getResultType(ResultType.Type.OBJECT, SFExpressConfirmResultBean.class), l);
    }

    public void cancelAppoint(long appointId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("appointId", appointId);
        executeJsonRequest(getRequestParam(cancelAppointUrl, map), l);
    }

    public void getAppointInfo(long appointId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("appointId", appointId);
        executeJsonRequest(getRequestParam(appointInfoUrl, map),
                getResultType(ResultType.Type.OBJECT, AppointInfoBean.class), l);
    }

    /** The buyer's address of C2C order orderId. */
    public void getReceiverAddress(long orderId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("orderId", orderId);
        executeJsonRequest(getRequestParam(receiverAddressUrl, map),
                getResultType(ResultType.Type.OBJECT, ReceiverAddressBean.class), l);
    }
}

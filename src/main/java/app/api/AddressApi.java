/*
 * Builds signed POST requests for the address endpoints on one shared instance and hands them to
 * the BaseApi send path. Only the list call sends anything, and it reads the reply as an array of
 * AddressBean.
 */
package app.api;

import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ParseConfig;
import com.veldelor.goods.http.ResultObject;

import java.util.Map;

public class AddressApi extends BaseApi {
    private static AddressApi instance;

    private AddressApi() {
    }

    /**
     * Creates the one instance lazily on first call. The private constructor leaves this as the
     * only way to get one, and the URL fields are built at that moment from the API prefix.
     */
    public static AddressApi getInstance() {
        if (instance == null) {
            instance = new AddressApi();
        }
        return instance;
    }

    private String listUrl = getApiPrefix() + "/address/list";
    private String generateUrl = getApiPrefix() + "/address/generate";
    private String modifyUrl = getApiPrefix() + "/address/modify";
    private String defaultUrl = getApiPrefix() + "/address/default";
    private String deleteUrl = getApiPrefix() + "/address/delete";

    public void listAddresses(String scene, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("scene", scene);
        sendRequest(createPostRequest(listUrl, params),
                createSimpleResultType(ParseConfig.ParseType.ARRAY, AddressBean.class), callback);
    }
}

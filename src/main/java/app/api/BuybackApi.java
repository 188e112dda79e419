/*
 * Builds buyback requests on a lazily made singleton. Each method starts from createParams, adds
 * its own keys, signs the map as a POST and sends it with a ParseConfig naming the bean the reply
 * is read into. The URLs are instance fields, so the prefix from AppConfig is read once, when
 * getInstance first runs.
 */
package app.api;

import android.text.TextUtils;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.CorrectTypeBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ParseConfig;
import com.veldelor.goods.http.ResultObject;

import java.util.Map;

/**
 * 回购操作
 */
public class BuybackApi extends BaseApi {
    private static BuybackApi instance;

    private BuybackApi() {
    }

    public static BuybackApi getInstance() {
        if (instance == null) {
            instance = new BuybackApi();
        }
        return instance;
    }

    /**
     * Built from AppConfig.acsUrl directly rather than from the API prefix, so it sits under a
     * different base than the other URLs.
     */
    private final String uploadProductImageUrl = AppConfig.acsUrl + "/consign/api/common/uploadProductImage";

    private final String generateUrl = getApiPrefix() + "/buyback/generate";
    private final String seeQuoteUrl = getApiPrefix() + "/buyback/seeQuote";
    private final String modifyPriceUrl = getApiPrefix() + "/buyback/modifyPrice";
    private final String confirmReturnUrl = getApiPrefix() + "/buyback/confirmReturn";
    private final String cashBackUrl = getApiPrefix() + "/order/cashBack";
    private final String batchOpenBargainUrl = getApiPrefix() + "/buyback/batchOpenBargain"; //批量申请还价
    private final String productCorrectTypeUrl = getApiPrefix() + "/enum/productCorrectType"; //商品修正类型

    /**
     * 确认退回
     *
     * @param procId      待处理ID
     * @param addrId      地址，可为空
     * @param confirmType 类型
     * @param type        状态
     * @param price       自定义的预期价格，为空时不传
     * @param offerType   是否开启还价，仅在传价格时发送
     * @param callback    回调
     */
    public void confirmReturn(String procId, AddressBean addrId, int confirmType, int type,
                              String price, int offerType,
                              ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("procId", procId);
        // The address key is sent only when an address bean is given, and it carries that bean's
        // id.
        if (addrId != null) {
            params.put("addrId", addrId.getId());
        }
        // Note the mapping: confirmType goes out as "type" and the type argument goes out as
        // "status".
        params.put("type", confirmType);
        params.put("status", type);
        // The price and the bargain flag travel together. With a null or empty price neither key
        // is sent, so offerType is ignored.
        if (!TextUtils.isEmpty(price)) {
            params.put("price", price);
            params.put("openOrCloseBargain", offerType);
        }

        sendRequest(createPostRequest(confirmReturnUrl, params),
                createResultType(ParseConfig.ParseType.OBJECT, ParseConfig.ResultCount.MANY, PackSellListOrderBean.class), callback);
    }

    /**
     * 看报价/申请还价
     */
    public void seeOrModifyQuote(long procId, boolean see, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("procId", procId);

        // Both actions share their parameters and the PackSellQuoteBean reply type; the flag only
        // picks the endpoint, true for seeQuote and false for modifyPrice.
        sendRequest(createPostRequest(see ? seeQuoteUrl : modifyPriceUrl, params),
                createResultType(ParseConfig.ParseType.OBJECT, ParseConfig.ResultCount.MANY, PackSellQuoteBean.class), callback);
    }

    /**
     * 商品修正类型：the list of CorrectTypeBean
     */
    public void getProductCorrectType(ActivityCallback<ResultObject> callback) {
        // Sends only the base parameters and reads the reply as an array of CorrectTypeBean.
        sendRequest(createPostRequest(productCorrectTypeUrl, createParams()),
                createResultType(ParseConfig.ParseType.ARRAY, ParseConfig.ResultCount.MANY, CorrectTypeBean.class), callback);
    }
}

/*
 * Sends site-level requests from a lazily made singleton. uploadUmToken keeps the only state, a
 * timestamp that throttles repeated token uploads. getShareContent merges the caller's values into
 * a signed POST.
 */
package app.api;

import android.text.TextUtils;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ShareBean;
import com.veldelor.goods.http.ParseConfig;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.SimpleResultCallback;

import java.util.Map;

public class SiteApi extends BaseApi {
    private static SiteApi instance;

    private SiteApi() {
    }

    public static SiteApi getInstance() {
        if (instance == null) {
            instance = new SiteApi();
        }
        return instance;
    }

    private String versionUrl = getApiPrefix() + "/site/version";
    private String changeUmTokenUrl = getApiPrefix() + "/site/changeUmToken";
    private String appointScheduleUrl = getApiPrefix() + "/appointPickup/appointSchedule";  //预约时间表
    private String priceRangeUrl = getApiPrefix() + "/product/priceRange";  //价格区间
    private String shareContentUrl = getApiPrefix() + "/site/shareContent";  //分享内容

    /**
     * Starts at 0, so the first call always passes the 3000 ms check.
     */
    private long lastUmTokenTime = 0;

    /**
     * Returns silently when there is no user, when the token value is empty, or when the call
     * comes within 3000 ms of the last one. For example, calls at 10000 and 11500 ms differ by
     * 1500, so the second is dropped.
     */
    public void uploadUmToken() {
        if (AppConfig.getUser() == null) {
            return;
        }
        if (TextUtils.isEmpty(AppConfig.umengTestKey)) {
            return;
        }
        if (System.currentTimeMillis() - lastUmTokenTime < 3000) {
            return;
        }
        // The time is stored before sending, so even a failed upload blocks retries for 3000 ms.
        lastUmTokenTime = System.currentTimeMillis();

        Map<String, Object> params = createParams();
        params.put("umToken", AppConfig.umengTestKey);
        // The callback ignores the success result.
        sendSimple(createPostRequest(changeUmTokenUrl, params), new SimpleResultCallback<ResultObject>() {
            @Override
            public void onSuccess(ResultObject result) {

            }
        });
    }

    /**
     * The texts and links for sharing a page: type 1 a brand's aggregation page, 2 the sale-limit
     * page; extra holds that page's own values (for example brandId), may be null.
     */
    public void getShareContent(int type, Map<String, Object> extra, ResultCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("type", type);
        if (extra != null) {
            // Extra entries go in after type, so a "type" key in extra would replace it.
            params.putAll(extra);
        }
        sendRequest(createPostRequest(shareContentUrl, params),
                createSimpleResultType(ParseConfig.ParseType.OBJECT, ShareBean.class), callback);
    }
}

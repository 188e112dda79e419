package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.UserSession;

import app.api.SiteApi;

/**
 * Keeps the push id the API sends (umToken, the jdn part of Z-Device) in step with the device's
 * push registration.
 */
public class ApiManager {

    private static final ApiManager instance = new ApiManager();

    public static ApiManager getInstance() {
        return instance;
    }

    /** Takes the new registration id into the request headers and reports it to the server. */
    public void refresh() {
        AppConfig.umengTestKey = UserSession.registrationId;
        SiteApi.getInstance().uploadUmToken();
    }
}

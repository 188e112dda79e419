/*
 * Singleton that requests a QR code. It fills phaseId so the request always carries one, and sends
 * it with path and qrType through the shared enqueue handling.
 */
package api;

import android.text.TextUtils;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.MiniQrCodeBean;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;

import java.util.Map;

import retrofit2.Call;

public class QrCodeApi extends BaseRequest {

    /**
     * Versioned prefix used by buildUrl.
     */
    String baseUrl = AppConfig.apiUrl + "/v6.0.0";
    private static QrCodeApi instance;
    private api2.MiniQrCodeApi qrCodeService = null;

    private QrCodeApi() {
        qrCodeService = NetworkClient.getInstance().getBaseRetrofit().create(api2.MiniQrCodeApi.class);
    }

    public static QrCodeApi getInstance() {
        if (instance == null) {
            instance = new QrCodeApi();
        }
        return instance;
    }

    private String buildUrl(String url) {
        return baseUrl + url;
    }

    public void getQrCode(String phaseId, String unsecretId, String path, int qrType, ResultCallback<MiniQrCodeBean> callback) {
        String url = buildUrl("/site/getQrCode");
        Map<String, Object> params = getCommonParams();
        // When an unsecretId is given, any phaseId passed in is ignored and replaced by T=
        // followed by the current time in milliseconds.
        if (!TextUtils.isEmpty(unsecretId)) {
            params.put("unsecretId", unsecretId);
            params.put("phaseId", "T=" + System.currentTimeMillis());
        } else {
            // Without an unsecretId, a non-empty phaseId is kept as it is, and a null or empty one
            // gets the same T= timestamp.
            params.put("phaseId", TextUtils.isEmpty(phaseId) ? "T=" + System.currentTimeMillis() : phaseId);
        }
        params.put("path", path);
        params.put("qrType", qrType);
        Call<Result<MiniQrCodeBean>> call = qrCodeService.getMiniQrCode(url, params);
        enqueue(callback, call);
    }


}

/* Stand-in for the Tencent Cloud face verification SDK (huiyansdkface, vendor AAR, not served): only what the app calls. */
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

/**
 * No verification service is here: login fails and a verification reports failure, so the
 * caller's failure path runs.
 */
public class WbCloudFaceVerifySdk {
    private static final String DOMAIN = "WBFaceErrorDomainNativeProcess";
    private static final String UNAVAILABLE = "人脸核身服务不可用";
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    private InputData inputData;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initAdvSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        inputData = data == null ? null : (InputData) data.getSerializable("inputData");
        listener.onLoginFailed(new WbFaceError(DOMAIN, "41000", UNAVAILABLE, ""));
    }

    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        WbFaceVerifyResult result = new WbFaceVerifyResult();
        result.setOrderNo(inputData == null ? null : inputData.orderNo);
        result.setError(new WbFaceError(DOMAIN, "41000", UNAVAILABLE, ""));
        listener.onFinish(result);
    }

    public void release() {
        inputData = null;
    }

    /** The values the app hands to the SDK for one verification. */
    public static class InputData implements Serializable {
        public final String faceId;
        public final String orderNo;
        public final String appId;
        public final String version;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final FaceVerifyStatus.Mode mode;
        public final String keyLicence;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce,
                String userId, String sign, FaceVerifyStatus.Mode mode, String keyLicence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.keyLicence = keyLicence;
        }
    }
}

package com.veldelor.goods.bean;

/**
 * The server's face verification ticket (read with Gson): the face id, the order number and the
 * values the verification SDK logs in with.
 */
public class FaceIdResponse {
    private String faceId;
    private String orderNo;
    private SdkData sdkData;

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public SdkData getSdkData() {
        return sdkData;
    }

    public void setSdkData(SdkData sdkData) {
        this.sdkData = sdkData;
    }

    public static class SdkData {
        private String appId;
        private String version;
        private String nonce;
        private String userId;
        private String sign;
        private String license;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getNonce() {
            return nonce;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getLicense() {
            return license;
        }

        public void setLicense(String license) {
            this.license = license;
        }
    }
}

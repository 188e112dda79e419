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

    public String getOrderNo() {
        return orderNo;
    }

    public SdkData getSdkData() {
        return sdkData;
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

        public String getVersion() {
            return version;
        }

        public String getNonce() {
            return nonce;
        }

        public String getUserId() {
            return userId;
        }

        public String getSign() {
            return sign;
        }

        public String getLicense() {
            return license;
        }
    }
}

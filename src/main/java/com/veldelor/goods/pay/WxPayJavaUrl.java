package com.veldelor.goods.pay;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * WeChat pay request parameters as the Java pay service returns them.
 */
public class WxPayJavaUrl implements Serializable {

    private Url url;

    public WxPayJavaUrl() {
    }

    public WxPayJavaUrl(Url url) {
        this.url = url;
    }

    public Url getUrl() {
        return url;
    }

    public void setUrl(Url url) {
        this.url = url;
    }

    public static class Url implements Serializable {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String packageVal;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        /** JSON key "package". */
        @JSONField(name = "package")
        public String getPackageVal() {
            return packageVal;
        }

        @JSONField(name = "package")
        public void setPackageVal(String packageVal) {
            this.packageVal = packageVal;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}

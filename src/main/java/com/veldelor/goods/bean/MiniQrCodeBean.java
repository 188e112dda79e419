/*
 * Holds one QR code image URL, which fastjson reads and writes under the JSON key qr_code rather
 * than under the field name.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class MiniQrCodeBean {
    @JSONField(name = "qr_code")
    private String qrCodeImageUrl;

    public String getQrCodeImageUrl() {
        return qrCodeImageUrl;
    }

    public void setQrCodeImageUrl(String qrCodeImageUrl) {
        this.qrCodeImageUrl = qrCodeImageUrl;
    }
}

// Stand-in for the legacy WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (pre-opensdk, not on
// Maven): the fields of a payment request.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}

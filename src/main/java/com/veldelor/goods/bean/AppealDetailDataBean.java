package com.veldelor.goods.bean;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.CenterImageSpan;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of a return appeal: the product and why its return was rejected.
 */
public class AppealDetailDataBean implements Serializable {

    private AppealProduct procInfo;
    private ReturnInfoBean returnInfo;

    public AppealProduct getProcInfo() {
        return procInfo;
    }

    public void setProcInfo(AppealProduct procInfo) {
        this.procInfo = procInfo;
    }

    public ReturnInfoBean getReturnInfo() {
        return returnInfo;
    }

    public void setReturnInfo(ReturnInfoBean returnInfo) {
        this.returnInfo = returnInfo;
    }

    public static class AppealProduct implements Serializable {
        private String ico;
        private String brand;
        private String name;
        private String price;
        private String marketPrice;
        private int newSign;

        public String getIco() {
            return ico;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public int getNewSign() {
            return newSign;
        }

        public void setNewSign(int newSign) {
            this.newSign = newSign;
        }

        /** The name, led by the "new" icon when newSign is 1. */
        public SpannableStringBuilder getProductRichText(Context ctx) {
            SpannableStringBuilder sbStr = new SpannableStringBuilder();
            boolean isNew = 1 == newSign;
            if (isNew) {
                sbStr.append("  ");
            }
            sbStr.append(name == null ? "" : name);
            if (isNew) {
                sbStr.setSpan(new CenterImageSpan(ctx, R.mipmap.icon_new_24, 2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return sbStr;
        }
    }

    public static class ReturnInfoBean implements Serializable {
        private String rejectType;
        private String rejectDesc;
        private List<String> rejectImgs;

        public String getRejectType() {
            return rejectType;
        }

        public void setRejectType(String rejectType) {
            this.rejectType = rejectType;
        }

        public String getRejectDesc() {
            return rejectDesc;
        }

        public void setRejectDesc(String rejectDesc) {
            this.rejectDesc = rejectDesc;
        }

        public List<String> getRejectImgs() {
            return rejectImgs;
        }

        public void setRejectImgs(List<String> rejectImgs) {
            this.rejectImgs = rejectImgs;
        }
    }
}

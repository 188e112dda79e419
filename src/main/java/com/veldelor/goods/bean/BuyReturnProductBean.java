/*
 * Holds one product in procInfo and a list of further products. Each list entry also carries a
 * returnId and a checked flag for selection. Both nested types read the numeric onSale and newSign
 * fields as booleans by comparing with 1, and both build a description by joining brand and name.
 * ProcInfoBean can also build a styled name, placing an icon in front when the product is new.
 */
package com.veldelor.goods.bean;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.CenterImageSpan;

import java.util.List;

public class BuyReturnProductBean {

    private List<ListBean> list;
    private ProcInfoBean procInfo;

    public List<ListBean> getList() {
        return list;
    }

    public ProcInfoBean getProcInfo() {
        return procInfo;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setProcInfo(ProcInfoBean procInfo) {
        this.procInfo = procInfo;
    }

    /**
     * List entry. Besides the product fields it has returnId and an isChecked flag that starts
     * false and changes only through setChecked.
     */
    public static class ListBean {

        private String procId;
        private String returnId;
        private String procSize;
        private String marketPrice;
        private String sellPrice;
        private int onSale;
        private String procIco;
        private int newSign;
        private String procBrand;
        private String procName;
        private boolean isChecked = false;

        public String getProcId() {
            return procId;
        }

        public String getReturnId() {
            return returnId;
        }

        public String getProcSize() {
            return procSize;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public int getOnSale() {
            return onSale;
        }

        public String getProcIco() {
            return procIco;
        }

        public int getNewSign() {
            return newSign;
        }

        public String getProcBrand() {
            return procBrand;
        }

        public String getProcName() {
            return procName;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setProcId(String procId) {
            this.procId = procId;
        }

        public void setReturnId(String returnId) {
            this.returnId = returnId;
        }

        public void setProcSize(String procSize) {
            this.procSize = procSize;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public void setOnSale(int onSale) {
            this.onSale = onSale;
        }

        public void setProcIco(String procIco) {
            this.procIco = procIco;
        }

        public void setNewSign(int newSign) {
            this.newSign = newSign;
        }

        public void setProcBrand(String procBrand) {
            this.procBrand = procBrand;
        }

        public void setProcName(String procName) {
            this.procName = procName;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }


        public boolean isOnSale() {
            // Only 1 counts as on sale; 0 and any other value give false.
            return 1 == onSale;
        }



        public String getDesc() {
            // Plain string concatenation, so a null part prints as the word null. Brand null and
            // name Coat give "null Coat".
            return procBrand + " " + procName;
        }
    }

    /**
     * Same product fields as ListBean without returnId or a checked flag, plus the rich-text name
     * builder.
     */
    public static class ProcInfoBean {

        private String procId;
        private String procSize;
        private String marketPrice;
        private String sellPrice;
        private int onSale;
        private String procIco;
        private int newSign;
        private String procBrand;
        private String procName;

        public String getProcId() {
            return procId;
        }

        public String getProcSize() {
            return procSize;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public int getOnSale() {
            return onSale;
        }

        public String getProcIco() {
            return procIco;
        }


        public int getNewSign() {
            return newSign;
        }

        public String getProcBrand() {
            return procBrand;
        }

        public String getProcName() {
            return procName;
        }


        public boolean isOnSale() {
            return 1 == onSale;
        }

        public void setProcId(String procId) {
            this.procId = procId;
        }

        public void setProcSize(String procSize) {
            this.procSize = procSize;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public void setOnSale(int onSale) {
            this.onSale = onSale;
        }

        public void setProcIco(String procIco) {
            this.procIco = procIco;
        }

        public void setNewSign(int newSign) {
            this.newSign = newSign;
        }

        public void setProcBrand(String procBrand) {
            this.procBrand = procBrand;
        }

        public void setProcName(String procName) {
            this.procName = procName;
        }


        public boolean productNew() {
            // Only newSign 1 marks the product as new.
            return 1 == newSign;
        }

        public SpannableStringBuilder getProductRichText(Context ctx) {
            SpannableStringBuilder sbStr = new SpannableStringBuilder();
            // New products get two leading spaces: the icon span covers the first, and the second
            // keeps the icon apart from the name. Name Coat becomes "  Coat" with the icon on
            // index 0.
            if (productNew()) {
                sbStr.append(" ");
                sbStr.append(" ");
            }

            sbStr.append(getProcName());
            int iconResId = 0;
            // Uses the same productNew test as the padding above, so the span only ever covers a
            // padding space. If the two checks diverged, the icon would cover the first letter of
            // the name.
            if (productNew()) {
                iconResId = R.mipmap.icon_new_24;
            }

            // 0 means no icon, so products that are not new get plain text with no span at all.
            if (0 != iconResId) {
                CenterImageSpan span = new CenterImageSpan(ctx, iconResId, 2);
                // EXCLUSIVE_EXCLUSIVE keeps text inserted right before or after index 0 outside
                // the span, so the icon stays one character wide.
                sbStr.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return sbStr;
        }

        public String getDesc() {
            // Same concatenation as ListBean.getDesc, with null parts printed as the word null.
            return procBrand + " " + procName;
        }
    }
}

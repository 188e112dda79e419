/*
 * Holds a VIP pop-up's int type, its DialogValueInfo payload and the redirect URL for its button.
 */
package com.veldelor.goods.bean;

public class VipPopipsInfo {
    private DialogValueInfo dialogValue;
    /**
     * type is a bare int; no constants in this class name its values.
     */
    private int type;

    public String getDialogButtonRedirectUrl() {
        return dialogButtonRedirectUrl;
    }

    private String dialogButtonRedirectUrl;

    public DialogValueInfo getDialogValue() {
        return dialogValue;
    }

    public int getType() {
        return type;
    }

    public void setDialogButtonRedirectUrl(String dialogButtonRedirectUrl) {
        this.dialogButtonRedirectUrl = dialogButtonRedirectUrl;
    }

    public void setDialogValue(DialogValueInfo dialogValue) {
        this.dialogValue = dialogValue;
    }

    public void setType(int type) {
        this.type = type;
    }
}

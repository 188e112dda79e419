package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * The user's standing for selling directly to other users (C2C): whether they are a C2C seller,
 * may apply or are applying, the apply status and picture, and the texts shown for each refusal.
 */
public class C2CRankBean implements Serializable {
    private boolean isC2C;
    private String msg;
    private String desc;
    private boolean canApplyC2C;
    private boolean applyingC2C;
    private boolean disable;
    private boolean canDisplayC2c;
    private int applyStatus;
    private String c2cApplyImage;
    private String applyText;
    private String errTypeNoPermission;
    private String errTypeReject;
    private String errTypeExpired;

    public boolean getIsC2C() {
        return isC2C;
    }

    public void setIsC2C(boolean isC2C) {
        this.isC2C = isC2C;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isCanApplyC2C() {
        return canApplyC2C;
    }

    /** The same flag; the category screen reads it under both spellings. */
    public boolean isCanApplyC2c() {
        return canApplyC2C;
    }

    public void setCanApplyC2C(boolean canApplyC2C) {
        this.canApplyC2C = canApplyC2C;
    }

    public boolean isApplyingC2C() {
        return applyingC2C;
    }

    public void setApplyingC2C(boolean applyingC2C) {
        this.applyingC2C = applyingC2C;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public boolean isCanDisplayC2c() {
        return canDisplayC2c;
    }

    public void setCanDisplayC2c(boolean canDisplayC2c) {
        this.canDisplayC2c = canDisplayC2c;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getC2cApplyImage() {
        return c2cApplyImage;
    }

    public void setC2cApplyImage(String c2cApplyImage) {
        this.c2cApplyImage = c2cApplyImage;
    }

    public String getApplyText() {
        return applyText;
    }

    public void setApplyText(String applyText) {
        this.applyText = applyText;
    }

    public String getErrTypeNoPermission() {
        return errTypeNoPermission;
    }

    public void setErrTypeNoPermission(String errTypeNoPermission) {
        this.errTypeNoPermission = errTypeNoPermission;
    }

    public String getErrTypeReject() {
        return errTypeReject;
    }

    public void setErrTypeReject(String errTypeReject) {
        this.errTypeReject = errTypeReject;
    }

    public String getErrTypeExpired() {
        return errTypeExpired;
    }

    public void setErrTypeExpired(String errTypeExpired) {
        this.errTypeExpired = errTypeExpired;
    }
}

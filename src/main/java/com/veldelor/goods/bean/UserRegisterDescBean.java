package com.veldelor.goods.bean;

import java.io.Serializable;

/** The sign-up notice shown under the fast-login form; tips may be plain text or HTML. */
public class UserRegisterDescBean implements Serializable {
    private String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}

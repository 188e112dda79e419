package com.veldelor.goods.bean;

/**
 * The result text of a successful one-key login, as JSON: the token the server exchanges for the
 * user.
 */
public class SYBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

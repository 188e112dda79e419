/*
 * A serializable signed-in user: id, phone, token, points and cart count, built empty or from a
 * JSON object.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户信息类
 */
public class User implements Serializable {

    /**
     * 用户id
     */
    public int id = 0;

    /**
     * 用户手机号
     */
    public String phone;

    /**
     * 用户token
     */
    public String token;

    /**
     * 用户积分
     */
    public double point = 0;

    /**
     * 用户购物车中的商品数量
     */
    public int cartCount = 0;

    /**
     * Starts as an empty string rather than null; the JSON constructor leaves it and cartCount at
     * their defaults.
     */
    public String globalKey = "";


    public User() {
    }

    /**
     * @param result 接口返回的用户信息
     */
    public User(JSONObject result) {
        // The opt getters do not throw on a missing key: id becomes 0, phone and token the empty
        // string and point 0; phone is read from the "mobile" key.
        this.id = result.optInt("id");
        this.phone = result.optString("mobile");
        this.token = result.optString("token");
        this.point = result.optDouble("point", 0);
    }
}

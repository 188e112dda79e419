/*
 * Plain holder for two strings, live and subscription, with getters and setters and no logic of
 * its own.
 */
package com.veldelor.goods.bean;

public class LiveProductPPathBean {
    private String live;
    private String subscription;

    public String getLive() {
        return live;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }
}

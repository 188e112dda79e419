package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * The coming sale event of a product (the detail's activityOffer): its name, its price and when it
 * begins. An empty name means there is no event.
 */
public class ProductDetailActivityBean implements Serializable {

    private String activityName;
    private String activityPrice;
    private String activityBeginDate;
    private String activityBeginTime;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public String getActivityBeginDate() {
        return activityBeginDate;
    }

    public void setActivityBeginDate(String activityBeginDate) {
        this.activityBeginDate = activityBeginDate;
    }

    public String getActivityBeginTime() {
        return activityBeginTime;
    }

    public void setActivityBeginTime(String activityBeginTime) {
        this.activityBeginTime = activityBeginTime;
    }
}

package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 商品详情的直播信息 (ProductDetailBean.liveInfo).
 */
public class ProductDetailLiveInfoBean {

    private int type;//1 可预约直播，2 直播中，111 问答
    private long sceneId;//直播场次
    private String sceneName;
    private String pullStreamUrl;
    private int subscribeType;//1 已定开播时间（startDateTime），其他 7日内开播
    private String startDateTime;
    private int status;//预约状态 0 未预约，1 已预约

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The product is booked into a coming live that the user can subscribe to.
     */
    @JSONField(serialize = false)
    public boolean hasLiveOrder() {
        return 1 == type;
    }

    public long getSceneId() {
        return sceneId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getPullStreamUrl() {
        return pullStreamUrl;
    }

    public void setPullStreamUrl(String pullStreamUrl) {
        this.pullStreamUrl = pullStreamUrl;
    }

    public int getSubscribeType() {
        return subscribeType;
    }

    public void setSubscribeType(int subscribeType) {
        this.subscribeType = subscribeType;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @JSONField(serialize = false)
    public boolean isLiveOrdered() {
        return 1 == status;
    }
}

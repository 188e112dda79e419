package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * Share content of a page: the link and picture, and the title and text for WeChat friends (fr),
 * the WeChat moments (circle) and Weibo (wb).
 */
public class ShareBean implements Serializable {
    private String link;
    private String imgUrl;
    private String frTitle;
    private String frContent;
    private String circleContent;
    private String wbTitle;
    private String wbContent;
    private String wbLink;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFrTitle() {
        return frTitle;
    }

    public void setFrTitle(String frTitle) {
        this.frTitle = frTitle;
    }

    public String getFrContent() {
        return frContent;
    }

    public void setFrContent(String frContent) {
        this.frContent = frContent;
    }

    public String getCircleContent() {
        return circleContent;
    }

    public void setCircleContent(String circleContent) {
        this.circleContent = circleContent;
    }

    public String getWbTitle() {
        return wbTitle;
    }

    public void setWbTitle(String wbTitle) {
        this.wbTitle = wbTitle;
    }

    public String getWbContent() {
        return wbContent;
    }

    public void setWbContent(String wbContent) {
        this.wbContent = wbContent;
    }

    public String getWbLink() {
        return wbLink;
    }

    public void setWbLink(String wbLink) {
        this.wbLink = wbLink;
    }
}

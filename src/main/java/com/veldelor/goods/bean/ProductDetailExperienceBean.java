package com.veldelor.goods.bean;

/**
 * 商品详情的体验模块: a video with its cover image, and the genuine-goods slogan image.
 */
public class ProductDetailExperienceBean {

    private String image;
    private String video;
    private String imageTips;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getImageTips() {
        return imageTips;
    }

    public void setImageTips(String imageTips) {
        this.imageTips = imageTips;
    }
}

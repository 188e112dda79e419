/*
 * Holds a recommended live room for a live list: host name and avatar, room id and name, stream
 * and banner URLs, sceneUvNum and two status flags. Two getters derive display values:
 * getNewBannerUrl falls back to the older banner field, and getAnchorTag picks a badge icon from
 * the follow flag and the host level.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.veldelor.goods.R;

import java.io.Serializable;

/**
 * 直播列表推荐直播间数据
 */

public class RecommendLiveRoomBean implements Serializable {
    private String chiefAnnouncerName;
    private long liveScenesId;
    private String livingUrl;
    private String bannerUrl;
    private String newBannerUrl;
    private String liveScenesName;
    private String chiefAnnouncerAvatarUrl;
    private int anchorLevel;  //主播等级 2 大V主播
    private int isAttentionSubAnnouncer; //是否关注 1 关注
    private int sceneUvNum;

    public String getChiefAnnouncerName() {
        return chiefAnnouncerName;
    }

    public void setChiefAnnouncerName(String chiefAnnouncerName) {
        this.chiefAnnouncerName = chiefAnnouncerName;
    }

    public long getLiveScenesId() {
        return liveScenesId;
    }

    public void setLiveScenesId(long liveScenesId) {
        this.liveScenesId = liveScenesId;
    }

    public String getLiveScenesName() {
        return liveScenesName;
    }

    public void setLiveScenesName(String liveScenesName) {
        this.liveScenesName = liveScenesName;
    }

    public String getChiefAnnouncerAvatarUrl() {
        return chiefAnnouncerAvatarUrl;
    }

    public void setChiefAnnouncerAvatarUrl(String chiefAnnouncerAvatarUrl) {
        this.chiefAnnouncerAvatarUrl = chiefAnnouncerAvatarUrl;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public String getLivingUrl() {
        return livingUrl;
    }

    public void setLivingUrl(String livingUrl) {
        this.livingUrl = livingUrl;
    }

    public int getIsAttentionSubAnnouncer() {
        return isAttentionSubAnnouncer;
    }

    public void setIsAttentionSubAnnouncer(int isAttentionSubAnnouncer) {
        this.isAttentionSubAnnouncer = isAttentionSubAnnouncer;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getNewBannerUrl() {
        // Returns bannerUrl when newBannerUrl is null or empty, so the result is still null if
        // both are unset.
        return TextUtils.isEmpty(newBannerUrl) ? bannerUrl : newBannerUrl;
    }

    public void setNewBannerUrl(String newBannerUrl) {
        this.newBannerUrl = newBannerUrl;
    }

    public int getSceneUvNum() {
        return sceneUvNum;
    }

    public void setSceneUvNum(int sceneUvNum) {
        this.sceneUvNum = sceneUvNum;
    }

    public int getAnchorTag() {
        // Follow wins over level: a followed room (1) gets the follow icon at any level. Otherwise
        // level 2 gets the V icon, and anything else returns 0, which is not a valid Android
        // resource id and means no badge.
        return isAttentionSubAnnouncer == 1 ? R.mipmap.icon_anchor_attention
                : (anchorLevel == 2 ? R.mipmap.icon_anchor_v : 0);
    }
}

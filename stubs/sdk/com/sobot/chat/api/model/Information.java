// Stand-in for the Sobot chat SDK (com.sobot.chat:sobotsdk, not served): the settings and user data of a chat session.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class Information implements Serializable {
    private ConsultingContent consultingContent;
    private String sysNum;
    private String appkey;
    private boolean useVoice;
    private int initModeType;
    private boolean showNikeName;
    private boolean showPhone;
    private boolean showSatisfaction;
    private String uid;
    private String uname;
    private String phone;
    private String face;
    private int sex;
    private String birthday;
    private String remark;
    private boolean artificialIntelligence;
    private boolean showNikeNameTv;
    private boolean showPhoneTv;

    public ConsultingContent getConsultingContent() {
        return consultingContent;
    }

    public void setConsultingContent(ConsultingContent consultingContent) {
        this.consultingContent = consultingContent;
    }

    public String getSysNum() {
        return sysNum;
    }

    public void setSysNum(String sysNum) {
        this.sysNum = sysNum;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }

    public void setInitModeType(int initModeType) {
        this.initModeType = initModeType;
    }

    public void setShowNikeName(boolean showNikeName) {
        this.showNikeName = showNikeName;
    }

    public void setShowPhone(boolean showPhone) {
        this.showPhone = showPhone;
    }

    public void setShowSatisfaction(boolean showSatisfaction) {
        this.showSatisfaction = showSatisfaction;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setArtificialIntelligence(boolean artificialIntelligence) {
        this.artificialIntelligence = artificialIntelligence;
    }

    public void setShowNikeNameTv(boolean showNikeNameTv) {
        this.showNikeNameTv = showNikeNameTv;
    }

    public void setShowPhoneTv(boolean showPhoneTv) {
        this.showPhoneTv = showPhoneTv;
    }
}

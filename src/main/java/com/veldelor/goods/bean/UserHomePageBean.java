/*
 * Holds the data behind a user's home page: profile text, counts, privacy flags, gender, an
 * optional UserExtendInfo and linked beans for likes, photos, share and income. Most getters
 * return fields as stored. Several derived getters marked serialize=false guard against a missing
 * userExtend or size and return an empty string, so they are kept out of JSON output. Two getters
 * shorten large counts using THRESHOLD and a ten-thousand unit. The gender helpers map userGender
 * 0 and 1 to an icon, a pronoun and a colour, with a fallback for any other value.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class UserHomePageBean implements Serializable {

    private String userPic;//头像
    private String userNickname;//昵称
    private String userIntroduce;//个人简介
    private String joinTimeDesc;//加入多久
    private long userId;//用户id
    private int userFansNum;//粉丝数量
    private int userAttentionNum;//关注数量
    private String authDesc;//身份说明
    private int sellerGradeId;//等级
    private int grade;
    private int privacy;
    private int sizePrivacy;
    private String background;//主页背景图
    private int userType;
    private int hasPersonalPhotoPermission;//隐私-该用户上传的个人照片是否对我可见
    /**
     * Null unless set. The height, career and size getters below check it before use.
     */
    private UserExtendInfo userExtend;//用户扩展信息
    private LikeInfoBean likeInfo;
    private List<LikePhotoWallBean> photoWall;
    private String uploadPersonalPhotoUrl; //上传个人照片H5的url


    /**
     * Defaults to 0 when never set, so an unset gender reads as 0. isGirl then returns true and
     * the gender helpers take the 0 branch.
     */
    private int userGender; //0:女 1:男
    private String sellerCenterUrl;
    private ShareBean share;
    private UserIncomeBean income;

    /**
     * Counts below this are shown in full; counts at or above it are shown in units of ten
     * thousand.
     */
    private final static int THRESHOLD = 100000;

    public static int getTHRESHOLD() {
        return THRESHOLD;
    }

    public String getAuthDesc() {
        return authDesc;
    }

    public String getBackground() {
        return background;
    }

    public int getGrade() {
        return grade;
    }

    public int getHasPersonalPhotoPermission() {
        return hasPersonalPhotoPermission;
    }

    public UserIncomeBean getIncome() {
        return income;
    }

    public String getJoinTimeDesc() {
        return joinTimeDesc;
    }

    public LikeInfoBean getLikeInfo() {
        return likeInfo;
    }

    public List<LikePhotoWallBean> getPhotoWall() {
        return photoWall;
    }

    public int getPrivacy() {
        return privacy;
    }

    public String getSellerCenterUrl() {
        return sellerCenterUrl;
    }

    public int getSellerGradeId() {
        return sellerGradeId;
    }

    public ShareBean getShare() {
        return share;
    }

    public int getSizePrivacy() {
        return sizePrivacy;
    }

    public String getUploadPersonalPhotoUrl() {
        return uploadPersonalPhotoUrl;
    }

    public int getUserAttentionNum() {
        return userAttentionNum;
    }

    public String getUserAttentionNumOfString() {
        // The ternary mixes an int and a String, so the result is boxed and String.valueOf prints
        // it. 99999 prints "99999", while 123456 becomes 123456 / 10000 = 12 and prints "12万".
        // Integer division drops the remainder, and negative counts print as they are.
        return String.valueOf((userAttentionNum < THRESHOLD) ? userAttentionNum : (userAttentionNum / 10000) + "万");
    }

    @JSONField(serialize = false)
    public String getUserCareer() {
        // Returns an empty string only when userExtend is null. An existing userExtend with no
        // occupation still returns null.
        if (userExtend == null) return "";
        return userExtend.getOccupation();
    }

    @JSONField(serialize = false)
    public String getUserClothesSize() {
        // Guards both levels, since setSize(null) can empty the size after construction. The
        // clothes value itself can still be null.
        if (userExtend == null || userExtend.getSize() == null) return "";
        return userExtend.getSize().getClothes();
    }

    @JSONField(serialize = false)
    public String getUserDownClothesSize() {
        // Same two-level guard as the clothes size.
        if (userExtend == null || userExtend.getSize() == null) return "";
        return userExtend.getSize().getDownClothes();
    }

    public UserExtendInfo getUserExtend() {
        return userExtend;
    }

    public int getUserFansNum() {
        return userFansNum;
    }

    public String getUserFansNumOfString() {
        // Same rule as the attention count: 250000 prints "25万", and 5000 prints "5000".
        return String.valueOf((userFansNum < THRESHOLD) ? userFansNum : (userFansNum / 10000) + "万");
    }

    public int getUserGender() {
        return userGender;
    }

    @JSONField(serialize = false)
    public int getGenderIcon() {
        // 0 maps to the girl icon and 1 to the boy icon. Any other value returns 0, which is not a
        // valid Android resource id, so callers should check it before loading.
        if (userGender == 0) {
            return com.veldelor.goods.R.mipmap.img_gender_girl_icon;
        } else if (1 == userGender) {
            return com.veldelor.goods.R.mipmap.img_gender_boy_icon;
        }
        return 0;
    }

    @JSONField(serialize = false)
    public String getGenderText(){
        // 0 returns the female pronoun and 1 the male pronoun. Any other value falls back to the
        // neutral "Ta", so the result is never null.
        if (userGender == 0) {
            return "她";
        } else if (1 == userGender) {
            return "他";
        }
        return "Ta";
    }

    @JSONField(serialize = false)
    public int getGenderColor(){
        // Returns an ARGB colour int for 0 and for 1. Any other gender value returns 0.
        if (userGender == 0) {
            return 0xBFF4DDD7;
        } else if (1 == userGender) {
            return 0xFFE3ECEC;
        }
        return 0;
    }

    @JSONField(serialize = false)
    public String getUserHeight() {
        // Like getUserCareer, this yields an empty string only for a null userExtend; a null
        // height passes through as null.
        if (userExtend == null) return "";
        return userExtend.getHeight();
    }

    public long getUserId() {
        return userId;
    }

    public String getUserIntroduce() {
        return userIntroduce;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getUserPic() {
        return userPic;
    }

    @JSONField(serialize = false)
    public String getUserShoeSize() {
        // Same two-level guard as the clothes size; a missing shoe value returns null.
        if (userExtend == null || userExtend.getSize() == null) return "";
        return userExtend.getSize().getShoe();
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Also true for an unset gender, because the field defaults to 0.
     */
    public boolean isGirl() {
        return userGender == 0;
    }

    @JSONField(serialize = false)
    public boolean isUserSizeEmpty() {
        // Defaults to true, so a null userExtend or a null size counts as empty.
        boolean empty = true;
        if (userExtend != null && userExtend.getSize() != null) {
            int count = 0;
            UserExtendInfo.UserSize size = userExtend.getSize();
            // Height counts as blank when it is empty or exactly "0". Occupation is not checked.
            if (TextUtils.isEmpty(userExtend.getHeight()) || TextUtils.equals("0", userExtend.getHeight())) {
                count++;
            }
            if (TextUtils.isEmpty(size.getClothes())) {
                count++;
            }
            if (TextUtils.isEmpty(size.getDownClothes())) {
                count++;
            }
            if (TextUtils.isEmpty(size.getShoe())) {
                count++;
            }
            // Empty only when all four checks count as blank. For example, height "0" with no
            // sizes gives 4 and returns true, while a shoe size alone gives 3 and returns false.
            if (count == 4) {
                empty = true;
            } else {
                empty = false;
            }
        }
        return empty;
    }

    public void setAuthDesc(String authDesc) {
        this.authDesc = authDesc;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setHasPersonalPhotoPermission(int hasPersonalPhotoPermission) {
        this.hasPersonalPhotoPermission = hasPersonalPhotoPermission;
    }

    public void setIncome(UserIncomeBean income) {
        this.income = income;
    }

    public void setJoinTimeDesc(String joinTimeDesc) {
        this.joinTimeDesc = joinTimeDesc;
    }

    public void setLikeInfo(LikeInfoBean likeInfo) {
        this.likeInfo = likeInfo;
    }

    public void setPhotoWall(List<LikePhotoWallBean> photoWall) {
        this.photoWall = photoWall;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public void setSellerCenterUrl(String sellerCenterUrl) {
        this.sellerCenterUrl = sellerCenterUrl;
    }

    public void setSellerGradeId(int sellerGradeId) {
        this.sellerGradeId = sellerGradeId;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public void setSizePrivacy(int sizePrivacy) {
        this.sizePrivacy = sizePrivacy;
    }

    public void setUploadPersonalPhotoUrl(String uploadPersonalPhotoUrl) {
        this.uploadPersonalPhotoUrl = uploadPersonalPhotoUrl;
    }

    public void setUserAttentionNum(int userAttentionNum) {
        this.userAttentionNum = userAttentionNum;
    }

    public void setUserExtend(UserExtendInfo userExtend) {
        this.userExtend = userExtend;
    }

    public void setUserFansNum(int userFansNum) {
        this.userFansNum = userFansNum;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserIntroduce(String userIntroduce) {
        this.userIntroduce = userIntroduce;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

}

/*
 * Describes one vote activity entry: its style, content type id, name, description, background and
 * font colors, jump route and a list of image strings. Two getters turn the numeric style and
 * content ids into Chinese display labels. Both are marked with fastjson's JSONField(serialize =
 * false), so fastjson leaves these derived labels out of the JSON it writes from the bean.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class VoteBean implements Serializable {

    // 活动样式
    private int voteStyle;
    // 活动内容类型id
    private int voteContentId;
    // 活动名称
    private String voteName;
    // 活动描述
    private String voteDesc;
    // 活动背景色
    private String voteBackground;
    // 活动字体颜色
    private int voteFontColor;
    private int itemType;
    // 活动跳转链接
    private String voteRouter;

    // 活动商品图片
    private List<String> voteImageList;


    public int getItemType() {
        return itemType;
    }

    /**
     * The background color is kept as a String while the font color is an int, so the two are read
     * and parsed differently.
     */
    public String getVoteBackground() {
        return voteBackground;
    }

    public int getVoteContentId() {
        return voteContentId;
    }

    public String getVoteDesc() {
        return voteDesc;
    }

    public int getVoteFontColor() {
        return voteFontColor;
    }

    public List<String> getVoteImageList() {
        return voteImageList;
    }

    public String getVoteName() {
        return voteName;
    }

    public String getVoteRouter() {
        return voteRouter;
    }

    public int getVoteStyle() {
        return voteStyle;
    }
    /**
     * Only a style of exactly 1 maps to "SKU". Any other value, including the default 0, maps to
     * the image label "SKU图片".
     */
    @JSONField(serialize = false)
    public String getVoteStyleType() {
        if(1 == voteStyle) {
            return "SKU";
        }
        return "SKU图片";
    }

    /**
     * Maps content ids 1 to 7 to fixed Chinese labels. Any other id, including the default 0 or 8,
     * matches no case and returns the initial empty string.
     */
    @JSONField(serialize = false)
    public String getVoteType() {

        String typeDesc = "";
        switch (voteContentId) {
            case 1:
                typeDesc = "品牌主页";
                break;
            case 2:
                typeDesc = "满减活动2";
                break;
            case 3:
                typeDesc = "单品榜";
                break;
            case 4:
                typeDesc = "话题标签";
                break;
            case 5:
                typeDesc = "CMS活动";
                break;
            case 6:
                typeDesc = "专栏";
                break;
            case 7:
                typeDesc = "盘货链接";
                break;

        }
        return typeDesc;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setVoteBackground(String voteBackground) {
        this.voteBackground = voteBackground;
    }

    public void setVoteContentId(int voteContentId) {
        this.voteContentId = voteContentId;
    }

    public void setVoteDesc(String voteDesc) {
        this.voteDesc = voteDesc;
    }

    public void setVoteFontColor(int voteFontColor) {
        this.voteFontColor = voteFontColor;
    }

    public void setVoteImageList(List<String> voteImageList) {
        this.voteImageList = voteImageList;
    }

    public void setVoteName(String voteName) {
        this.voteName = voteName;
    }

    public void setVoteRouter(String voteRouter) {
        this.voteRouter = voteRouter;
    }

    public void setVoteStyle(int voteStyle) {
        this.voteStyle = voteStyle;
    }

}

/*
 * Holds one live scene's listing data: its status code, schedule times, subscription and replay
 * flags, and announcer details. The status predicates isLiving, isNotice and isReplay each read
 * liveScenesStatus. getLiveTimeText combines those predicates with startTime and endTime to build
 * the label shown for the scene. Every method marked serialize = false is left out of fastjson
 * output, so derived values never appear as JSON fields.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import java.util.Calendar;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.util.DateTimeUtils;

public class LiveOrderSceneBean {
    /**
     * Starts at 1 rather than 0, so a bean built from JSON without this field reports 1.
     */
    private int orderStatus=1;
    private String accountRouteUrl;
    private String chiefAnnouncerAvatarUrl;
    private String chiefAnnouncerName;
    private int anchorLevel;
    private long liveScenesId;
    private String liveScenesName;
    private String newBannerUrl;
    private long startTime;
    private long endTime;
    private int liveScenesStatus; //状态：0-未开始，1-直播中，2-已结束
    private int isSubscribe; //是否已订阅0-未订阅,1-已订阅
    private int isOpenReplay; //是否开启回放
    private String replayVideoUrl;//回放视频地址

    public String getAccountRouteUrl() {
        return accountRouteUrl;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public String getChiefAnnouncerAvatarUrl() {
        return chiefAnnouncerAvatarUrl;
    }

    public String getChiefAnnouncerName() {
        return chiefAnnouncerName;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getIsOpenReplay() {
        return isOpenReplay;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public long getLiveScenesId() {
        return liveScenesId;
    }

    public String getLiveScenesName() {
        return liveScenesName;
    }

    public int getLiveScenesStatus() {
        return liveScenesStatus;
    }

    @JSONField(serialize = false)
    public String getLiveTimeText(){
        // Stays empty while the scene is live or when startTime is 0 or negative.
        String timeText = "";
        if(!isLiving() && startTime>0){
            // isReplay(false) checks only for status 2, so an ended scene gets a range label even
            // without replay video. For example, a 14:00 start and a 16:30 end on 3 May give
            // "05-03 14:00-16:30"; an endTime of 0 drops the "-16:30" part.
            if(isReplay(false)){
                String endTimeText = "";
                if(endTime > 0) endTimeText = "-"+ DateTimeUtils.formatDateWithPattern(endTime,"HH:mm");
                timeText = DateTimeUtils.formatDateWithPattern(startTime,"MM-dd HH:mm") + endTimeText;
            }else{
                // Full calendar dates (year and day of year) are compared in the local time zone.
                Calendar nowCal = Calendar.getInstance();
                Calendar startCal = Calendar.getInstance();
                // Only YEAR and DAY_OF_YEAR are read from startCal afterwards, so the time of day
                // it holds does not change the result.
                startCal.setTimeInMillis(DateTimeUtils.dayStartMillis(startTime));
                boolean isToday = isSameDay(nowCal, startCal);
                // Moving nowCal forward one day after the today check lets the same calendar test
                // for tomorrow. Calendar.add rolls over the year end, so 31 Dec becomes 1 Jan of
                // the next year and still compares correctly.
                nowCal.add(Calendar.DAY_OF_YEAR, 1);
                boolean isTomorrow = isSameDay(nowCal, startCal);
                // Status 0 and any other code besides 1 and 2 reach this branch. Today is checked
                // before tomorrow, and only one of them can match.
                if(isToday){
                    timeText = "今日 " + DateTimeUtils.formatDateWithPattern(startTime,"HH:mm") + " 开播";
                }else if(isTomorrow){
                    timeText = "明日 " + DateTimeUtils.formatDateWithPattern(startTime,"HH:mm") + " 开播";
                }else {
                    // Every other day, past dates included, gets the month and day spelled out.
                    timeText = DateTimeUtils.formatDateWithPattern(startTime,"MM 月 dd 日 HH:mm") + " 开播";
                }
            }
        }
        return timeText;
    }

    /**
     * Comparing YEAR as well as DAY_OF_YEAR stops the same day number in different years from
     * matching.
     */
    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public String getNewBannerUrl() {
        return newBannerUrl;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getReplayVideoUrl() {
        return replayVideoUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    @JSONField(serialize = false)
    public boolean isLiving(){
        // A status code other than 0, 1 or 2 makes isLiving, isNotice and isReplay all return
        // false.
        return 1 == liveScenesStatus;
    }

    @JSONField(serialize = false)
    public boolean isNotice(){
        return 0 == liveScenesStatus;
    }

    /**
     * With hasVideo true, the scene must also have isOpenReplay equal to 1 and a replayVideoUrl
     * that is neither null nor empty, as TextUtils.isEmpty treats both as empty.
     */
    @JSONField(serialize = false)
    public boolean isReplay(boolean hasVideo){
        if(hasVideo){
            return 2 == liveScenesStatus && 1 == isOpenReplay && !TextUtils.isEmpty(replayVideoUrl);
        }else {
            return 2 == liveScenesStatus;
        }
    }

    public void setAccountRouteUrl(String accountRouteUrl) {
        this.accountRouteUrl = accountRouteUrl;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public void setChiefAnnouncerAvatarUrl(String chiefAnnouncerAvatarUrl) {
        this.chiefAnnouncerAvatarUrl = chiefAnnouncerAvatarUrl;
    }

    public void setChiefAnnouncerName(String chiefAnnouncerName) {
        this.chiefAnnouncerName = chiefAnnouncerName;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIsOpenReplay(int isOpenReplay) {
        this.isOpenReplay = isOpenReplay;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setLiveScenesId(long liveScenesId) {
        this.liveScenesId = liveScenesId;
    }

    public void setLiveScenesName(String liveScenesName) {
        this.liveScenesName = liveScenesName;
    }

    public void setLiveScenesStatus(int liveScenesStatus) {
        this.liveScenesStatus = liveScenesStatus;
    }

    public void setNewBannerUrl(String newBannerUrl) {
        this.newBannerUrl = newBannerUrl;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setReplayVideoUrl(String replayVideoUrl) {
        this.replayVideoUrl = replayVideoUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}

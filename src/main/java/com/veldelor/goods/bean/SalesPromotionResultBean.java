/*
 * Holds a marketing campaign's name, description, product list and three time values, and turns
 * those times into a countdown label and length. Both countdown getters compare nowTime with the
 * begin and end values on every call, so the caller keeps nowTime current through updateNowTime
 * between reads. Getters marked serialize = false are left out of fastjson output.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SalesPromotionResultBean implements Serializable {
    private String marketingName;
    private String marketingDesc;
    private long nowTime;
    private long marketingDistanceBeginTime;
    private long marketingDistanceEndTime;
    private String ppath;
    private List<ProductBean> list;

    @JSONField(serialize = false)
    public String getCountDownPreText(){
        // Uses the same guard as getCountDownTime. An unset nowTime (0 or less), a nowTime at or
        // past the end, or a begin that is not before the end all yield the ended text, meaning
        // "the current event has ended".
        if(nowTime <= 0 || nowTime >= marketingDistanceEndTime || marketingDistanceBeginTime >= marketingDistanceEndTime){
            return "当前活动已结束";
        }
        return marketingDistanceBeginTime > nowTime ? "距离活动开始还有 " : "距离活动结束还有 ";
    }

    @JSONField(serialize = false)
    public long getCountDownTime(){
        if(nowTime <= 0 || nowTime >= marketingDistanceEndTime
                || marketingDistanceBeginTime >= marketingDistanceEndTime){
            return 0;
        }
        // Example: with nowTime 100, begin 150 and end 300, it counts 50 to the start. At nowTime
        // 200 it counts 100 to the end, and at 300 the guard returns 0.
        return marketingDistanceBeginTime > nowTime ? marketingDistanceBeginTime - nowTime : marketingDistanceEndTime - nowTime;
    }

    public List<ProductBean> getList() {
        return list;
    }

    public String getMarketingDesc() {
        return marketingDesc;
    }

    public long getMarketingDistanceBeginTime() {
        return marketingDistanceBeginTime;
    }

    public long getMarketingDistanceEndTime() {
        return marketingDistanceEndTime;
    }

    public String getMarketingName() {
        return marketingName;
    }

    public long getNowTime() {
        return nowTime;
    }

    public String getPpath() {
        return ppath;
    }

    @JSONField(serialize = false)
    public boolean hasPromotionCountDown(){
        // Needs both bounds set above zero; a zero in either one means no countdown, whatever
        // nowTime holds.
        return marketingDistanceBeginTime > 0 && marketingDistanceEndTime > 0;
    }

    public void setList(List<ProductBean> list) {
        this.list = list;
    }

    public void setMarketingDesc(String marketingDesc) {
        this.marketingDesc = marketingDesc;
    }

    public void setMarketingDistanceBeginTime(long marketingDistanceBeginTime) {
        this.marketingDistanceBeginTime = marketingDistanceBeginTime;
    }

    public void setMarketingDistanceEndTime(long marketingDistanceEndTime) {
        this.marketingDistanceEndTime = marketingDistanceEndTime;
    }

    public void setMarketingName(String marketingName) {
        this.marketingName = marketingName;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public void setPpath(String ppath) {
        this.ppath = ppath;
    }

    @JSONField(serialize = false)
    public void updateNowTime(long time){
        // Adds the passed amount to nowTime, so the amount has to be in the same unit as the begin
        // and end values for the countdown getters to stay right.
        nowTime += time;
    }
}

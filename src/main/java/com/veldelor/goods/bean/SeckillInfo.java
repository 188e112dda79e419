/*
 * Holds the seckill state for a product view: whether the item is a seckill item, the button text
 * and visibility, a price heading, start, end and countdown timestamps, and a scene id. Every
 * field starts with a non-null value (false, an empty string or 0), so a bean with no setter calls
 * can be read without null checks.
 */
package com.veldelor.goods.bean;

public class SeckillInfo {
    /**
     * The field is named isSecKill, but its accessors are isSecKill and setSecKill. Under
     * JavaBeans naming, a property mapper therefore sees the property as secKill.
     */
    private boolean isSecKill = false;//是否是秒杀商品
    private String seckillButtonDesc = "";//秒杀按钮文字
    private boolean seckillButton = false;//是否显示秒杀按钮
    /**
     * Stored as given. Unlike SeckillDetailBean.setCountDownTime, setting this value passes
     * nothing on to any countdown.
     */
    private long countDownTime = 0;//倒计时时间戳
    private String seckillPriceTitle = "";//秒杀价格提示
    private long seckillStartTime = 0;//秒杀开始时间戳
    private long seckillEndTime = 0;//秒杀结束时间戳
    private long seckillSceneId = 0;//秒杀场次Id

    public long getCountDownTime() {
        return countDownTime;
    }

    public String getSeckillButtonDesc() {
        return seckillButtonDesc;
    }

    public long getSeckillEndTime() {
        return seckillEndTime;
    }

    public String getSeckillPriceTitle() {
        return seckillPriceTitle;
    }

    public long getSeckillSceneId() {
        return seckillSceneId;
    }

    public long getSeckillStartTime() {
        return seckillStartTime;
    }

    public boolean isSecKill() {
        return isSecKill;
    }

    public boolean isSeckillButton() {
        return seckillButton;
    }

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setSecKill(boolean secKill) {
        isSecKill = secKill;
    }

    public void setSeckillButton(boolean seckillButton) {
        this.seckillButton = seckillButton;
    }

    public void setSeckillButtonDesc(String seckillButtonDesc) {
        this.seckillButtonDesc = seckillButtonDesc;
    }

    public void setSeckillEndTime(long seckillEndTime) {
        this.seckillEndTime = seckillEndTime;
    }

    public void setSeckillPriceTitle(String seckillPriceTitle) {
        this.seckillPriceTitle = seckillPriceTitle;
    }

    public void setSeckillSceneId(long seckillSceneId) {
        this.seckillSceneId = seckillSceneId;
    }

    public void setSeckillStartTime(long seckillStartTime) {
        this.seckillStartTime = seckillStartTime;
    }
}

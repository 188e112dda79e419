/*
 * Holds one seller VIP grade id with a minimum and a maximum user gain, both as floats.
 */
package com.veldelor.goods.bean;

public class VipGearPatternsInfo {
    private int sellerVipGradeId;
    /**
     * The two gains are stored as given; this class neither checks nor relates min against max.
     */
    private float minUserGain;
    private float maxUserGain;

    public float getMaxUserGain() {
        return maxUserGain;
    }

    public float getMinUserGain() {
        return minUserGain;
    }

    public int getSellerVipGradeId() {
        return sellerVipGradeId;
    }

    public void setMaxUserGain(float maxUserGain) {
        this.maxUserGain = maxUserGain;
    }

    public void setMinUserGain(float minUserGain) {
        this.minUserGain = minUserGain;
    }

    public void setSellerVipGradeId(int sellerVipGradeId) {
        this.sellerVipGradeId = sellerVipGradeId;
    }
}

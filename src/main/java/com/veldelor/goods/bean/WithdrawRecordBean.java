/*
 * Holds one account log entry (a withdrawal, a credit or a sale record) and a nested Account with
 * the card details. It also derives display values from its raw fields. The bean is filled through
 * its setters; the getters marked serialize = false compute text, icons and the year from
 * logSubType, logStatus, logTime and the expect times, and fastjson leaves them out of its JSON
 * output. getEnterLogText depends on isEnterLogPending, and getDateYear stores its result in
 * dateYear.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.R;
import com.veldelor.goods.util.DateUtil;

import java.io.Serializable;

/**
 * Account also implements Serializable, because Java serialization fails on any non-serializable
 * object it reaches through a field.
 */
public class WithdrawRecordBean implements Serializable{
    private int dataType;
    private long logTime;
    private int logType;
    /**
     * Sub-type code that drives both icon mappings, the pending and expected-time texts, and
     * isWithdraw.
     */
    private int logSubType;
    private long logOrderId;
    private long logProductId;
    private String logProductName;
    private double logMoney;
    private double logReturnBrokerage;
    /**
     * A status of 0 marks the entry as pending in isEnterLogPending, but only when the subtype is
     * 1, 5 or 8.
     */
    private int logStatus;
    private String logDesc;
    private long expectBeginTime;
    private long expectEndTime;
    private int brokerageCapsStatus;

    private long logItemId;
    /**
     * The first character decides the order kind: a leading A makes isSellOutOrder true and a
     * leading D makes isSellReturnOrder true; null or any other start makes both false.
     */
    private String logObjSku;

    private long logId;

    private Account cardData;
    /**
     * Cache for getDateYear, where 0 means the year has not been computed yet.
     */
    private int dateYear;


    public int getBrokerageCapsStatus() {
        return brokerageCapsStatus;
    }

    public Account getCardData() {
        return cardData;
    }

    public int getDataType() {
        return dataType;
    }

    @JSONField(serialize = false)
    public int getDateYear(){
        // The year is computed once from logTime scaled by 1000 (1700000000 becomes
        // 1700000000000). Later setLogTime calls do not refresh it, and a computed year of 0 is
        // recomputed on every call.
        if(dateYear == 0){
            dateYear = DateUtil.toYear(logTime*1000);
        }
        return dateYear;
    }

    @JSONField(serialize = false)
    public String getEnterExpectText(){
        // Same subtype set as isEnterLogPending but without the status test, so a finished entry
        // of subtype 1, 5 or 8 still gets the window text. These times are formatted without the
        // 1000 scaling.
        if(logSubType == 1 || logSubType == 5 || logSubType == 8){
            return "预计完成入账时间: "+DateUtil.formatDate(expectBeginTime)+" - "+DateUtil.formatDate(expectEndTime);
        }
        return "";
    }

    @JSONField(serialize = false)
    public String getEnterLogText(){
        // Subtype 5 with status 0 gets the label, while subtype 5 with status 1 gets an empty
        // string.
        if(isEnterLogPending()){
            return "入账中";
        }
        return "";
    }

    // Returns a drawable resource id (stand-ins named after the original mipmap numbers)
    @JSONField(serialize = false)
    public int getEnterLogTypeIcon(){
        // Subtypes 1, 2, 5 and 6 share one icon and 3, 4 and 10 share another; any other value,
        // including the default 0, gets the fallback icon.
        switch (logSubType){
            case 1:
            case 2:
            case 5:
            case 6:
                return R.drawable.record_icon_2131624115;
            case 3:
            case 4:
            case 10:
                return R.drawable.record_icon_2131624112;
        }
        return R.drawable.record_icon_2131624111;
    }

    public long getExpectBeginTime() {
        return expectBeginTime;
    }

    public long getExpectEndTime() {
        return expectEndTime;
    }

    public String getLogDesc() {
        return logDesc;
    }

    public long getLogId() {
        return logId;
    }

    public long getLogItemId() {
        return logItemId;
    }

    public double getLogMoney() {
        return logMoney;
    }

    public String getLogObjSku() {
        return logObjSku;
    }

    public long getLogOrderId() {
        return logOrderId;
    }

    public long getLogProductId() {
        return logProductId;
    }

    public String getLogProductName() {
        return logProductName;
    }

    public double getLogReturnBrokerage() {
        return logReturnBrokerage;
    }

    public int getLogStatus() {
        return logStatus;
    }

    public int getLogSubType() {
        return logSubType;
    }

    public long getLogTime() {
        return logTime;
    }

    public int getLogType() {
        return logType;
    }

    // Returns a drawable resource id (stand-ins named after the original mipmap numbers)
    @JSONField(serialize = false)
    public int getLogTypeIcon(){
        // This mapping differs from getEnterLogTypeIcon: 5 gets its own icon, 17 joins 1 and 2,
        // and 6 and 10 fall to the fallback.
        switch (logSubType){
            case 1:
            case 2:
            case 17:
                return R.drawable.record_icon_2131624115;
            case 5:
                return R.drawable.record_icon_2131624109;
            case 3:
            case 4:
                return R.drawable.record_icon_2131624114;
        }
        return R.drawable.record_icon_2131624111;
    }

    @JSONField(serialize = false)
    public boolean isEnterLogPending(){
        return (logSubType == 1 || logSubType == 5 || logSubType == 8) &&
                (logStatus == 0);
    }

    public boolean isSellOutOrder(){
        return logObjSku!=null && logObjSku.startsWith("A");
    }

    public boolean isSellReturnOrder(){
        return logObjSku!=null && logObjSku.startsWith("D");
    }

    /**
     * Subtype 6 is the only withdrawal code, yet getEnterLogTypeIcon groups it with 1, 2 and 5.
     */
    public boolean isWithdraw(){
        return logSubType == 6;
    }

    public void setBrokerageCapsStatus(int brokerageCapsStatus) {
        this.brokerageCapsStatus = brokerageCapsStatus;
    }

    public void setCardData(Account cardData) {
        this.cardData = cardData;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setExpectBeginTime(long expectBeginTime) {
        this.expectBeginTime = expectBeginTime;
    }

    public void setExpectEndTime(long expectEndTime) {
        this.expectEndTime = expectEndTime;
    }

    public void setLogDesc(String logDesc) {
        this.logDesc = logDesc;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public void setLogItemId(long logItemId) {
        this.logItemId = logItemId;
    }

    public void setLogMoney(double logMoney) {
        this.logMoney = logMoney;
    }

    public void setLogObjSku(String logObjSku) {
        this.logObjSku = logObjSku;
    }

    public void setLogOrderId(long logOrderId) {
        this.logOrderId = logOrderId;
    }

    public void setLogProductId(long logProductId) {
        this.logProductId = logProductId;
    }

    public void setLogProductName(String logProductName) {
        this.logProductName = logProductName;
    }

    public void setLogReturnBrokerage(double logReturnBrokerage) {
        this.logReturnBrokerage = logReturnBrokerage;
    }

    public void setLogStatus(int logStatus) {
        this.logStatus = logStatus;
    }

    public void setLogSubType(int logSubType) {
        this.logSubType = logSubType;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    /**
     * Card details reached through cardData; bank, bankNo and type are public and also have
     * accessors.
     */
    public static class Account implements Serializable{
        public int bank;
        private String bankName;
        public String bankNo;
        private String realName;
        public int type;

        public int getBank() {
            return bank;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankNo() {
            return bankNo;
        }

        public String getRealName() {
            return realName;
        }

        public int getType() {
            return type;
        }

        public void setBank(int bank) {
            this.bank = bank;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setBankNo(String bankNo) {
            this.bankNo = bankNo;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

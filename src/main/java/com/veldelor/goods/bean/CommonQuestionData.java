/*
 * Holds a list of common questions together with the timestamp it came with. The JSON keys "faq"
 * and "timestamp" map onto questionList and updateTime.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CommonQuestionData {
    /**
     * Renamed through JSONField, so the Java field name does not have to match the payload key.
     */
    @JSONField(name = "faq")
    private List<CommonQuestionBean> questionList;
    @JSONField(name = "timestamp")
    private long updateTime;

    public CommonQuestionData() {
    }

    public CommonQuestionData(List<CommonQuestionBean> questionList, long updateTime) {
        this.questionList = questionList;
        this.updateTime = updateTime;
    }

    public List<CommonQuestionBean> getQuestionList() {
        return questionList;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setQuestionList(List<CommonQuestionBean> questionList) {
        this.questionList = questionList;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}

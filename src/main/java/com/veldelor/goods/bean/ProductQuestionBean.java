package com.veldelor.goods.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * One common question of a product detail: the question (name) and its answer, either as one
 * text (value) or as a list of lines (valueArray).
 */
public class ProductQuestionBean {
    private String name;
    private String value;
    private List<String> valueArray;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getValueArray() {
        return valueArray;
    }

    public void setValueArray(List<String> valueArray) {
        this.valueArray = valueArray;
    }

    /**
     * True when there is no answer to show: no text and no lines.
     */
    public boolean isQuestionEmpty() {
        return TextUtils.isEmpty(value) && (valueArray == null || valueArray.isEmpty());
    }
}

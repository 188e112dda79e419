package com.veldelor.goods.bean;

import java.util.List;

/**
 * One career group: key is its name, value its id; child holds the careers in it. selected marks
 * the user's current choice.
 */
public class CareerItemBean {

    private String key;
    private int value;
    private boolean selected;
    private List<CareerChildItemBean> child;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<CareerChildItemBean> getChild() {
        return child;
    }

    public void setChild(List<CareerChildItemBean> child) {
        this.child = child;
    }

    public static class CareerChildItemBean {

        private String key;
        private int value;
        private boolean selected;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

/*
 * Holds a tips string, a list of rule strings and a scene string, with plain accessors and no
 * logic.
 */
package com.veldelor.goods.bean;

import java.util.List;

public class RuleItem {

    private String tips;
    private List<String> rule;


    public List<String> getRule() {
        return rule;
    }

    public String getScene() {
        return scene;
    }

    public String getTips() {
        return tips;
    }

    public void setRule(List<String> rule) {
        this.rule = rule;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Declared after the accessors. Where a field sits in a class does not change how Java uses
     * it.
     */
    private String scene;
}

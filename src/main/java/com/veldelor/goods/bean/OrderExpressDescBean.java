package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The texts of the pick-up page: each entry of rules has a tip and the lines of its rule.
 */
public class OrderExpressDescBean implements Serializable {

    private List<RulesBean> rules;

    public List<RulesBean> getRules() {
        return rules;
    }

    public void setRules(List<RulesBean> rules) {
        this.rules = rules;
    }

    public static class RulesBean implements Serializable {
        private String tips;
        private List<String> rule;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public List<String> getRule() {
            return rule;
        }

        public void setRule(List<String> rule) {
            this.rule = rule;
        }
    }
}

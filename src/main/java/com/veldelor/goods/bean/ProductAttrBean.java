package com.veldelor.goods.bean;

import java.util.List;

/**
 * One product attribute row: a name and its values, each with an optional link.
 */
public class ProductAttrBean {
    private String name;
    private List<Value> values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Value> getValues() {
        return values;
    }

    public void setValues(List<Value> values) {
        this.values = values;
    }

    public static class Value {
        private long id;
        private String value;
        private String url;

        public Value() {
        }

        public Value(long id, String value, String url) {
            this.id = id;
            this.value = value;
            this.url = url;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

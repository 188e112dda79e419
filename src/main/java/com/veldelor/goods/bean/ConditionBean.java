package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * One choice of a sort or status condition list: its name, the short name shown on the button
 * once chosen, and the type value sent with the query.
 */
public class ConditionBean implements Serializable {

    private String name;
    private String subName;
    private int type;

    public ConditionBean(String name, int type) {
        this(name, name, type);
    }

    public ConditionBean(String name, String subName, int type) {
        this.name = name;
        this.subName = subName;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public int getType() {
        return type;
    }
}

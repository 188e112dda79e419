package com.veldelor.goods.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A size of a clothing kind; also a row of the local size table (CommonDBHelper queries it by "kind").
 */
@DatabaseTable(tableName = "size")
public class SizeBean implements Serializable {
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private int kind;

    public SizeBean() {
    }

    public SizeBean(int id, String name, int kind) {
        this.id = id;
        this.name = name;
        this.kind = kind;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }
}

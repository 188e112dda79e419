package com.veldelor.goods.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A brand grade; also a row of the local brand-grade table, looked up by id.
 */
@DatabaseTable(tableName = "brand_grade")
public class BrandGradeBean implements Serializable {
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String name;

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
}

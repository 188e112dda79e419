package com.veldelor.goods.bean;

import java.io.Serializable;

public class Brand implements Serializable {
    private int id;
    private String name;
    private int grade;
    /** 1 = in use; other values mark a brand the server has withdrawn. */
    private int status;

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

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

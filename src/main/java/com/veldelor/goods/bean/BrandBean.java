package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * A brand; also a row of the local brand table (CommonDBHelper queries it by "status", "kind",
 * "name" and "keyword"). sellNum, specialBrand, newBrandBean and otherData are screen state only.
 */
@DatabaseTable(tableName = "brand")
public class BrandBean implements Serializable {
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String extName;
    @DatabaseField
    private String displayBrandName;
    @DatabaseField
    private String keyword;
    /** JSON array of clothing-type ids. */
    @DatabaseField
    private String category;
    @DatabaseField
    private int status;
    @DatabaseField
    private int kind;
    @DatabaseField
    private int grade;
    @DatabaseField
    private int brandOrder;

    private int sellNum;
    private boolean specialBrand;
    private BrandBean newBrandBean;
    private List<ClothingTypeBean> otherData;

    public BrandBean() {
    }

    public BrandBean(int id, String name, int grade, int brandOrder) {
        this.id = id;
        this.name = name;
        this.grade = grade;
        this.brandOrder = brandOrder;
    }

    public BrandBean(int id, String name, int grade, int brandOrder, int sellNum) {
        this(id, name, grade, brandOrder);
        this.sellNum = sellNum;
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

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    /**
     * A brand typed by the user: it has no id in the brand table, only the typed name.
     */
    public boolean isOtherBrand() {
        return id <= 0 && !TextUtils.isEmpty(extName);
    }

    public String getDisplayBrandName() {
        return TextUtils.isEmpty(displayBrandName) ? name : displayBrandName;
    }

    public void setDisplayBrandName(String displayBrandName) {
        this.displayBrandName = displayBrandName;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBrandOrder() {
        return brandOrder;
    }

    public void setBrandOrder(int brandOrder) {
        this.brandOrder = brandOrder;
    }

    public int getSellNum() {
        return sellNum;
    }

    public void setSellNum(int sellNum) {
        this.sellNum = sellNum;
    }

    public boolean isSpecialBrand() {
        return specialBrand;
    }

    public void setSpecialBrand(boolean specialBrand) {
        this.specialBrand = specialBrand;
    }

    public BrandBean getNewBrandBean() {
        return newBrandBean;
    }

    public void setNewBrandBean(BrandBean newBrandBean) {
        this.newBrandBean = newBrandBean;
    }

    public List<ClothingTypeBean> getOtherData() {
        return otherData;
    }

    public void setOtherData(List<ClothingTypeBean> otherData) {
        this.otherData = otherData;
    }
}

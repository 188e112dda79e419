package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * A brand of the brand resource file and of the consignment pages (id as text, the name shown
 * for consignment, and the JSON array of clothing-type ids).
 */
public class NewBrandBean implements Serializable {
    private String id;
    private String name;
    private String brandConsignName;
    private String category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandConsignName() {
        return brandConsignName;
    }

    public void setBrandConsignName(String brandConsignName) {
        this.brandConsignName = brandConsignName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}

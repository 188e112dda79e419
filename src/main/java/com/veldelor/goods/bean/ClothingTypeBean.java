package com.veldelor.goods.bean;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * A goods category (服饰品类) as the category APIs return it, with its children; the flat list is
 * also kept in the local table. recycle 0 marks a category that is not taken for selling.
 */
@DatabaseTable(tableName = "clothing_type")
public class ClothingTypeBean implements Serializable {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String subName;
    @DatabaseField
    private int type;
    @DatabaseField
    private int parent;
    @DatabaseField
    private String image;
    @DatabaseField
    private int recycle;
    private String image_main;
    private String image_ext;
    private String desc;
    private String descExample;
    private String titleExample;
    private String guideLabel;
    private int count;
    private boolean enable;
    private boolean c2c;
    private List<ClothingTypeBean> childList;
    private List<Image> imageList;

    public ClothingTypeBean() {
    }

    public ClothingTypeBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * A photo the category asks for when selling: url is the sample picture, imgUrl the one taken.
     */
    public static class Image implements Serializable {
        private String id;
        private String name;
        private String url;
        private String imgUrl;
        private boolean mustRequired;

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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public boolean isMustRequired() {
            return mustRequired;
        }

        public void setMustRequired(boolean mustRequired) {
            this.mustRequired = mustRequired;
        }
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

    /**
     * The name followed by the number of goods in brackets, when there are any.
     */
    public String getNameByCount(Context context) {
        return count > 0 ? name + "(" + count + ")" : name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getRecycle() {
        return recycle;
    }

    public void setRecycle(int recycle) {
        this.recycle = recycle;
    }

    public String getImage_main() {
        return image_main;
    }

    public void setImage_main(String image_main) {
        this.image_main = image_main;
    }

    public String getImage_ext() {
        return image_ext;
    }

    public void setImage_ext(String image_ext) {
        this.image_ext = image_ext;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescExample() {
        return descExample;
    }

    public void setDescExample(String descExample) {
        this.descExample = descExample;
    }

    public String getTitleExample() {
        return titleExample;
    }

    public void setTitleExample(String titleExample) {
        this.titleExample = titleExample;
    }

    public String getGuideLabel() {
        return guideLabel;
    }

    public void setGuideLabel(String guideLabel) {
        this.guideLabel = guideLabel;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isC2c() {
        return c2c;
    }

    public void setC2c(boolean c2c) {
        this.c2c = c2c;
    }

    public List<ClothingTypeBean> getChildList() {
        return childList;
    }

    public void setChildList(List<ClothingTypeBean> childList) {
        this.childList = childList;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }
}

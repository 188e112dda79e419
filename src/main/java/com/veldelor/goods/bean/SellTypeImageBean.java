package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.app.AppGlobals;

import java.io.File;
import java.io.Serializable;

public class SellTypeImageBean implements Serializable {

    private String imgId;
    private String imgName;
    private String desc;
    private String imgTagName;

    private String imgPath;
    private String simpleImg;
    private String photoOriginImgPath;
    private int imgSimpleLocal;
    private boolean mustChoose;
    private ClothingTypeBean.Image image;

    public SellTypeImageBean() {
    }

    public SellTypeImageBean(String imgPath) {
        this.imgPath = imgPath;
    }

    public SellTypeImageBean(String imgId, String imgTagName) {
        this.imgId = imgId;
        this.imgTagName = imgTagName;
    }

    public SellTypeImageBean(String imgId, String imgTagName, boolean mustChoose) {
        this.imgId = imgId;
        this.imgTagName = imgTagName;
        this.mustChoose = mustChoose;
    }

    /**
     * The third argument goes into imgPath, the same field that local file paths use. getImageUrl
     * tells the two apart only by whether a file exists at that path.
     */
    public SellTypeImageBean(String imgId, String imgTagName, String networkImageUrl) {
        this.imgId = imgId;
        this.imgTagName = imgTagName;
        this.imgPath = networkImageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public ClothingTypeBean.Image getImage() {
        return image;
    }

    @JSONField(serialize = false)
    public String getImageUrl(){
        if(TextUtils.isEmpty(imgPath)){
            return "";
        }
        if(isNetImg()){
            return AppGlobals.baseConfig.getImageUrlMin(imgPath);
        }
        return "file://" + imgPath;
    }

    public String getImgId() {
        return imgId;
    }

    public String getImgName() {
        return imgName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getImgSimpleLocal() {
        return imgSimpleLocal;
    }

    public String getImgTagName() {
        return imgTagName;
    }

    public String getNameWithRequireAndMulLineDesc(){
        // When the slot is not required, appends the marker "(选填)", meaning optional, on a new
        // line. A null imgName yields the text "null" before the marker.
        return mustChoose ? imgName : imgName + "\n(选填)";
    }
    public String getNameWithRequireDesc(){
        return mustChoose ? imgName : imgName + "(选填)";
    }

    public String getPhotoOriginImgPath() {
        if(TextUtils.isEmpty(photoOriginImgPath)){
            return "";
        }
        return "file://" + photoOriginImgPath;
    }

    @JSONField(serialize = false)
    public String getSimpleImageUrl(){
        if(TextUtils.isEmpty(simpleImg)){
            return "";
        }
        if(isSimpleNetImg()){
            return AppGlobals.baseConfig.getImageUrlMin(simpleImg);
        }
        return "file://" + simpleImg;
    }

    public String getSimpleImg() {
        return simpleImg;
    }

    @JSONField(serialize = false)
    public String getSimpleTagName(){
        if(TextUtils.isEmpty(imgTagName)){
            return "";
        }
        // Keeps the part before the first plus sign: "front+back" gives "front", and a tag with no
        // plus comes back whole. A tag that starts with a plus gives an empty string.
        return imgTagName.split("\\+")[0];
    }

    public boolean isMustChoose() {
        return mustChoose;
    }

    public boolean isNetImg(){
        if(TextUtils.isEmpty(imgPath)){
            return false;
        }
        File file = new File(imgPath);
        // True for any non-empty path that has no file behind it, and false for a path that names
        // an existing file.
        return !file.exists();
    }

    public boolean isSimpleNetImg(){
        if(TextUtils.isEmpty(simpleImg)){
            return false;
        }
        File file = new File(simpleImg);
        return !file.exists();
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImage(ClothingTypeBean.Image image) {
        this.image = image;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setImgSimpleLocal(int imgSimpleLocal) {
        this.imgSimpleLocal = imgSimpleLocal;
    }

    public void setImgTagName(String imgTagName) {
        this.imgTagName = imgTagName;
    }

    public void setMustChoose(boolean mustChoose) {
        this.mustChoose = mustChoose;
    }

    public void setPhotoOriginImgPath(String photoOriginImgPath) {
        this.photoOriginImgPath = photoOriginImgPath;
    }

    public void setSimpleImg(String simpleImg) {
        this.simpleImg = simpleImg;
    }
}

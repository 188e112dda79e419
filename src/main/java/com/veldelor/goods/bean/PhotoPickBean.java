package com.veldelor.goods.bean;

import java.util.List;

/**
 * One local photo folder of the picker: its name, its first image as the cover, and its images.
 */
public class PhotoPickBean {

    private String folderName;
    private int imageCount;
    private String topImagePath;
    private List<String> childImages;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }

    public List<String> getChildImages() {
        return childImages;
    }

    public void setChildImages(List<String> childImages) {
        this.childImages = childImages;
    }
}

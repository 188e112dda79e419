/*
 * Describes one image filter choice: a name, an int type, an optional preview Bitmap, and whether
 * it stands for the unfiltered original. Each constructor sets a different subset of these fields.
 * releaseBitmap frees the bitmap's pixels once the owner no longer needs them.
 */
package com.veldelor.goods.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class SellFilterDataBean implements Serializable{
    private String filterName; //滤镜名称
    private int filterType; //滤镜类型
    private Bitmap filterBitmap;//滤镜bitmap
    private boolean originFilter;//是否原图

    public SellFilterDataBean(){
    }

    public SellFilterDataBean(String filterName,int filterType){
        this.filterName = filterName;
        this.filterType = filterType;
    }

    /**
     * The only constructor that sets originFilter. The others leave it false.
     */
    public SellFilterDataBean(String filterName,int filterType,boolean isOriginFilter){
        this.filterName = filterName;
        this.filterType = filterType;
        this.originFilter = isOriginFilter;
    }

    /**
     * Leaves filterName null and originFilter false.
     */
    public SellFilterDataBean(int filterType,Bitmap filterBitmap){
        this.filterType = filterType;
        this.filterBitmap = filterBitmap;
    }

    public Bitmap getFilterBitmap() {
        return filterBitmap;
    }

    public String getFilterName() {
        return filterName;
    }

    public int getFilterType() {
        return filterType;
    }

    public boolean isOriginFilter() {
        return originFilter;
    }

    /**
     * After the first recycle, the isRecycled check makes later calls do nothing. The reference is
     * kept, so getFilterBitmap then returns a recycled bitmap that must not be drawn, and any
     * exception thrown inside is ignored.
     */
    public void releaseBitmap() {
        try {
            if (filterBitmap != null && !filterBitmap.isRecycled()) {
                filterBitmap.recycle();
            }
        }catch (Exception e){}
    }

    public void setFilterBitmap(Bitmap filterBitmap) {
        this.filterBitmap = filterBitmap;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setOriginFilter(boolean originFilter) {
        this.originFilter = originFilter;
    }
}

/*
 * Pairs one product summary with the topic tags it can join. The nested Product carries ids,
 * names, brand and category, a tag count and a tag list. JoinTag describes each tag with a join
 * flag, product count and click count. Every class implements Serializable, so the whole structure
 * can pass through Java serialization when its list elements can too.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class ProductJoinTagDetailBean implements Serializable {


    /**
     * A product summary. It is a different type from PackSellOrderBean.Product despite the shared
     * simple name.
     */
    private Product buybackFilterVo;
    /**
     * May be null. Each entry carries its own joined state.
     */
    private List<JoinTag> joinTopicTagVos;

    public Product getBuybackFilterVo() {
        return buybackFilterVo;
    }

    public List<JoinTag> getJoinTopicTagVos() {
        return joinTopicTagVos;
    }

    public void setBuybackFilterVo(Product buybackFilterVo) {
        this.buybackFilterVo = buybackFilterVo;
    }

    public void setJoinTopicTagVos(List<JoinTag> joinTopicTagVos) {
        this.joinTopicTagVos = joinTopicTagVos;
    }

    /**
     * For Java serialization to succeed, the tagData elements and the list instance must also be
     * serializable.
     */
    public static class Product implements Serializable {
        private long procId;
        private String procName;
        private String procIco;
        private String brandName;
        private String typeName;
        private String procBrand;
        private String procCategory;
        /**
         * Stored separately from tagData. Nothing here keeps the count equal to the list's size.
         */
        private int tagNum;
        private List<AddToTagProductBean.Tag> tagData;

        public String getBrandName() {
            return brandName;
        }

        public String getProcBrand() {
            return procBrand;
        }

        public String getProcCategory() {
            return procCategory;
        }

        public String getProcIco() {
            return procIco;
        }

        public long getProcId() {
            return procId;
        }

        public String getProcName() {
            return procName;
        }

        public List<AddToTagProductBean.Tag> getTagData() {
            return tagData;
        }

        public int getTagNum() {
            return tagNum;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setProcBrand(String procBrand) {
            this.procBrand = procBrand;
        }

        public void setProcCategory(String procCategory) {
            this.procCategory = procCategory;
        }

        public void setProcIco(String procIco) {
            this.procIco = procIco;
        }

        public void setProcId(long procId) {
            this.procId = procId;
        }

        public void setProcName(String procName) {
            this.procName = procName;
        }

        public void setTagData(List<AddToTagProductBean.Tag> tagData) {
            this.tagData = tagData;
        }

        public void setTagNum(int tagNum) {
            this.tagNum = tagNum;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }

    /**
     * One joinable tag. isJoin turns the int flag into a boolean.
     */
    public static class JoinTag implements Serializable {
        private long tagId;
        private String title;
        private int isJoin;
        private int procNum;
        /**
         * Only this V2 click count is carried. It is a plain int copied from the data.
         */
        private int clickNumV2;

        public int getClickNumV2() {
            return clickNumV2;
        }

        public int getIsJoin() {
            return isJoin;
        }

        public int getProcNum() {
            return procNum;
        }

        public long getTagId() {
            return tagId;
        }

        public String getTitle() {
            return title;
        }

        public boolean isJoin() {
            // True only when the flag is exactly 1; 0 or any other value gives false.
            return isJoin == 1;
        }

        public void setClickNumV2(int clickNumV2) {
            this.clickNumV2 = clickNumV2;
        }

        public void setIsJoin(int isJoin) {
            this.isJoin = isJoin;
        }

        public void setProcNum(int procNum) {
            this.procNum = procNum;
        }

        public void setTagId(long tagId) {
            this.tagId = tagId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

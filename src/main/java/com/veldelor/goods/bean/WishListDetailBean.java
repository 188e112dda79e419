/*
 * Describes one wish list: its id, name and search keyword, plus its filters held twice, as a
 * structured list of FilterInfo groups and as a single string. Each FilterInfo holds a typeId and
 * the FilterInfoChild entries under it, and each child is an id and name pair. Nothing here keeps
 * the list and the string in step; each is set and read on its own.
 */
package com.veldelor.goods.bean;

import java.util.List;

public class WishListDetailBean {
    private String keyword;
    private List<FilterInfo> wishListFilterInfoList;
    private String wishListFilterStr;
    /**
     * wishListId is a primitive long, so an id that was never set reads 0 rather than null.
     */
    private long wishListId;
    private String wishListName;

    public String getKeyword() {
        return keyword;
    }

    public List<FilterInfo> getWishListFilterInfoList() {
        return wishListFilterInfoList;
    }

    public String getWishListFilterStr() {
        return wishListFilterStr;
    }

    public long getWishListId() {
        return wishListId;
    }

    public String getWishListName() {
        return wishListName;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setWishListFilterInfoList(List<FilterInfo> wishListFilterInfoList) {
        this.wishListFilterInfoList = wishListFilterInfoList;
    }

    public void setWishListFilterStr(String wishListFilterStr) {
        this.wishListFilterStr = wishListFilterStr;
    }

    public void setWishListId(long wishListId) {
        this.wishListId = wishListId;
    }

    public void setWishListName(String wishListName) {
        this.wishListName = wishListName;
    }


    /**
     * typeId and each child id are Strings, so comparing them needs equals rather than ==.
     */
    public static class FilterInfo {
        private List<FilterInfoChild> infoList;
        private String typeId;

        public List<FilterInfoChild> getInfoList() {
            return infoList;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setInfoList(List<FilterInfoChild> infoList) {
            this.infoList = infoList;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }
    }

    public static class FilterInfoChild {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

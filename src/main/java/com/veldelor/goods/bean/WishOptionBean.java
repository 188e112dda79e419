package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One option row of the wish-list form (brand, category, size ...) with its selectable children.
 */
public class WishOptionBean implements Serializable {
    private String name;
    private String typeId;
    private String realId;
    private List<WishChildOptionBean> children;

    public WishOptionBean() {
    }

    public WishOptionBean(String name, String typeId) {
        this.name = name;
        this.typeId = typeId;
    }

    /** A group option is one whose children hold options of their own. */
    public boolean isGroup() {
        if (children == null) {
            return false;
        }
        for (WishChildOptionBean child : children) {
            if (child.getChildren() != null && !child.getChildren().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getRealId() {
        return realId;
    }

    public void setRealId(String realId) {
        this.realId = realId;
    }

    public List<WishChildOptionBean> getChildren() {
        return children;
    }

    public void setChildren(List<WishChildOptionBean> children) {
        this.children = children;
    }

    public static class WishChildOptionBean implements Serializable {
        private String id;
        private String realId;
        private String name;
        private boolean select;
        private List<WishChildOptionBean> children;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRealId() {
            return realId;
        }

        public void setRealId(String realId) {
            this.realId = realId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public List<WishChildOptionBean> getChildren() {
            return children;
        }

        public void setChildren(List<WishChildOptionBean> children) {
            this.children = children;
        }
    }
}

package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One size type of the user's size settings (type, its name and its sizes in order). selectValue
 * is the text of the sizes picked, and a set listener hears each change of it.
 */
public class UserSizeGroupBean implements Serializable {

    public interface OnSelectValueChangeListener {
        void onSelectValueChange(String value);
    }

    private String type;
    private String name;
    private List<Size> list;
    private transient String selectValue;
    private transient OnSelectValueChangeListener onSelectValueChangeListener;

    public static class Size implements Serializable {
        private String key;
        private String value;
        private boolean selected;
        private transient int index;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Size> getList() {
        return list;
    }

    public void setList(List<Size> list) {
        this.list = list;
    }

    /**
     * Null when index is outside the list.
     */
    public Size getSizeByIndex(int index) {
        if (list == null || index < 0 || index >= list.size()) return null;
        return list.get(index);
    }

    /**
     * True when the two sizes stand next to each other in this group's list.
     */
    public boolean isNearSize(Size size, Size other) {
        if (list == null) return false;
        int a = list.indexOf(size);
        int b = list.indexOf(other);
        return a >= 0 && b >= 0 && Math.abs(a - b) == 1;
    }

    public String getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(String selectValue) {
        this.selectValue = selectValue;
        if (onSelectValueChangeListener != null) {
            onSelectValueChangeListener.onSelectValueChange(selectValue);
        }
    }

    public void setOnSelectValueChangeListener(OnSelectValueChangeListener listener) {
        this.onSelectValueChangeListener = listener;
    }
}

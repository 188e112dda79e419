/*
 * Mutable holder that pairs a display title and label with the sortKey that ItemComparator orders
 * by, plus an untyped tag.
 */
package app.model2;

/**
 * 公共的排序对象实例
 */
public class SortItem {

    private String title;
    /**
     * Read by ItemComparator through compareTo, so it must be set and non-null on every item
     * before a list of them is sorted.
     */
    private String sortKey;
    private String label;
    /**
     * Free payload for the caller.
     */
    private Object tag;

    public String getTitle() {
        return title;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getLabel() {
        return label;
    }

    public Object getTag() {
        return tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}

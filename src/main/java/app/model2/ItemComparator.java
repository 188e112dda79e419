/*
 * Orders SortItem objects by String.compareTo on their sortKey values, which compares UTF-16 code
 * units rather than using a locale; a null key on either side throws NullPointerException.
 */
package app.model2;

import java.util.Comparator;

/**
 * 比较2个对象，根据sortKey进行排序
 */
public class ItemComparator implements Comparator<SortItem> {

    public int compare(SortItem lhs, SortItem rhs) {
        String lhsKey = lhs.getSortKey();
        String rhsKey = rhs.getSortKey();
        return lhsKey.compareTo(rhsKey);
   }

}

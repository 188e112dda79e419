package com.veldelor.goods.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe helpers for lists: a null list counts as empty.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static int getSize(Collection<?> list) {
        return size(list);
    }

    public static int sizeOf(Collection<?> list) {
        return size(list);
    }

    public static int getCount(Collection<?> list) {
        return size(list);
    }

    public static int count(Collection<?> list) {
        return size(list);
    }

    /** The list itself, or a new empty list for null. */
    public static <T> List<T> toList(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }
}

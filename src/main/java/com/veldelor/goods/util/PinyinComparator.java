package com.veldelor.goods.util;

import com.veldelor.goods.bean.SortModel;

import java.util.Comparator;

/**
 * Orders names by their letter, A to Z, with "#" last, then by sort key.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if ("#".equals(o1.getSortLetters()) && !"#".equals(o2.getSortLetters())) {
            return 1;
        }
        if (!"#".equals(o1.getSortLetters()) && "#".equals(o2.getSortLetters())) {
            return -1;
        }
        int byLetter = o1.getSortLetters().compareTo(o2.getSortLetters());
        // Within a letter, names with a sort key (their pinyin) are ordered by it.
        if (byLetter == 0 && o1.getSortKey() != null && o2.getSortKey() != null) {
            return o1.getSortKey().compareTo(o2.getSortKey());
        }
        return byLetter;
    }
}

package com.veldelor.goods.ui.fragment.mine;

import com.veldelor.goods.R;

/**
 * Picks the seller-grade badge shown on the "mine" sell tab. Grades above three use the top badge.
 */
public class GradeIconHelper {

    public static int getGradeIcon(int grade) {
        if (grade >= 3) {
            return R.drawable.seller_grade_three;
        }
        if (grade == 2) {
            return R.drawable.seller_grade_two;
        }
        return R.drawable.seller_grade_one;
    }
}

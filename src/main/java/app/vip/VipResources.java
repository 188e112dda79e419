package app.vip;

import com.veldelor.goods.R;

/**
 * Texts and icons of the VIP popup's level and seller-grade sections.
 */
public class VipResources {

    private static final int[] LEVEL_ICONS = {
            R.drawable.live_icon_vip_level1, R.drawable.live_icon_vip_level2, R.drawable.live_icon_vip_level3,
            R.drawable.live_icon_vip_level4, R.drawable.live_icon_vip_level5, R.drawable.live_icon_vip_level6,
            R.drawable.live_icon_vip_level7
    };

    private static final int[] SELLER_GRADE_ICONS = {
            R.drawable.vip_seller_grade_icon1, R.drawable.vip_seller_grade_icon2, R.drawable.vip_seller_grade_icon3
    };

    /**
     * The icon of user level V1..V7; levels outside that range take the nearest one.
     */
    public static int getLevelIcon(int grade) {
        return LEVEL_ICONS[clamp(grade, LEVEL_ICONS.length) - 1];
    }

    /**
     * The icon of seller grade 1..3; grades outside that range take the nearest one.
     */
    public static int getSellerGradeIcon(int grade) {
        return SELLER_GRADE_ICONS[clamp(grade, SELLER_GRADE_ICONS.length) - 1];
    }

    /**
     * The seller grade's name: grade 2 is the platinum seller, grade 3 the diamond seller
     * (as the seller tab names them); other grades are named by number.
     */
    public static String getGradeText(int grade) {
        switch (grade) {
            case 2:
                return "铂金卖家";
            case 3:
                return "钻石卖家";
            default:
                return "V" + grade + "卖家";
        }
    }

    private static int clamp(int grade, int max) {
        return Math.max(1, Math.min(grade, max));
    }
}

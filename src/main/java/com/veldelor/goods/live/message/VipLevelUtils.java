/*
 * Maps VIP levels to drawable resources and defines the level threshold that MessageDispatcher and
 * MessageParser treat as high VIP.
 */
package com.veldelor.goods.live.message;

import com.veldelor.goods.R;

public class VipLevelUtils {
    /**
     * Levels 1 to 6 map to their own title drawable, any level above 6 to the level 7 drawable,
     * and levels below 1 to 0, which is not a valid resource id.
     */
    public static int getLevelTitleRes(int level) {
        if (level < 1) {
            return 0;
        } else if (level == 1) {
            return R.drawable.live_icon_vip_level1;
        } else if (level == 2) {
            return R.drawable.live_icon_vip_level2;
        } else if (level == 3) {
            return R.drawable.live_icon_vip_level3;
        } else if (level == 4) {
            return R.drawable.live_icon_vip_level4;
        } else if (level == 5) {
            return R.drawable.live_icon_vip_level5;
        } else if (level == 6) {
            return R.drawable.live_icon_vip_level6;
        }
        return R.drawable.live_icon_vip_level7;

    }

    /**
     * Same level mapping as getLevelTitleRes, but over the _v drawable set.
     */
    public static int getLevelBadgeRes(int level) {
        if (level < 1) {
            return 0;
        } else if (level == 1) {
            return R.drawable.live_icon_vip_level1_v;
        } else if (level == 2) {
            return R.drawable.live_icon_vip_level2_v;
        } else if (level == 3) {
            return R.drawable.live_icon_vip_level3_v;
        } else if (level == 4) {
            return R.drawable.live_icon_vip_level4_v;
        } else if (level == 5) {
            return R.drawable.live_icon_vip_level5_v;
        } else if (level == 6) {
            return R.drawable.live_icon_vip_level6_v;
        }
        return R.drawable.live_icon_vip_level7_v;

    }

    /**
     * Level 4 and above count as high; this decides VIP tip routing and the leading badge in
     * comments.
     */
    public static boolean isHighLevel(int vipLevel){
        return vipLevel >=4;
    }
}

/*
 * Maps a gender code to a label and an icon; only GIRL (0) gives the female values, and any other
 * number gives the male ones.
 */
package com.veldelor.goods.util;

import com.veldelor.goods.R;

/**
 * 性别工具类
 */
public class GenderUtil {
    public static final int BOY = 1;
    public static final int GIRL = 0;


    public static String getGender(int gender) {
        return gender == GIRL ? "女" : "男";
    }

    public static int getGenderIcon(int gender) {
        return gender == GIRL ? R.mipmap.img_gender_girl_icon : R.mipmap.img_gender_boy_icon;
    }
}

package app.res;

import com.veldelor.goods.R;

/** Colours of the image preview screens, by the names the preview code uses. */
public final class ColorRes {
    public static final int colors_F2F2F2 = R.color.colors_F2F2F2;

    private ColorRes() {
    }
}

package app.res;

import com.veldelor.goods.R;

/** Layouts of the image preview screens, by the names the preview code uses. */
public final class LayoutRes {
    public static final int activity_imager_preview_view_layout = R.layout.activity_imager_preview_view_layout;
    public static final int view_phoot_layout = R.layout.view_phoot_layout;
    public static final int product_preview_photo_guide_layout = R.layout.product_preview_photo_guide_layout;

    private LayoutRes() {
    }
}

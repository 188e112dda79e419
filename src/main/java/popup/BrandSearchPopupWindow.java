package popup;

import android.app.Activity;
import android.view.View;

import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.ui.widget.popupWindow.BrandSearchPopup;

/**
 * The brand search popup of the consignment brand input: BrandSearchPopup without the "other brand"
 * row. A tapped special brand goes to onBrandClick (the screen asks for confirmation), any other
 * tapped brand to onBrandSelected; showing and hiding are reported through onVisibilityChanged.
 */
public class BrandSearchPopupWindow extends BrandSearchPopup {

    private final OnBrandSelectListener selectListener;

    public BrandSearchPopupWindow(Activity activity, View anchorView, final OnBrandSelectListener listener) {
        super(activity, anchorView, false, new BrandSelectListener() {
            @Override
            public void onSelectStateChanged(boolean selected) {
            }

            @Override
            public void onBrandSelected(BrandBean brand) {
                if (listener == null) {
                    return;
                }
                if (brand != null && brand.isSpecialBrand()) {
                    listener.onBrandClick(brand);
                } else {
                    listener.onBrandSelected(brand);
                }
            }
        });
        this.selectListener = listener;
    }

    /** Looks the keyword up among the category's brands and shows the matches under the anchor. */
    public void search(String keyword, int categoryId) {
        searchBrands(keyword, categoryId);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        if (selectListener != null) {
            selectListener.onVisibilityChanged(true);
        }
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing && selectListener != null) {
            selectListener.onVisibilityChanged(false);
        }
    }

    public interface OnBrandSelectListener {
        void onBrandClick(BrandBean brand);

        void onBrandSelected(BrandBean brand);

        void onVisibilityChanged(boolean isShow);
    }
}

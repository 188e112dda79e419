package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

/**
 * Binds res/layout/activity_product_list.xml: the holder of the product list fragment.
 */
public final class ActivityProductListBinding implements ViewBinding {
    private final FrameLayout rootView;

    private ActivityProductListBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityProductListBinding inflate(LayoutInflater inflater) {
        return new ActivityProductListBinding((FrameLayout) inflater.inflate(R.layout.activity_product_list, null, false));
    }
}

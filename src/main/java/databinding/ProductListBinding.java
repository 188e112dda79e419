package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Binds res/layout/product_list.xml: a pull-to-refresh product list with a back-to-top button.
 */
public final class ProductListBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final PtrFrameLayout refreshLayout;
    public final LoadMoreRecyclerView recyclerView;
    public final ImageView backTopButton;

    private ProductListBinding(FrameLayout rootView) {
        this.rootView = rootView;
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        backTopButton = rootView.findViewById(R.id.backTopButton);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ProductListBinding inflate(LayoutInflater inflater) {
        return new ProductListBinding((FrameLayout) inflater.inflate(R.layout.product_list, null, false));
    }
}

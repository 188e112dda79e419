package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

/**
 * Binds res/layout/fragment_main_tabs.xml: the bottom tab bar's background image and its tabs.
 */
public final class FragmentMainTabsBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView ivTabBg;
    public final RecyclerView rvTabs;

    private FragmentMainTabsBinding(FrameLayout rootView) {
        this.rootView = rootView;
        ivTabBg = rootView.findViewById(R.id.ivTabBg);
        rvTabs = rootView.findViewById(R.id.rvTabs);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentMainTabsBinding inflate(LayoutInflater inflater) {
        return new FragmentMainTabsBinding((FrameLayout) inflater.inflate(R.layout.fragment_main_tabs, null, false));
    }
}

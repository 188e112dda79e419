package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

/**
 * Binds res/layout/older_new.xml: a container the order screens are put into.
 */
public final class OlderNewBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout container;

    private OlderNewBinding(FrameLayout rootView) {
        this.rootView = rootView;
        container = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static OlderNewBinding inflate(LayoutInflater inflater) {
        return new OlderNewBinding((FrameLayout) inflater.inflate(R.layout.older_new, null, false));
    }
}

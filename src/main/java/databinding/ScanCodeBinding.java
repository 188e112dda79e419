package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

/**
 * Binds res/layout/scan_code.xml.
 */
public final class ScanCodeBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout scanContainer;
    public final ImageView scanAnimationView;

    private ScanCodeBinding(FrameLayout rootView) {
        this.rootView = rootView;
        scanContainer = rootView.findViewById(R.id.scan_container);
        scanAnimationView = rootView.findViewById(R.id.scan_animation_view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ScanCodeBinding inflate(LayoutInflater inflater) {
        return new ScanCodeBinding((FrameLayout) inflater.inflate(R.layout.scan_code, null, false));
    }
}

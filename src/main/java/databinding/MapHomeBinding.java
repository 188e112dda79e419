package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;
import com.veldelor.goods.R;

/**
 * Binds res/layout/map_home.xml.
 */
public final class MapHomeBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final MapView mapView;
    public final View backButton;
    public final View shopInfoLayout;
    public final ImageView shopImage;
    public final TextView nameText;
    public final TextView addressText;
    public final View navigationButton;

    private MapHomeBinding(FrameLayout rootView) {
        this.rootView = rootView;
        mapView = rootView.findViewById(R.id.mapView);
        backButton = rootView.findViewById(R.id.backButton);
        shopInfoLayout = rootView.findViewById(R.id.shopInfoLayout);
        shopImage = rootView.findViewById(R.id.shopImage);
        nameText = rootView.findViewById(R.id.nameText);
        addressText = rootView.findViewById(R.id.addressText);
        navigationButton = rootView.findViewById(R.id.navigationButton);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static MapHomeBinding inflate(LayoutInflater inflater) {
        return new MapHomeBinding((FrameLayout) inflater.inflate(R.layout.map_home, null, false));
    }
}

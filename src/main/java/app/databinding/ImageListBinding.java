package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

/**
 * Binds res/layout/image_list.xml: a close image over a list.
 */
public final class ImageListBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView image;
    public final RecyclerView recyclerView;

    private ImageListBinding(LinearLayout rootView) {
        this.rootView = rootView;
        image = rootView.findViewById(R.id.image);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ImageListBinding inflate(LayoutInflater inflater) {
        return new ImageListBinding((LinearLayout) inflater.inflate(R.layout.image_list, null, false));
    }
}

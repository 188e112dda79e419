package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

/**
 * Binds res/layout/fragment_image_search.xml.
 */
public final class FragmentImageSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final View spacerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View scanAnimationView;

  private FragmentImageSearchBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    llContent = rootView.findViewById(R.id.ll_content);
    closeButton = rootView.findViewById(R.id.close_button);
    spacerView = rootView.findViewById(R.id.spacer_view);
    imageView = rootView.findViewById(R.id.image_view);
    scanAnimationView = rootView.findViewById(R.id.scan_animation_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return new FragmentImageSearchBinding((FrameLayout) inflater.inflate(R.layout.fragment_image_search, null, false));
  }
}

package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

/**
 * Binds res/layout/history_images.xml.
 */
public final class HistoryImagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView imageList;

  @NonNull
  public final LinearLayout notData;

  @NonNull
  public final ImageView ivNotIcon;

  @NonNull
  public final TextView tvNotData;

  @NonNull
  public final TextView deleteHistory;

  private HistoryImagesBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    imageList = rootView.findViewById(R.id.imageList);
    notData = rootView.findViewById(R.id.notData);
    ivNotIcon = rootView.findViewById(R.id.ivNotIcon);
    tvNotData = rootView.findViewById(R.id.tvNotData);
    deleteHistory = rootView.findViewById(R.id.deleteHistory);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return new HistoryImagesBinding((FrameLayout) inflater.inflate(R.layout.history_images, null, false));
  }
}

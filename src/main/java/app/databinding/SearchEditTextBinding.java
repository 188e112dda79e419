package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldelor.goods.R;

/**
 * Binds layout search_edit_text. closeIcon and attachActionView are the same close icon; iconLayout
 * and tipsTargetView the same scan icon.
 */
public final class SearchEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView attachActionView;

  @NonNull
  public final ImageView iconLayout;

  @NonNull
  public final ImageView tipsTargetView;

  @NonNull
  public final TextView scanView;

  @NonNull
  public final TextView hiddenActionView;

  @NonNull
  public final LinearLayout tipsAnchorView;

  private SearchEditTextBinding(@NonNull LinearLayout root, @NonNull EditText editText,
      @NonNull ImageView closeIcon, @NonNull ImageView iconLayout, @NonNull TextView scanView,
      @NonNull TextView hiddenActionView) {
    this.root = root;
    this.editText = editText;
    this.closeIcon = closeIcon;
    this.attachActionView = closeIcon;
    this.iconLayout = iconLayout;
    this.tipsTargetView = iconLayout;
    this.scanView = scanView;
    this.hiddenActionView = hiddenActionView;
    this.tipsAnchorView = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchEditTextBinding bind(@NonNull View rootView) {
    int id = R.id.editText;
    EditText editText = ViewBindings.findChildViewById(rootView, id);
    if (editText != null) {
      id = R.id.closeImgIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon != null) {
        id = R.id.scanCodeImgView;
        ImageView iconLayout = ViewBindings.findChildViewById(rootView, id);
        if (iconLayout != null) {
          id = R.id.searchMsgView;
          TextView scanView = ViewBindings.findChildViewById(rootView, id);
          if (scanView != null) {
            id = R.id.cancelMsgView;
            TextView hiddenActionView = ViewBindings.findChildViewById(rootView, id);
            if (hiddenActionView != null) {
              return new SearchEditTextBinding((LinearLayout) rootView, editText, closeIcon,
                  iconLayout, scanView, hiddenActionView);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

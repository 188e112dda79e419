/*
 * Holds a profile-style header layout: a RelativeLayout root with a circular image, a linear
 * layout, a RecyclerView, a nested RelativeLayout and three text views. inflate produces the root
 * and passes it to bind. bind checks the seven children in order and calls the private constructor
 * only after every one is found. Most lookups here use integer id literals rather than named
 * constants, so the names in error messages come only from getResourceName at runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldelor.goods.R;

import com.veldelor.goods.ui.widget.CircleImageView;

public final class ProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  private ProfileHeaderBinding(@NonNull RelativeLayout root,
      @NonNull CircleImageView avatarImage, @NonNull LinearLayout infoLayout,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout headerLayout,
      @NonNull TextView nameText, @NonNull TextView subtitleText, @NonNull TextView detailText) {
    this.root = root;
    this.avatarImage = avatarImage;
    this.infoLayout = infoLayout;
    this.recyclerView = recyclerView;
    this.headerLayout = headerLayout;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is given as an integer literal. As in the other inflate methods, false is passed
    // and the optional attach is done by hand, which requires a non-null parent.
    View root = inflater.inflate(2131558457, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup so that a break leaves the failing id in place for the
      // message below.
      id = R.id.iv_user_pic;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // A literal id works the same as a named one here. If no child matches it, the break reports
      // whatever name the resources map it to.
      id = 2131362531;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131362887;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362901;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131363261;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131363305;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363386;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout. headerLayout is a separate child RelativeLayout, not the
      // root.
      return new ProfileHeaderBinding((RelativeLayout) rootView, avatarImage, infoLayout,
          recyclerView, headerLayout, nameText, subtitleText, detailText);
    }
    // getResourceName resolves the stored number into the id name used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

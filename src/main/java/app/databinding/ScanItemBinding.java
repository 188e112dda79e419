/*
 * Wraps an item layout with a LinearLayout root and nine children, including a plain View, a
 * FrameLayout and a custom touch-aware linear layout. The inflate methods inflate the layout and
 * pass the root to bind. bind resolves the children in a fixed order and constructs the object
 * only when all nine exist, so every public field is non-null on a returned instance. A failed
 * lookup ends in an exception carrying the first missing id's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldelor.goods.R;

import com.veldelor.goods.ui.activity.scan.adapter.TouchLinearLayout;

public final class ScanItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final ImageView iconImage;

  /**
   * Typed as View, so the scanAlbumHandle child is accepted whatever its concrete class.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final FrameLayout badgeLayout;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * The lookup result is cast to this custom type when it is assigned. A child with that id but of
   * another class throws ClassCastException in bind rather than returning null.
   */
  @NonNull
  public final TouchLinearLayout touchLayout;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView countText;

  private ScanItemBinding(@NonNull LinearLayout root, @NonNull TextView titleText,
      @NonNull LinearLayout bodyLayout, @NonNull ImageView iconImage, @NonNull View dividerView,
      @NonNull FrameLayout badgeLayout, @NonNull LinearLayout footerLayout,
      @NonNull TouchLinearLayout touchLayout, @NonNull TextView priceText,
      @NonNull TextView countText) {
    this.root = root;
    this.titleText = titleText;
    this.bodyLayout = bodyLayout;
    this.iconImage = iconImage;
    this.dividerView = dividerView;
    this.badgeLayout = badgeLayout;
    this.footerLayout = footerLayout;
    this.touchLayout = touchLayout;
    this.priceText = priceText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds to parent only on request, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(com.veldelor.goods.R.layout.scan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanItemBinding bind(@NonNull View rootView) {
    int id;
    // id holds the current child's id through each step. A break therefore leaves the first absent
    // child, for example scanAlbumTabs if the five before it were found.
    missingId: {
      id = R.id.scanAlbumFoldText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.expandAndCollapseContent;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.expandAndCollapseIcon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.scanAlbumHandle;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.scanAlbumContent;
      FrameLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.scanAlbumTabs;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.scanAlbumTouchLayout;
      TouchLinearLayout touchLayout = ViewBindings.findChildViewById(rootView, id);
      if (touchLayout == null) {
        break missingId;
      }

      id = R.id.tvHistoryAlbum;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tvLocalAlbum;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed. The root cast throws ClassCastException if it is
      // not a LinearLayout.
      return new ScanItemBinding((LinearLayout) rootView, titleText, bodyLayout, iconImage,
          dividerView, badgeLayout, footerLayout, touchLayout, priceText, countText);
    }
    // Converts the stored id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

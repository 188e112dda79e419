/*
 * Binds a web page layout: a LinearLayout root with a frame, a nested toolbar binding, a progress
 * bar, an error frame and a scrolling web view. inflate produces the root and passes it to bind.
 * bind resolves the children in order, turning the status_view child into its own binding, and
 * constructs the object only when every lookup succeeds. contentLayout is not looked up and refers
 * to the root itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.umeng.socialize.core.R;

import wendu.dsbridge.TRSNestedScrollWebView;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * A second binding object built from the status_view child, not a raw view.
   */
  @NonNull
  public final ToolbarBinding statusView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout errorLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TRSNestedScrollWebView webView;

  private WebViewBinding(@NonNull LinearLayout root, @NonNull FrameLayout frameLayout,
      @NonNull ToolbarBinding statusView, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout errorLayout, @NonNull LinearLayout contentLayout,
      @NonNull TRSNestedScrollWebView webView) {
    this.root = root;
    this.frameLayout = frameLayout;
    this.statusView = statusView;
    this.progressBar = progressBar;
    this.errorLayout = errorLayout;
    this.contentLayout = contentLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater and attaching is done manually. attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.web_view_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.status_view;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }
      // Delegates the child's own lookups to ToolbarBinding.bind. Any exception it throws
      // propagates out of this method before progress_bar is checked.
      ToolbarBinding binding_statusView = ToolbarBinding.bind(statusView);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.error_layout;
      FrameLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      // No lookup is made: contentLayout is the root cast to LinearLayout, so contentLayout and
      // getRoot return the same view.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.webView;
      TRSNestedScrollWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebViewBinding((LinearLayout) rootView, frameLayout, binding_statusView,
          progressBar, errorLayout, contentLayout, webView);
    }
    // id still holds the last failing lookup, because the nested bind and the contentLayout step
    // do not change it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

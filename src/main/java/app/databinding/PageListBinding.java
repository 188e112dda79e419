/*
 * Binds a layout whose LinearLayout root holds two FrameLayouts, three ImageViews, a RecyclerView
 * and two TextViews, all referred to by integer literals. inflateAndAttach inflates layout
 * 2131558604 against an optional parent, adds it if asked, and passes the root to bind. bind
 * checks each ID in the same order as the fields and throws on the first missing child. inflate is
 * the detached form, and getRoot returns the LinearLayout kept by the constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PageListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final FrameLayout frameLayout2;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    /**
     * The first parameter is stored as the root; it is the same view that bind received.
     */
    private PageListBinding(@NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull FrameLayout frameLayout2, @NonNull RecyclerView recyclerView, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.frameLayout2 = frameLayout2;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.textView2 = textView2;
    }

    @NonNull
    public static PageListBinding bind(@NonNull View view) {
        // Takes the literal of the first ID that fails; each failing branch uses the same number
        // as the lookup it follows, so the message names the view that was actually searched for.
        int missingId;
        // Each literal must match a view ID inside the inflated layout, or this step returns null
        // and bind throws.
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, 2131362171);
        if (frameLayout != null) {
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131362344);
            if (imageView != null) {
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, 2131362349);
                if (imageView2 != null) {
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, 2131362367);
                    if (imageView3 != null) {
                        FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, 2131362430);
                        if (frameLayout2 != null) {
                            // The RecyclerView is only located here; this binding sets no adapter
                            // or layout manager on it.
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131362886);
                            if (recyclerView != null) {
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131363517);
                                if (textView != null) {
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131363519);
                                    if (textView2 != null) {
                                        // Reached only when all eight lookups return non-null.
                                        return new PageListBinding((LinearLayout) view, frameLayout, imageView, imageView2, imageView3, frameLayout2, recyclerView, textView, textView2);
                                    }
                                    missingId = 2131363519;
                                } else {
                                    missingId = 2131363517;
                                }
                            } else {
                                missingId = 2131362886;
                            }
                        } else {
                            missingId = 2131362430;
                        }
                    } else {
                        missingId = 2131362367;
                    }
                } else {
                    missingId = 2131362349;
                }
            } else {
                missingId = 2131362344;
            }
        } else {
            missingId = 2131362171;
        }
        // For example, if the lookup of 2131362430 returns null, missingId becomes 2131362430 and
        // getResourceName turns it into the entry name for the message. An ID the resources do not
        // know makes getResourceName throw Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static PageListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Detached: no parent is passed and nothing is added to a view tree.
        return inflateAndAttach(layoutInflater, null, false);
    }

    @NonNull
    public static PageListBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the new root, not the parent, while the
        // parent still supplies layout params. When attachToParent is true, viewGroup must be non-null.
        View root = layoutInflater.inflate(2131558604, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}

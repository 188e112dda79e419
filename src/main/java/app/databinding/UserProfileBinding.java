package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldelor.goods.R;

import com.veldelor.goods.ui.widget.CircleImageView;

/**
 * Binding for a LinearLayout-rooted layout with seventeen child views, all required. Fields are
 * final and never null.
 */
public final class UserProfileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CircleImageView circleImageView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final LinearLayout linearLayout3;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final RelativeLayout relativeLayout2;

    @NonNull
    public final RelativeLayout relativeLayout3;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    @NonNull
    public final TextView textView7;

    @NonNull
    public final TextView textView8;

    @NonNull
    public final TextView textView9;

    /**
     * Reached only from bind after every child has been found, so no field is ever null.
     */
    private UserProfileBinding(@NonNull LinearLayout linearLayout, @NonNull CircleImageView circleImageView, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull ImageView imageView2, @NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout relativeLayout2, @NonNull RelativeLayout relativeLayout3, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9) {
        this.rootView = linearLayout;
        this.circleImageView = circleImageView;
        this.imageView = imageView;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.imageView2 = imageView2;
        this.relativeLayout = relativeLayout;
        this.relativeLayout2 = relativeLayout2;
        this.relativeLayout3 = relativeLayout3;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
    }

    /**
     * Checks children one at a time and throws on the first absent id. If several are missing,
     * only the earliest in this chain is reported.
     */
    @NonNull
    public static UserProfileBinding bind(@NonNull View view) {
        int missingId;
        // A view of a different type under this id throws ClassCastException instead of the
        // missing-view error.
        CircleImageView circleImageView = (CircleImageView) ViewBindings.findChildViewById(view, R.id.iv_user_pic);
        if (circleImageView != null) {
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_user_size_arrow);
            if (imageView != null) {
                // Local linearLayout and linearLayout2 land in fields linearLayout2 and
                // linearLayout3. The root takes the first LinearLayout slot in the constructor.
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.leftContent);
                if (linearLayout != null) {
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llIconContent);
                    if (linearLayout2 != null) {
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.messageTag);
                        if (imageView2 != null) {
                            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rlUserIcon);
                            if (relativeLayout != null) {
                                RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rl_user_introduction);
                                if (relativeLayout2 != null) {
                                    RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rl_user_size);
                                    if (relativeLayout3 != null) {
                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvAuditIntroduction);
                                        if (textView != null) {
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvAuditName);
                                            if (textView2 != null) {
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_user_birthday);
                                                if (textView3 != null) {
                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_user_career);
                                                    if (textView4 != null) {
                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_user_gender);
                                                        if (textView5 != null) {
                                                            // This id breaks the ascending run of ids around it.
                                                            // The reported missing id follows chain order, not
                                                            // numeric order.
                                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.tvUserIconStatus);
                                                            if (textView6 != null) {
                                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_user_introduction);
                                                                if (textView7 != null) {
                                                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_user_nickname);
                                                                    if (textView8 != null) {
                                                                        TextView textView9 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_user_size);
                                                                        if (textView9 != null) {
                                                                            // The root is cast last, so a root of the wrong type
                                                                            // is detected only once all children exist.
                                                                            return new UserProfileBinding((LinearLayout) view, circleImageView, imageView, linearLayout, linearLayout2, imageView2, relativeLayout, relativeLayout2, relativeLayout3, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9);
                                                                        }
                                                                        missingId = R.id.tv_user_size;
                                                                    } else {
                                                                        missingId = R.id.tv_user_nickname;
                                                                    }
                                                                } else {
                                                                    missingId = R.id.tv_user_introduction;
                                                                }
                                                            } else {
                                                                missingId = R.id.tvUserIconStatus;
                                                            }
                                                        } else {
                                                            missingId = R.id.tv_user_gender;
                                                        }
                                                    } else {
                                                        missingId = R.id.tv_user_career;
                                                    }
                                                } else {
                                                    missingId = R.id.tv_user_birthday;
                                                }
                                            } else {
                                                missingId = R.id.tvAuditName;
                                            }
                                        } else {
                                            missingId = R.id.tvAuditIntroduction;
                                        }
                                    } else {
                                        missingId = R.id.rl_user_size;
                                    }
                                } else {
                                    missingId = R.id.rl_user_introduction;
                                }
                            } else {
                                missingId = R.id.rlUserIcon;
                            }
                        } else {
                            missingId = R.id.messageTag;
                        }
                    } else {
                        missingId = R.id.llIconContent;
                    }
                } else {
                    missingId = R.id.leftContent;
                }
            } else {
                missingId = R.id.iv_user_size_arrow;
            }
        } else {
            missingId = R.id.iv_user_pic;
        }
        // The message names the resource entry of the first missing id. getResourceName throws if
        // the id is not in these resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static UserProfileBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and no attach, so the caller adds the root wherever it needs it.
        return inflateAndAttach(layoutInflater, null, false);
    }

    @NonNull
    public static UserProfileBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root the parent's layout params
        // while inflate still returns the root itself, which bind requires. viewGroup must be
        // non-null when attachToParent is true, since addView is called on it.
        View root = layoutInflater.inflate(R.layout.activity_user_info, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same view that was passed to bind.
        return this.rootView;
    }
}

/*
 * Binds the activity_user_info layout: a LinearLayout root with seventeen required children,
 * namely a CircleImageView, two ImageViews, two LinearLayouts, three RelativeLayouts and nine
 * TextViews. inflateAndAttach inflates the layout against an optional parent, adds it when asked,
 * and hands the root to bind; inflate is the detached shortcut. bind resolves the children one by
 * one in a fixed order, nesting each lookup inside the previous success, and throws a
 * NullPointerException naming the first child it cannot find. A returned binding therefore holds
 * every field non-null, and getRoot gives back the LinearLayout passed to bind.
 */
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

public final class UserProfileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The app's own CircleImageView class; the layout must declare it, or a subclass, under
     * iv_user_pic for the cast in bind to pass.
     */
    @NonNull
    public final CircleImageView ivUserPic;

    @NonNull
    public final ImageView ivUserSizeArrow;

    /**
     * IDs here mix camel case, as in leftContent and llIconContent, with snake case, as in
     * iv_user_pic. Each field is bound to the exact R.id name used in bind, so renaming an ID in
     * the layout means changing that name here too.
     */
    @NonNull
    public final LinearLayout leftContent;

    @NonNull
    public final LinearLayout llIconContent;

    @NonNull
    public final ImageView messageTag;

    /**
     * The three RelativeLayouts are only located and exposed; this binding sets no listeners or
     * content on any view.
     */
    @NonNull
    public final RelativeLayout rlUserIcon;

    @NonNull
    public final RelativeLayout rlUserIntroduction;

    @NonNull
    public final RelativeLayout rlUserSize;

    /**
     * tvAuditIntroduction and tvAuditName are separate views from tvUserIntroduction and
     * tvUserNickname, each with its own ID, and all four must be present.
     */
    @NonNull
    public final TextView tvAuditIntroduction;

    @NonNull
    public final TextView tvAuditName;

    @NonNull
    public final TextView tvUserBirthday;

    @NonNull
    public final TextView tvUserCareer;

    @NonNull
    public final TextView tvUserGender;

    @NonNull
    public final TextView tvUserIconStatus;

    @NonNull
    public final TextView tvUserIntroduction;

    @NonNull
    public final TextView tvUserNickname;

    @NonNull
    public final TextView tvUserSize;

    /**
     * Only bind calls this private constructor, and it passes the arguments in the same order as
     * the fields.
     */
    private UserProfileBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView ivUserPic, @NonNull ImageView ivUserSizeArrow, @NonNull LinearLayout leftContent, @NonNull LinearLayout llIconContent, @NonNull ImageView messageTag, @NonNull RelativeLayout rlUserIcon, @NonNull RelativeLayout rlUserIntroduction, @NonNull RelativeLayout rlUserSize, @NonNull TextView tvAuditIntroduction, @NonNull TextView tvAuditName, @NonNull TextView tvUserBirthday, @NonNull TextView tvUserCareer, @NonNull TextView tvUserGender, @NonNull TextView tvUserIconStatus, @NonNull TextView tvUserIntroduction, @NonNull TextView tvUserNickname, @NonNull TextView tvUserSize) {
        this.rootView = rootView;
        this.ivUserPic = ivUserPic;
        this.ivUserSizeArrow = ivUserSizeArrow;
        this.leftContent = leftContent;
        this.llIconContent = llIconContent;
        this.messageTag = messageTag;
        this.rlUserIcon = rlUserIcon;
        this.rlUserIntroduction = rlUserIntroduction;
        this.rlUserSize = rlUserSize;
        this.tvAuditIntroduction = tvAuditIntroduction;
        this.tvAuditName = tvAuditName;
        this.tvUserBirthday = tvUserBirthday;
        this.tvUserCareer = tvUserCareer;
        this.tvUserGender = tvUserGender;
        this.tvUserIconStatus = tvUserIconStatus;
        this.tvUserIntroduction = tvUserIntroduction;
        this.tvUserNickname = tvUserNickname;
        this.tvUserSize = tvUserSize;
    }

    @NonNull
    public static UserProfileBinding bind(@NonNull View view) {
        // Stays unassigned on the success path; each failing branch sets it to the ID whose lookup
        // just returned null.
        int missingId;
        // First of seventeen lookups. Reordering them changes which ID is reported when several
        // are missing, but not whether bind succeeds.
        CircleImageView ivUserPic = (CircleImageView) ViewBindings.findChildViewById(view, R.id.iv_user_pic);
        if (ivUserPic != null) {
            ImageView ivUserSizeArrow = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_user_size_arrow);
            if (ivUserSizeArrow != null) {
                LinearLayout leftContent = (LinearLayout) ViewBindings.findChildViewById(view, R.id.leftContent);
                if (leftContent != null) {
                    LinearLayout llIconContent = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llIconContent);
                    if (llIconContent != null) {
                        ImageView messageTag = (ImageView) ViewBindings.findChildViewById(view, R.id.messageTag);
                        if (messageTag != null) {
                            RelativeLayout rlUserIcon = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rlUserIcon);
                            if (rlUserIcon != null) {
                                RelativeLayout rlUserIntroduction = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rl_user_introduction);
                                if (rlUserIntroduction != null) {
                                    RelativeLayout rlUserSize = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rl_user_size);
                                    if (rlUserSize != null) {
                                        TextView tvAuditIntroduction = (TextView) ViewBindings.findChildViewById(view, R.id.tvAuditIntroduction);
                                        if (tvAuditIntroduction != null) {
                                            TextView tvAuditName = (TextView) ViewBindings.findChildViewById(view, R.id.tvAuditName);
                                            if (tvAuditName != null) {
                                                TextView tvUserBirthday = (TextView) ViewBindings.findChildViewById(view, R.id.tv_user_birthday);
                                                if (tvUserBirthday != null) {
                                                    TextView tvUserCareer = (TextView) ViewBindings.findChildViewById(view, R.id.tv_user_career);
                                                    if (tvUserCareer != null) {
                                                        TextView tvUserGender = (TextView) ViewBindings.findChildViewById(view, R.id.tv_user_gender);
                                                        if (tvUserGender != null) {
                                                            // tvUserIconStatus is checked after tv_user_gender
                                                            // and before tv_user_introduction, so a layout
                                                            // missing both it and tv_user_nickname reports
                                                            // tvUserIconStatus.
                                                            TextView tvUserIconStatus = (TextView) ViewBindings.findChildViewById(view, R.id.tvUserIconStatus);
                                                            if (tvUserIconStatus != null) {
                                                                TextView tvUserIntroduction = (TextView) ViewBindings.findChildViewById(view, R.id.tv_user_introduction);
                                                                if (tvUserIntroduction != null) {
                                                                    TextView tvUserNickname = (TextView) ViewBindings.findChildViewById(view, R.id.tv_user_nickname);
                                                                    if (tvUserNickname != null) {
                                                                        TextView tvUserSize = (TextView) ViewBindings.findChildViewById(view, R.id.tv_user_size);
                                                                        if (tvUserSize != null) {
                                                                            // The root is cast to LinearLayout only after all
                                                                            // seventeen children are found, so a missing child
                                                                            // is reported ahead of a wrong root type.
                                                                            return new UserProfileBinding((LinearLayout) view, ivUserPic, ivUserSizeArrow, leftContent, llIconContent, messageTag, rlUserIcon, rlUserIntroduction, rlUserSize, tvAuditIntroduction, tvAuditName, tvUserBirthday, tvUserCareer, tvUserGender, tvUserIconStatus, tvUserIntroduction, tvUserNickname, tvUserSize);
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
        // For example, a view holding every child except tv_user_career and tv_user_size passes
        // eleven lookups, sets missingId to R.id.tv_user_career at the twelfth, and throws with
        // that name; tv_user_size is never reached.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static UserProfileBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Equivalent to inflateAndAttach with a null parent and false.
        return inflateAndAttach(layoutInflater, null, false);
    }

    @NonNull
    public static UserProfileBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root the parent's layout params
        // while inflate still returns the root itself, which bind requires. viewGroup must be
        // non-null when attachToParent is true, since addView is called on it.
        View root = layoutInflater.inflate(R.layout.activity_user_info, viewGroup, false);
        if (attachToParent) {
            // addView runs before bind, so if bind throws, the view has already been added to the
            // parent.
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout that bind received and cast.
        return this.rootView;
    }
}

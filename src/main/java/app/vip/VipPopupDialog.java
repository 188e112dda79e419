/*
 * Shows a VIP notice popup built from a UserLevelBean. showIfNeeded creates the dialog, and
 * bindUserLevel picks a grade and one of five layout sections by popup type: 1 level icon, 2 year
 * count, 3 user grade or nickname, 4 seller grade. If a grade was picked, the dialog is shown and
 * its type is sent to DialogApi. The static showing flag is set on show and cleared by
 * dismissAndReset, which keeps a second popup from opening while one is up. Every close path ends
 * in dismissAndReset, and the action buttons first open the popup's redirect URL.
 */
package app.vip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserLevelBean;
import com.veldelor.goods.bean.VipPopipsInfo;
import com.veldelor.goods.ui.router.AppUriRouter;
import com.veldelor.goods.util.AndroidUtil;

import api.DialogApi;

import java.util.ArrayList;
import java.util.List;

public class VipPopupDialog extends Dialog implements View.OnClickListener {
    /**
     * Shared by all instances, so it guards across activities. It is set just before show() and
     * cleared only in dismissAndReset.
     */
    private static boolean showing = false;
    private final Context context;
    /**
     * Popup type of the shown dialog, 0 when none is shown; reportShown sends it.
     */
    private int dialogType;
    private FrameLayout levelContainer;
    private ImageView levelIcon;
    private TextView levelText;
    private FrameLayout nicknameContainer;
    private TextView nicknameText;
    private FrameLayout sellerGradeContainer;
    private ImageView sellerGradeIcon;
    private TextView sellerGradeText;
    private FrameLayout userGradeContainer;
    private FrameLayout yearContainer;
    private TextView yearText;
    private VipPopipsInfo vipInfo;
    /**
     * Grade chosen by bindUserLevel: the seller grade for type 4 and the user grade for types 1 to
     * 3. A null grade means nothing is shown.
     */
    private UserLevelBean.Grade grade;
    private TextView levelButton;
    private TextView yearButton;
    private TextView userGradeButton;
    private TextView userGradeText;
    private TextView sellerGradeButton;
    private ImageView closeButton;
    /**
     * Sections in the index order that showSection uses: 0 level, 1 year, 2 user grade, 3
     * nickname, 4 seller grade.
     */
    private List<View> containers = new ArrayList<>();

    public VipPopupDialog(Context context) {
        super(context, 2132018328);
        this.context = context;
        // The layout must be set before initViews, because its findViewById calls search the
        // content view.
        setContentView(R.layout.dialog_vip_popup);
        // Outside touches do not dismiss the dialog. The buttons and the back key close it through
        // dismissAndReset, which clears showing.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> dismissAndReset());
        initViews();
    }

    private void bindUserLevel(UserLevelBean userLevelBean) {
        if (userLevelBean == null) {
            return;
        }
        VipPopipsInfo vipPopipsInfo = userLevelBean.getVipPopups();
        this.vipInfo = vipPopipsInfo;
        if (vipPopipsInfo != null) {
            if (vipPopipsInfo.getType() == 1) {
                this.grade = userLevelBean.getGrade();
                bindLevelIcon();
            } else if (this.vipInfo.getType() == 2 && this.vipInfo.getDialogValue().getYear() > 0) {
                this.grade = userLevelBean.getGrade();
                bindYearValue(this.vipInfo);
            } else if (this.vipInfo.getType() == 3) {
                this.grade = userLevelBean.getGrade();
                // Within type 3, dialog value type 1 shows the grade line and any other value
                // shows the nickname line.
                if (this.vipInfo.getDialogValue().getType() == 1) {
                    bindUserGrade();
                } else {
                    bindNickname(this.vipInfo);
                }
            } else if (this.vipInfo.getType() == 4) {
                this.grade = userLevelBean.getSellerGrade();
                bindSellerGrade();
            }
            // The bind methods run before this check but do nothing with a null grade. An
            // unmatched popup is therefore never shown, and showing stays false.
            if (this.grade == null) {
                return;
            }
            // The type is stored before reportShown, which sends it.
            this.dialogType = this.vipInfo.getType();
            showing = true;
            show();
            reportShown();
        }
    }

    /**
     * Does nothing when no bean is given or a popup is already up. The new dialog is dropped
     * unless bindUserLevel shows it.
     */
    public static void showIfNeeded(Activity activity, UserLevelBean userLevelBean) {
        if (userLevelBean != null && !showing) {
            new VipPopupDialog(activity).bindUserLevel(userLevelBean);
        }
    }

    /**
     * Single close path: it clears the grade's rights dialog type to 0, the static showing flag
     * and dialogType, then dismisses the dialog.
     */
    private void dismissAndReset() {
        UserLevelBean.Grade grade = this.grade;
        if (grade != null) {
            grade.setRightsDialogType(0);
        }
        showing = false;
        this.dialogType = 0;
        dismiss();
    }

    private void initViews() {
        this.sellerGradeText = (TextView) findViewById(R.id.vip_seller_grade_text);
        this.sellerGradeContainer = (FrameLayout) findViewById(R.id.vip_seller_grade_container);
        this.sellerGradeIcon = (ImageView) findViewById(R.id.vip_seller_grade_icon);
        this.sellerGradeButton = (TextView) findViewById(R.id.vip_seller_grade_button);
        this.sellerGradeButton.setOnClickListener(this);
        // Each of the four action buttons gets the same rounded background, built from identical
        // arguments.
        this.sellerGradeButton.setBackground(AndroidUtil.createRoundedRectDrawable(this.context, -13421773, 22.0f, 0.0f, 0));
        this.levelContainer = (FrameLayout) findViewById(R.id.vip_level_container);
        this.levelIcon = (ImageView) findViewById(R.id.vip_level_icon);
        this.levelText = (TextView) findViewById(R.id.vip_level_text);
        this.levelButton = (TextView) findViewById(R.id.vip_level_button);
        this.levelButton.setOnClickListener(this);
        this.levelButton.setBackground(AndroidUtil.createRoundedRectDrawable(this.context, -13421773, 22.0f, 0.0f, 0));
        this.yearContainer = (FrameLayout) findViewById(R.id.vip_year_container);
        this.yearText = (TextView) findViewById(R.id.vip_year_text);
        this.yearButton = (TextView) findViewById(R.id.vip_year_button);
        this.yearButton.setOnClickListener(this);
        this.yearButton.setBackground(AndroidUtil.createRoundedRectDrawable(this.context, -13421773, 22.0f, 0.0f, 0));
        this.userGradeContainer = (FrameLayout) findViewById(R.id.vip_user_grade_container);
        this.userGradeText = (TextView) findViewById(R.id.vip_user_grade_text);
        this.userGradeButton = (TextView) findViewById(R.id.vip_user_grade_button);
        this.userGradeButton.setOnClickListener(this);
        this.userGradeButton.setBackground(AndroidUtil.createRoundedRectDrawable(this.context, -13421773, 22.0f, 0.0f, 0));
        this.closeButton = (ImageView) findViewById(R.id.vip_close);
        this.closeButton.setOnClickListener(this);
        this.nicknameContainer = (FrameLayout) findViewById(R.id.vip_nickname_container);
        this.nicknameText = (TextView) findViewById(R.id.vip_nickname_text);
        // The add order fixes the indices that showSection uses. Changing it shifts the section
        // number each bind method relies on.
        this.containers.add(this.levelContainer);
        this.containers.add(this.yearContainer);
        this.containers.add(this.userGradeContainer);
        this.containers.add(this.nicknameContainer);
        this.containers.add(this.sellerGradeContainer);
    }

    private void reportShown() {
        // Passes the shown popup's type and a null second argument to DialogApi.closeDialog.
        DialogApi.getInstance().closeDialog(this.dialogType, null);
    }

    private void bindUserGrade() {
        if (this.grade == null) {
            return;
        }
        showSection(2);
        // For example, user grade 3 gives the text 亲爱的v3会员.
        this.userGradeText.setText("亲爱的v" + this.grade.getUserGrade() + "会员");
    }

    @SuppressLint({"SetTextI18n"})
    private void bindNickname(VipPopipsInfo info) {
        UserBean user = AppConfig.getUser();
        if (this.grade == null || user == null) {
            return;
        }
        showSection(3);
        // Falls back to the mobile number when the nickname is empty. A name longer than 10 chars
        // is cut, so the 12 chars "abcdefghijkl" show as "abcdefghij...".
        String mobile = TextUtils.isEmpty(user.getNickName()) ? user.getMobile() : user.getNickName();
        this.nicknameContainer.setVisibility(View.VISIBLE);
        if (mobile.length() > 10) {
            mobile = mobile.substring(0, 10) + "...";
        }
        this.nicknameText.setText("亲爱的" + mobile + "会员");
    }

    private void bindSellerGrade() {
        if (this.grade == null) {
            return;
        }
        showSection(4);
        int userGrade = this.grade.getUserGrade();
        this.sellerGradeText.setText(VipResources.getGradeText(userGrade));
        this.sellerGradeIcon.setImageResource(VipResources.getSellerGradeIcon(userGrade));
        // Grades 1, 2 and 3 all get the same seller grade text color. Any other grade keeps the
        // layout's color.
        if (userGrade != 1) {
            if (userGrade != 2) {
                if (userGrade == 3) {
                    this.sellerGradeText.setTextColor(this.context.getResources().getColor(R.color.vip_seller_grade_text_color));
                }
            } else {
                this.sellerGradeText.setTextColor(this.context.getResources().getColor(R.color.vip_seller_grade_text_color));
            }
        } else {
            this.sellerGradeText.setTextColor(this.context.getResources().getColor(R.color.vip_seller_grade_text_color));
        }
    }

    private void bindLevelIcon() {
        if (this.grade == null) {
            return;
        }
        showSection(0);
        // The icon and the label both come from the user grade, so grade 5 shows V5 beside its
        // icon.
        int levelIcon = VipResources.getLevelIcon(this.grade.getUserGrade());
        this.levelIcon.setImageResource(levelIcon);
        this.levelText.setText("V" + this.grade.getUserGrade());
    }

    private void bindYearValue(VipPopipsInfo info) {
        if (this.grade != null && info != null) {
            showSection(1);
            // The year comes from the popup's dialog value, which bindUserLevel already required
            // to be above 0.
            this.yearText.setText(String.valueOf(info.getDialogValue().getYear()));
        }
    }

    /**
     * Shows only the section at the given index and hides the rest. An index outside 0 to 4 hides
     * all five.
     */
    private void showSection(int indexToShow) {
        for (int i = 0; i < this.containers.size(); i++) {
            View view = this.containers.get(i);
            if (i == indexToShow) {
                // Hidden sections are GONE, so they take no layout space.
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override // android.view.View.OnClickListener
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View v) {
        int id = v.getId();
        String url = null;
        // The close button only resets. The other buttons first open the redirect URL when it is
        // non-empty, then reset.
        if (R.id.vip_close == id) {
            dismissAndReset();
        } else if (R.id.vip_level_button == id || R.id.vip_seller_grade_button == id) {
            if (this.vipInfo != null) {
                url = this.vipInfo.getDialogButtonRedirectUrl();
            }
            if (!TextUtils.isEmpty(url)) {
                AppUriRouter.Companion.launch(this.context, url);
            }
            dismissAndReset();
        } else if (R.id.vip_year_button == id) {
            if (this.vipInfo != null) {
                url = this.vipInfo.getDialogButtonRedirectUrl();
            }
            if (!TextUtils.isEmpty(url)) {
                AppUriRouter.Companion.launch(this.context, url);
            }
            dismissAndReset();
        } else if (R.id.vip_user_grade_button == id) {
            if (this.vipInfo != null) {
                url = this.vipInfo.getDialogButtonRedirectUrl();
            }
            if (!TextUtils.isEmpty(url)) {
                AppUriRouter.Companion.launch(this.context, url);
            }
            dismissAndReset();
        }
    }
}

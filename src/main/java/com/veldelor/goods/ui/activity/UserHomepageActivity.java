/*
 * Shows one user's profile page: the header fields, sell count and income, the products fragment,
 * a like leaderboard and album-upload fragments, and follow, share and background-upload actions.
 * beforeInitView reads the target userId from the launch params and registers for login events.
 * initView wires the views and pull-to-refresh and adds the product fragment. loadData then
 * fetches the profile, and setValue fills every view from the shared homePage field. The page is
 * marked loaded only after both the profile request and the product fragment have finished, in
 * either order, which loadData and onProductsLoad check through isLoadSuccess and
 * isDataLoadComplete. Follow, edit, share and login changes either patch homePage in place or call
 * loadData again.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.lzy.imagepicker.bean.ImageItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.app.QrCodeLoader;
import com.veldelor.goods.bean.LikeGiftBean;
import com.veldelor.goods.bean.LikeInfoBean;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.ReturnStringBean;
import com.veldelor.goods.bean.ShareBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserHomePageBean;
import com.veldelor.goods.bean.UserIncomeBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.fragment.LikeRangeBoardFragment;
import com.veldelor.goods.ui.fragment.UserAlbumUploadFragment;
import com.veldelor.goods.ui.fragment.UserHomePageProductFragment;
import com.veldelor.goods.ui.widget.CommonHeaderView;
import com.veldelor.goods.ui.widget.FloatingAdView;
import com.veldelor.goods.ui.widget.UserImageView;
import com.veldelor.goods.ui.widget.UserLevelView;
import com.veldelor.goods.ui.widget.dialog.LikeGiftDialog;
import com.veldelor.goods.ui.widget.dialog.SelectPhotoDialog;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.PhotoUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtil;
import com.veldelor.goods.util.ShareHelper;
import com.veldelor.goods.weex.utils.WeexShareBitmapUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zxing.R;

import network.UserApi;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import popup.InvitePopup;
import popup.LikeActPopupWindow;

import app.ui.refresh.RefreshHeaderHelper;
import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.ItemChangeEvent;
import event.LoginStateEvent;
import event.LoginSuccessEvent;

import app.util.StatusBarUtils;
import com.veldelor.goods.util.ToastUtil;
/**
 * 用户主页
 */
public class UserHomepageActivity extends RedPacketFloatBaseActivity {

    /**
     * Sent as the type argument of updateAttention; after a follow succeeds, optAttention sets the
     * relation to 2 (following).
     */
    private static final int USER_ATTENTION = 1;
    /**
     * Sent to undo a follow; after it succeeds, the relation drops back to 1 (not following).
     */
    private static final int USER_CANCEL_ATTENTION = 2;

    private PtrFrameLayout refresh_layout; // 刷新控件
    private CommonHeaderView commonHeaderView; // 头部控件
    private AppBarLayout appbar; // AppBarLayout控件
    private ImageView iv_homepage_bg; // 背景图控件
    private ImageView iv_header_left; // 返回按钮
    /**
     * Share/poster icon at the top right, shown unless the collapsed header swaps it for
     * tv_header_right.
     */
    private ImageView iv_header_right;
    /**
     * Compact follow button that replaces iv_header_right once the app bar has scrolled at least
     * fazhi pixels, on other users' pages.
     */
    private TextView tv_header_right;
    private UserImageView iv_user_pic; // 用户图像控件
    private TextView tv_user_name; // 用户名称控件
    private UserLevelView user_level; // 用户等级
    private ImageView iv_user_gender; // 用户性别控件
    private TextView tv_user_attention; // 用户关注控件
    private TextView tv_user_fans; // 用户粉丝控件
    /**
     * Main action button: "edit profile" on the viewer's own page (userType 0), otherwise follow
     * or unfollow.
     */
    private TextView tv_operation; // 操作控件
    private TextView tv_user_auth; // 用户认证记录
    private TextView tv_user_career; // 职业
    private TextView tv_user_join; // 加入时间
    private TextView tv_user_intro; // 用户简介控件
    private TextView tv_user_height; // 用户身高
    private TextView tv_user_suit; // 用户上装尺码
    private TextView tv_user_pants;//用户下装尺码
    private TextView tv_user_shoes; // 用户鞋码
    /**
     * Created once in initView and never replaced; refresh, share and setValue all go through this
     * single instance.
     */
    private UserHomePageProductFragment productOfSellFragment = null; // 在售商品Fragment
    /**
     * Stays 0 when no launch params were given, because it is only assigned inside the getParam
     * null check.
     */
    private long userId; // 用户id
    /**
     * Defaults to -1 only when there are no params; Bundle.getInt returns 0 for a missing key, so
     * a bundle without "dpoi" still posts ItemChangeEvent(0) after each successful load.
     */
    private int dpoi = -1;
    /**
     * Latest profile from the server. It is null until the first successful load, and every click
     * handler checks for that before acting.
     */
    private UserHomePageBean homePage = null;
    private SelectPhotoDialog photoDialog = null;

    /**
     * Height in pixels of ll_headpager_bottom, measured once after the first layout. It is the
     * scroll distance at which the header turns fully opaque and shows the nickname.
     */
    private int fazhi;
    /**
     * Set while a profile request is in flight so that overlapping refreshes, login events and
     * gift reloads are dropped instead of stacking.
     */
    private boolean isLoading = false;

    private LinearLayout ll_sell_count;
    private TextView tv_sale_num;

    private View view_split_line;

    /**
     * Shared callback for every share in this page; it only shows a centered toast for success,
     * failure or cancel.
     */
    private final UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.toast(UserHomepageActivity.this, "分享成功", Gravity.CENTER);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.toast(UserHomepageActivity.this, "分享失败", Gravity.CENTER);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.toast(UserHomepageActivity.this, "分享取消", Gravity.CENTER);
        }
    };
    /**
     * True while a background upload runs, so a second picker result cannot start another upload.
     */
    private boolean isUploadPic = false;

    /**
     * Launch flag; when it is 1, each successful load also sends a product-detail view event.
     */
    private int isProductDetail;
    /**
     * Launch flag; when it is 1, the app bar collapses once on the first product load, then the
     * flag is cleared.
     */
    private int isProductLocation;
    /**
     * Set by the profile request; onProductsLoad reads it so the page is marked loaded only when
     * the profile part has already succeeded.
     */
    private boolean isLoadSuccess;

    /**
     * Built lazily on the first share. Its listener keeps the ShareBean read at that moment, so
     * later reloads change the title and path but not the captured link.
     */
    private ShareDialog2 shareDialog;

    private View view_center_line;
    private TextView tv_income;

    @Override
    public void beforeInitView() {
        // With no params, userId stays 0 and the flags keep their field defaults.
        if (getParam() != null) {
            userId = getParam().getLong("userId");
            dpoi = getParam().getInt("dpoi");
            isProductDetail = getParam().getInt("isProductDetail", 0);
            isProductLocation = getParam().getInt("isProductLocation", 0);
        }

        // Unregistered in onDestroy; both login subscribers reload the profile because the
        // viewer's relation to this user depends on who is logged in.
        EventBus.getDefault().register(this);
        PhotoUtils.init(this, false);
    }

    @Override
    public String getPageTitle() {
        // The user id is appended so titles differ per profile, e.g. userId 42 gives "个人主页-42".
        return "个人主页-" + userId;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    protected boolean statusBarLight() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_homepage;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        // A pull reloads both halves of the page, the profile and the product list, after a 200 ms
        // delay.
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                        if (productOfSellFragment != null) {
                            productOfSellFragment.loadData(true);
                        }
                    }
                }, 200);
            }
        });
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);
        commonHeaderView = findView(R.id.c_header, CommonHeaderView.class);
        iv_homepage_bg = findView(R.id.iv_homepage_bg, ImageView.class);
        iv_homepage_bg.setOnClickListener(this);
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_right = findView(R.id.tv_header_right, TextView.class);
        tv_header_right.setOnClickListener(this);
        iv_header_right = findView(R.id.iv_header_right, ImageView.class);
        iv_header_left.setOnClickListener(this);
        iv_header_right.setOnClickListener(this);
        appbar = findView(R.id.appbar, AppBarLayout.class);
        iv_user_pic = findView(R.id.iv_user_pic, UserImageView.class);
        tv_user_name = findView(R.id.tv_user_name, TextView.class);
        user_level = findView(R.id.user_level, UserLevelView.class);
        iv_user_gender = findView(R.id.iv_user_gender, ImageView.class);
        tv_user_attention = findView(R.id.tv_user_attention, TextView.class);
        tv_user_fans = findView(R.id.tv_user_fans, TextView.class);
        tv_operation = findView(R.id.tv_operation, TextView.class);
        tv_operation.setOnClickListener(this);
        tv_user_auth = findView(R.id.tv_user_auth, TextView.class);
        tv_user_auth.setBackground(DensityUtils.createRoundBackground(getApplicationContext(), getResources().getColor(R.color.pd_user_auth_bg), 12.5f, 0f, 0));
        tv_user_career = findView(R.id.tv_user_career, TextView.class);
        tv_user_career.setBackground(DensityUtils.createRoundBackground(getApplicationContext(), 0xfff9f9f9, 12.5f, 0f, 0));
        tv_user_join = findView(R.id.tv_user_join, TextView.class);
        tv_user_join.setBackground(DensityUtils.createRoundBackground(getApplicationContext(), 0xfff9f9f9, 12.5f, 0f, 0));

        // Runs once. It stretches the background image down to 4 dp above the auth label's window
        // y, so the banner ends just above the tag row; e.g. the label at y=600 px on a 3x screen
        // gives a height of 588 px.
        tv_user_auth.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_user_auth.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                tv_user_auth.getLocationInWindow(location);
                iv_homepage_bg.getLayoutParams().height = location[1] - DensityUtils.dpToPx(getApplicationContext(), 4);
                iv_homepage_bg.requestLayout();
            }
        });

        LinearLayout ll_headpager_bottom = findView(R.id.ll_headpager_bottom, LinearLayout.class);
        // Runs once. It captures the height of the lower header block into fazhi, which
        // onOffsetChanged divides by.
        ll_headpager_bottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_headpager_bottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                fazhi = ll_headpager_bottom.getHeight();
            }
        });
        tv_user_intro = findView(R.id.tv_user_intro, TextView.class);
        tv_user_intro.setOnClickListener(this);
        tv_user_height = findView(R.id.tv_user_height, TextView.class);
        tv_user_suit = findView(R.id.tv_user_suit, TextView.class);
        tv_user_pants = findView(R.id.tv_user_pants, TextView.class);
        tv_user_shoes = findView(R.id.tv_user_shoes, TextView.class);

        ll_sell_count = findView(R.id.ll_sell_count);
        tv_sale_num = findView(R.id.tv_sale_num);
        view_center_line = findView(R.id.view_center_line);
        tv_income = findView(R.id.tv_income);
        view_split_line = findView(R.id.view_split_line);
        rl_top_container = findView(R.id.rl_top_container);
        // Pushes the top container below the status bar plus a 66 dp header. The cast assumes the
        // container's parent is a FrameLayout.
        if (rl_top_container.getLayoutParams() != null) {
            int top = StatusBarUtils.getStatusBarHeight(this) + DensityUtils.dpToPx(getApplicationContext(), 66);
            ((FrameLayout.LayoutParams) rl_top_container.getLayoutParams()).topMargin = top;
            rl_top_container.postInvalidate();
        }
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh works only while the app bar is fully expanded, so a downward
                // drag first re-expands the bar instead of triggering a refresh.
                if (refresh_layout != null)
                    refresh_layout.setEnabled(verticalOffset == 0);
                // Header opacity grows linearly with scroll, e.g. fazhi=200 and offset -50 gives
                // 50/200*255=63.75, cast to 63. Past fazhi it is clamped to 255. Before fazhi is
                // measured (0), an offset of 0 gives NaN, which casts to alpha 0.
                float alphaFloat = (float) (-verticalOffset) * 1.0f / fazhi * 255;
                int alphaInt = (alphaFloat >= 255) ? 255 : (int) alphaFloat;
                commonHeaderView.setContentHeaderBgColor(Color.argb(alphaInt, 255, 255, 255));
                boolean isHeaderTitle = (-verticalOffset) >= fazhi;
                // On another user's page, the collapsed header shows the text follow button unless
                // the share red-point tip is active; then the icon stays. On the viewer's own
                // page, or before data arrives, the icon always shows.
                if (homePage != null && homePage.getUserType() != 0) {
                    boolean isShowRedPointTip = ifShowSharePopup();
                    iv_header_right.setVisibility(isHeaderTitle && !isShowRedPointTip ? View.GONE : View.VISIBLE);
                    tv_header_right.setVisibility(!isHeaderTitle || isShowRedPointTip ? View.GONE : View.VISIBLE);
                } else {
                    iv_header_right.setVisibility(View.VISIBLE);
                    tv_header_right.setVisibility(View.GONE);
                }
                // The title appears only once the header is collapsed, and stays empty until a
                // profile has loaded.
                commonHeaderView.setHeaderTitle(isHeaderTitle && null != homePage ? homePage.getUserNickname() : "");
            }
        });
        commonHeaderView.setTheme(false);
        initHeaderRight();
        // The product fragment is added before any profile is known, with the launch userId.
        // setValue later passes the server's id when it is non-zero.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_contaienr, productOfSellFragment = UserHomePageProductFragment.newInstance(0, userId)).commit();

        // Left attached for every layout pass, so the fragment's topViewHeight follows app bar
        // height changes. It detaches only once the activity reports it is destroyed.
        appbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isDestroy()) {
                    appbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                if (null != productOfSellFragment) {
                    productOfSellFragment.topViewHeight = appbar.getHeight();
                }
            }
        });
    }

    /**
     * 分享点检查
     */
    private boolean ifShowSharePopup() {
        // True only when the user has sold at least one item and the income bean asks for the
        // guide popup. It drives both the header icon choice and invite popup flag 2.
        boolean isShowRedPointTip = false;
        if (homePage != null && homePage.getIncome() != null) {
            UserIncomeBean incomeBean = homePage.getIncome();
            if (incomeBean.getSaleNum() > 0 && incomeBean.showGuidePopup()) {
                isShowRedPointTip = true;
            }
        }
        return isShowRedPointTip;
    }

    private void initHeaderRight() {
        // Fixes the collapsed follow button at 50x28 dp, regardless of its text.
        int width = DensityUtils.dpToPx(this, 50);
        int height = DensityUtils.dpToPx(this, 28);
        ViewGroup.LayoutParams layoutParams = tv_header_right.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        tv_header_right.requestLayout();
    }

    @Override
    public void loadData(boolean isRefresh) {
        // A call made while another is in flight returns at once. Pull-to-refresh still completes,
        // because the in-flight request's callback calls onRefreshComplete.
        if (isLoading) return;
        isLoading = true;

        UserApi.getInstance().getUserHomePage(userId, new HttpCallback<ResultObject>(this) {

            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                isLoading = false;
                isLoadSuccess = false;
                makeToast(error.getMsg());
                // On failure, homePage keeps any earlier data, but the load view switches to the
                // fail state.
                setLoadViewFail();
                onRefreshComplete();
            }

            @Override
            public void success(ResultObject result) {
                hideProcessDialog();
                isLoading = false;
                isLoadSuccess = true;
                homePage = (UserHomePageBean) result.getData();
                setValue();
                if (1 == isProductDetail) {
                    // The mine flag here is true when userType equals 2.
                    boolean isMine = homePage.getUserType() == 2;
                    EventTracker.trackProductDetailView(homePage.getUserId() + "", homePage.getUserNickname(), isMine);
                }
                // Notifies the list that opened this page which item position may have changed.
                if (dpoi >= 0) {
                    EventBus.getDefault().post(new ItemChangeEvent(dpoi));
                }
                onRefreshComplete();

                // The page is marked loaded here only if products already finished. Otherwise
                // onProductsLoad does it when they arrive.
                if (productOfSellFragment != null && productOfSellFragment.isDataLoadComplete()) {
                    setLoadViewSuccess();
                }
            }
        });
    }

    /**
     * 刷新完成
     */
    private void onRefreshComplete() {
        if (refresh_layout == null) return;
        // Posted to the view queue so refreshComplete runs on the UI thread after the current
        // frame's work.
        iv_header_left.post(new Runnable() {
            @Override
            public void run() {
                refresh_layout.refreshComplete();
            }
        });
    }

    /**
     * Counterpart of the success check in loadData. Whichever of the two finishes second marks the
     * page loaded.
     */
    public void onProductsLoad() {
        if (1 == isProductLocation) {
            if (null != appbar) {
                // Cleared before collapsing so later product reloads do not collapse the bar
                // again.
                isProductLocation = 0;
                appbar.setExpanded(false, false);
            }
        }

        if (isLoadSuccess) {
            setLoadViewSuccess();
        }
    }

    /**
     * 设置值
     */
    private void setValue() {
        if (homePage == null) return;

        // Sends a homepage view event on every successful load, including refreshes.
        EventTracker.trackHomepageView(homePage.getUserId(), homePage.getUserNickname());

        if (productOfSellFragment != null && 0L != homePage.getUserId()) {
            productOfSellFragment.setUserId(homePage.getUserId());
        }

        iv_user_pic.setAvatarAndTag(homePage.getUserPic(), "");
        tv_user_name.setText(homePage.getUserNickname());
        int drawableRes = homePage.getGenderIcon();
        iv_user_gender.setImageResource(drawableRes);
        // Leaves room for the icons beside the name, 35 dp more when grade is positive. E.g. a
        // 1080 px screen at 3x with grade>0: 1080 - 255*3 = 315 px max width.
        int w = ScreenUtil.getScreenWidth(AppApplication.getInstance()) - DensityUtils.dpToPx(AppApplication.getInstance(), 220 + ((homePage.getGrade() > 0) ? 35 : 0));
        tv_user_name.setMaxWidth(w);
        user_level.setLevel(homePage.getSellerGradeId(), homePage.getSellerCenterUrl());
        tv_user_attention.setText(homePage.getUserAttentionNumOfString());
        tv_user_fans.setText(homePage.getUserFansNumOfString());
        tv_user_intro.setText(homePage.getUserIntroduce());
        // userType 0 means the viewer's own page, so the hint invites them to write an intro.
        tv_user_intro.setHint(homePage.getUserType() == 0 ? com.veldelor.goods.R.string.homepage_intro_hint_mine : com.veldelor.goods.R.string.homepage_intro_hint_other);
        String authRecord = homePage.getAuthDesc();
        if (!TextUtils.isEmpty(authRecord)) {
            tv_user_auth.setText(homePage.getAuthDesc());
            tv_user_auth.setVisibility(View.VISIBLE);
        } else {
            tv_user_auth.setVisibility(View.GONE);
        }

        String userCareer = homePage.getUserCareer();
        tv_user_career.setText(userCareer);
        tv_user_career.setVisibility(TextUtils.isEmpty(userCareer) ? View.GONE : View.VISIBLE);

        tv_user_join.setText(homePage.getJoinTimeDesc());
        tv_user_join.setVisibility(TextUtils.isEmpty(homePage.getJoinTimeDesc()) ? View.GONE : View.VISIBLE);

        String mBackground = homePage.getBackground();
        if (TextUtils.isEmpty(mBackground)) {
            iv_homepage_bg.setBackgroundColor(homePage.getGenderColor());
        } else {
            // The gender color is set as the view background after the image loads. If the load
            // fails, no color is set here.
            ImageLoader.load(AppConfig.baseConfig.getImageUrlMiddle(mBackground), iv_homepage_bg, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoadComplete(Bitmap bitmap) {
                    iv_homepage_bg.setBackgroundColor(homePage.getGenderColor());
                }

                @Override
                public void onLoadFail() {

                }
            });
        }
        LinearLayout ll_suit = findView(R.id.ll_suit, LinearLayout.class);
        // Size info appears only when sizePrivacy is 1 and at least one size is filled. Each
        // missing value shows a dash, and a height of "0" counts as missing; e.g. "170" becomes
        // "170cm".
        if (homePage.getSizePrivacy() == 1 && !homePage.isUserSizeEmpty()) {
            ll_suit.setVisibility(View.VISIBLE);
            String height = homePage.getUserHeight();
            tv_user_height.setText(!TextUtils.isEmpty(height) && !TextUtils.equals(height, "0") ? height + "cm" : "—");
            String clothesSize = homePage.getUserClothesSize();
            tv_user_suit.setText(TextUtils.isEmpty(clothesSize) ? "—" : clothesSize);
            String downClothesSize = homePage.getUserDownClothesSize();
            tv_user_pants.setText(TextUtils.isEmpty(downClothesSize) ? "—" : downClothesSize);
            String shoeSize = homePage.getUserShoeSize();
            tv_user_shoes.setText(!TextUtils.isEmpty(shoeSize) ? shoeSize : "—");
        } else {
            ll_suit.setVisibility(View.GONE);
        }

        // The own-page button is 62 dp wide for the longer edit label; follow buttons are 50 dp.
        changeOperationSize(homePage.getUserType() == 0 ? 62 : 50, 28);
        changeAttentionUI(homePage);
        // Click listeners are attached here, not in initView, so the counts cannot be tapped
        // before homePage exists.
        tv_user_attention.setOnClickListener(this);
        findViewById(R.id.ll_goto_user_attention).setOnClickListener(this);
        tv_user_fans.setOnClickListener(this);
        findViewById(R.id.ll_goto_user_fans).setOnClickListener(this);

        // The line is hidden only when no section below has content; an empty product list is one
        // of the conditions.
        setSplitLineVisible(productOfSellFragment.getFirstProduct() == null);

        setUserIncome(homePage);

        productOfSellFragment.setUserIncome(homePage);

        LikeInfoBean likeInfo = homePage.getLikeInfo();
        // A likeable profile shows the floating like button on other users' pages and invite popup
        // flag 3 on the viewer's own page. Without like info, popup flag 2 appears only when
        // ifShowSharePopup holds.
        if (likeInfo != null) {
            if (likeInfo.isCanLike()) {
                if (homePage.getUserType() != 0) {
                    redPacketFloatViewInit();
                    showRedPacketFloatView(true);
                    addFloatViewClickListener(floatViewClickListener);
                    setNeedHideAnimation(false);
                    setLikeFloatView();
                } else {
                    showInvitePopup(3);
                }
            }
        } else {
            if (ifShowSharePopup()) {
                showInvitePopup(2);
            }
        }

        // The leaderboard fragment is added on the first load that has like info or a photo wall,
        // then updated and shown on later loads, or hidden when neither exists.
        // commitAllowingStateLoss lets this run from a network callback even after state has been
        // saved.
        if (likeInfo != null || !ListUtils.isEmpty(homePage.getPhotoWall())) {
            if (likeRangeBoardFragment == null) {
                likeRangeBoardFragment = LikeRangeBoardFragment.getInstance(homePage);
                getSupportFragmentManager().beginTransaction().add(R.id.fl_like, likeRangeBoardFragment).commitAllowingStateLoss();
            } else {
                likeRangeBoardFragment.updateData(homePage);
                getSupportFragmentManager().beginTransaction().show(likeRangeBoardFragment).commitAllowingStateLoss();
            }
        } else {
            if (likeRangeBoardFragment != null)
                getSupportFragmentManager().beginTransaction().hide(likeRangeBoardFragment).commitAllowingStateLoss();
        }

        // The album-upload slot needs the viewer's own page, photo permission 1 and a non-empty
        // upload URL. Its second argument, whether the leaderboard shows, is fixed when the
        // fragment is first created.
        if (homePage.getUserType() == 0
                && 1 == homePage.getHasPersonalPhotoPermission()
                && !TextUtils.isEmpty(homePage.getUploadPersonalPhotoUrl())) {
            if (albumUploadFragment == null) {
                albumUploadFragment = UserAlbumUploadFragment.getInstance(homePage.getUploadPersonalPhotoUrl(), likeInfo != null || !ListUtils.isEmpty(homePage.getPhotoWall()));
                getSupportFragmentManager().beginTransaction().add(R.id.fl_upload_container, albumUploadFragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().show(albumUploadFragment).commitAllowingStateLoss();
            }
        } else {
            if (albumUploadFragment != null)
                getSupportFragmentManager().beginTransaction().hide(albumUploadFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 置换分割线的visible
     */
    public void setSplitLineVisible(boolean isEmptyFirstProduct) {
        // Does nothing until a profile has loaded. The line shows if any of like info, photo wall,
        // a first product or the album-upload slot is present.
        if (null != homePage && null != view_split_line) {
            boolean isShowAlbumUpload = homePage.getUserType() == 0
                    && 1 == homePage.getHasPersonalPhotoPermission()
                    && !TextUtils.isEmpty(homePage.getUploadPersonalPhotoUrl());
            view_split_line.setVisibility(homePage.getLikeInfo() != null
                    || !ListUtils.isEmpty(homePage.getPhotoWall())
                    || !isEmptyFirstProduct
                    || isShowAlbumUpload
                    ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 用户收益设置
     */
    public void setUserIncome(UserHomePageBean userHome) {
        if (userHome != null && userHome.getIncome() != null) {
            UserIncomeBean income = userHome.getIncome();
            // The sell-count row appears only for a positive sale count. The income text
            // additionally needs privacy not equal to 0 and a non-empty calName.
            if (income.getSaleNum() > 0) {
                tv_sale_num.setText(income.getSaleNum() + "");
                ll_sell_count.setVisibility(View.VISIBLE);
                if (userHome.getPrivacy() != 0
                        && !TextUtils.isEmpty(income.getCalName())) {
                    view_center_line.setVisibility(View.VISIBLE);
                    tv_income.setVisibility(View.VISIBLE);

                    // E.g. incomeMoney 12.5 and calNum 3 give " ¥12.5 = 3 ". indexOf finds it
                    // right after the three-character prefix, so red covers characters 3 to 14 and
                    // calName keeps the default color.
                    String incomeStr = " ¥" + income.getIncomeMoney() + " = " + income.getCalNum() + " ";
                    String sourceStr = "已变现" + incomeStr + income.getCalName();
                    SpannableString spStr = new SpannableString(sourceStr);
                    int start = sourceStr.indexOf(incomeStr);
                    int end = start + incomeStr.length();
                    spStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pd_price_red)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_income.setText(spStr);
                } else {
                    view_center_line.setVisibility(View.GONE);
                    tv_income.setVisibility(View.GONE);
                }
            } else {
                ll_sell_count.setVisibility(View.GONE);
            }
        } else {
            ll_sell_count.setVisibility(View.GONE);
        }
    }

    /**
     * 改变操作大小
     */
    private void changeOperationSize(int width, int height) {
        if (tv_operation != null) {
            // Non-positive sizes are ignored and the current layout size is kept.
            if (width > 0 && height > 0) {
                tv_operation.getLayoutParams().width = DensityUtils.dpToPx(getApplicationContext(), width);
                tv_operation.getLayoutParams().height = DensityUtils.dpToPx(getApplicationContext(), height);
                tv_operation.requestLayout();
            }
        }
    }


    /**
     * 改变关注UI
     */
    private void changeAttentionUI(UserHomePageBean userHome) {
        if (userHome == null) return;
        // userType values: 0 is the viewer's own page, 1 is not followed, 2 is followed. Any other
        // value leaves the previous text and colors. The header follow button is styled only for 1
        // and 2, since the own page never shows it.
        if (userHome.getUserType() == 0) {
            tv_operation.setText("编辑资料");
            tv_operation.setBackground(DensityUtils.createRoundBackground(getApplicationContext(), Color.WHITE, 4, 1, 0xff333333));
            tv_operation.setTextColor(0xff333333);
        } else if (userHome.getUserType() == 1) {
            tv_operation.setText("关注");
            tv_operation.setBackground(DensityUtils.createRoundBackground(getApplicationContext(), 0xff20252c, 4, 0, 0));
            tv_operation.setTextColor(0xFFFFFFFF);

            tv_header_right.setText("关注");
            tv_header_right.setBackground(DensityUtils.createRoundBackground(getApplicationContext(), Color.WHITE, 4, 1, 0xff333333));
            tv_header_right.setTextColor(0xff333333);
        } else if (userHome.getUserType() == 2) {
            tv_operation.setText("已关注");
            tv_operation.setBackground(DensityUtils.createRoundBackground(getApplicationContext(), Color.WHITE, 4, 1, 0xff999999));
            tv_operation.setTextColor(0xff999999);

            tv_header_right.setText("已关注");
            tv_header_right.setBackground(DensityUtils.createRoundBackground(getApplicationContext(), Color.WHITE, 4, 1, 0xff999999));
            tv_header_right.setTextColor(0xff999999);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Shared bundle for the cases below that start another screen.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_homepage_bg:
                // Only the owner may change the background; the picker leads to
                // uploadBackgroundPic through onActivityResult.
                if (homePage != null && homePage.getUserType() == 0) {
                    selectPhoto();
                }
                break;
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.iv_header_right:
                if (null == productOfSellFragment || null == homePage) break;
                if (singleInvitePopup != null) singleInvitePopup.dismiss();
                // The poster screen needs the first product, so sharing waits until the product
                // list has loaded.
                if (!productOfSellFragment.isDataLoadComplete()) {
                    makeToast("数据加载中");
                    break;
                }

                LikeInfoBean likeInfo = homePage.getLikeInfo();
                // Likeable profiles open the share dialog; the others open the poster screen.
                if (likeInfo != null && likeInfo.isCanLike()) {
                    shareMethod();
                } else {
                    UserApi.getInstance().setShareInfo(null);
                    ProductBean product = productOfSellFragment.getFirstProduct();
                    bundle.putLong("userId", userId);
                    bundle.putSerializable("product", product);
                    bundle.putSerializable("userInfo", homePage);
                    UserBean userBean = AppConfig.user;
                    // self is true only when a user is logged in and their id equals the viewed
                    // userId.
                    bundle.putBoolean("self", null == userBean ? false : userBean.getId() == userId ? true : false);
                    gotoActivityWithBundle(SharePostersActivity.class, bundle);
                    EventTracker.trackSharePosters(this);
                }
                break;
            case R.id.tv_header_right:
            case R.id.tv_operation:
                if (null == homePage) break;
                if (homePage.getUserType() == 0) {
                    EventTracker.trackEditProfile(this);
                    // Request code 100 with RESULT_OK triggers a full reload in onActivityResult;
                    // intro edits below use the same code.
                    startActivityForResult(new Intent(this, UserInfoActivity.class), 100);
                } else if (homePage.getUserType() == 1) {
                    if (LoginHelper.isLoggedIn()) {
                        optAttention(USER_ATTENTION);
                    } else {
                        showLoginRegisterDialog();
                    }
                } else if (homePage.getUserType() == 2) {
                    showCommonRemind(null, "确定取消关注？", "再想想", null, "确定", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(final View v) {
                            optAttention(USER_CANCEL_ATTENTION);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                break;
            case R.id.tv_user_attention:
            case R.id.ll_goto_user_attention:
                if (null == homePage) break;
                bundle.putSerializable("homepage", homePage);
                // type 1 opens the following list with tab index 1; the fans case sends type 2 and
                // no tab index.
                bundle.putInt("type", 1);
                bundle.putInt("tabIndex", 1);
                gotoActivityWithBundle(UserAttentionAndFansActivity.class, bundle);
                break;
            case R.id.tv_user_fans:
            case R.id.ll_goto_user_fans:
                if (null == homePage) break;
                bundle.putSerializable("homepage", homePage);
                bundle.putInt("type", 2);
                gotoActivityWithBundle(UserAttentionAndFansActivity.class, bundle);
                break;
            case R.id.tv_user_intro:
                if (null == homePage) break;
                if (homePage.getUserType() == 0) {
                    Intent introIntent = new Intent(this, ModifyIntroductionActivity.class);
                    startActivityForResult(introIntent, 100);
                }
                break;
        }
        // Reports the click to the Sensors Data SDK after any branch, including the early breaks.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from profile or intro editing with RESULT_OK reloads the page and skips the
        // image check below.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // 重新加载个人主页
            loadData(true);
            return;
        }

        // Only result code 1004 under request 100 is read as a picker result; the first picked
        // item's path is uploaded.
        if (resultCode == 1004 && requestCode == 100) {
            if (data != null) {
                try {
                    // Any exception while reading the picked items is caught, and no upload
                    // starts.
                    ArrayList<ImageItem> files = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (ListUtils.isEmpty(files)) {
                        return;
                    }
                    showProcessDialog();
                    uploadBackgroundPic(new File(files.get(0).path));

                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 打开选择图片对话框
     */
    private void selectPhoto() {
        // The dialog and its camera/album listener are created once and reused for later taps.
        if (null == photoDialog) {
            photoDialog = new SelectPhotoDialog(this);
            photoDialog.setOnSelectPhotoListener(new SelectPhotoDialog.OnSelectPhotoListener() {
                @Override
                public void onTakePhoto() {
                    PhotoUtils.openCamera(UserHomepageActivity.this);
                }

                @Override
                public void onSelectPhoto() {
                    PhotoUtils.openAlbum(UserHomepageActivity.this);
                }
            });
        }
        photoDialog.show();
    }

    /**
     * 上传背景逻辑
     */
    private void uploadBackgroundPic(File bitmap) {
        // Returns early if an upload is running or the file is gone, closing the progress dialog
        // opened by onActivityResult.
        if (isUploadPic) {
            hideProcessDialog();
            return;
        }

        if (!bitmap.exists()) {
            hideProcessDialog();
            return;
        }
        isUploadPic = true;
        showProcessDialog();
        UserApi.getInstance().uploadBackground(bitmap, new HttpCallback<ResultObject>(UserHomepageActivity.this) {
            @Override
            public void error(ErrorBean error) {
                isUploadPic = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject result) {
                isUploadPic = false;
                hideProcessDialog();
                ReturnStringBean returnStringBean = (ReturnStringBean) result.getData();
                if (returnStringBean == null) return;
                makeToast("图片上传成功");
                // On success, the returned URL is loaded straight into the banner; homePage is not
                // reloaded.
                ImageLoader.load(returnStringBean.getUrl(), iv_homepage_bg);
            }
        });
    }

    /**
     * 用户关注
     *
     * @param type 1.关注 2.取消关注
     */
    private void optAttention(final int type) {
        showProcessDialogMode();
        // userId here is the launch id, not homePage's id.
        UserApi.getInstance().updateAttention(userId, type, new HttpCallback<ResultObject>(this) {

            @Override
            public void error(ErrorBean error) {
                makeToast(error.getMsg());
                hideProcessDialog();
            }

            @Override
            public void success(ResultObject result) {
                hideProcessDialog();
                if (type == USER_ATTENTION) {
                    ToastUtil.toast(UserHomepageActivity.this, "关注成功", Gravity.CENTER);
                }
                // Only the local relation flips (follow gives 2, unfollow gives 1); the fan counts
                // shown stay as loaded until the next loadData.
                homePage.setUserType(type == USER_ATTENTION ? 2 : 1);
                changeAttentionUI(homePage);
                attentionTrack(type);
            }
        });
    }

    /**
     * 关注埋点
     */
    private void attentionTrack(int type) {
        if (homePage == null) return;
        // hasCareer reads the view state that setValue set from career emptiness. hasSize is true
        // if any of clothes, lower-clothes or shoe size is filled; height is not checked.
        boolean hasCareer = tv_user_career.getVisibility() == View.VISIBLE;
        String userClothesSize = homePage.getUserClothesSize();
        String userDownClothesSize = homePage.getUserDownClothesSize();
        String userShoeSize = homePage.getUserShoeSize();
        boolean hasSize = !(TextUtils.isEmpty(userClothesSize) && TextUtils.isEmpty(userDownClothesSize) && TextUtils.isEmpty(userShoeSize));
        EventTracker.trackAttention(this, homePage.getUserId(), type == USER_ATTENTION, hasSize, hasCareer);
    }

    private void shareCircle() {
        if (null == homePage) return;
        showProcessDialog();

        String param;
        // QR parameter is "viewerId:userId", or "userId:" when logged out; e.g. viewer 7 on
        // profile 42 gives "7:42", and logged out gives "42:".
        if (null == AppConfig.user) { // 未登录
            param = userId + ":";
        } else { // 已登录
            param = AppConfig.user.getId() + ":" + userId;
        }

        // The QR code is combined into a share image and sent to the WEIXIN_CIRCLE target. Each
        // failure step closes the progress dialog and stops.
        QrCodeLoader.getInstance().requestQrCode(param, "modules/user/home-page/home-page", this, new QrCodeLoader.QrCodeCallback() {
            @Override
            public void onFail(ErrorBean errorBean) {
                hideProcessDialog();
            }

            @Override
            public void onSuccess(Bitmap codeBitmap) {
                if (null == codeBitmap) {
                    hideProcessDialog();
                    return;
                }

                Bitmap bitmap = WeexShareBitmapUtil.getLikeUserPageShareBitmap(getApplicationContext(), codeBitmap, homePage);
                if (null == bitmap) {
                    hideProcessDialog();
                    return;
                }

                ShareHelper.getInstance().shareImage(UserHomepageActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap, "", umShareListener);
                shareEvent("微信朋友圈");
                hideProcessDialog();
            }
        });
    }

    private void shareEvent(String channel) {
        if (null == homePage) return;
        EventTracker.trackShare(homePage.getUserId() + "", homePage.getUserNickname(), channel);
    }

    private void shareMethod() {
        // Does nothing when the profile carries no share data, so the share icon then has no
        // effect for likeable profiles.
        if (null != homePage && null != homePage.getShare()) {
            if (null == shareDialog) {
                final ShareBean share = homePage.getShare();
                shareDialog = new ShareDialog2(UserHomepageActivity.this, "分享到", new ShareDialog2.ShareListener() {
                    @Override
                    public void onShare(int platform) {
                        // Platform 1 shares a mini-program card whose path carries the profile's
                        // user id, e.g. id 42 gives "...home-page?id=42". The title uses the word
                        // for "me" on the viewer's own page. Platform 2 delegates to shareCircle.
                        switch (platform) {
                            case 1:
                                String title = "快来为" + (homePage.getUserType() == 0 ? "我" : homePage.getUserNickname()) + "打榜吧~";
                                String path = "/modules/user/home-page/home-page?id=" + (homePage.getUserId());
                                Bitmap bitmap = WeexShareBitmapUtil.getLikeUserPageFriendShareBitmap(getApplicationContext(), homePage);
                                ShareHelper.getInstance().shareMiniProgram(UserHomepageActivity.this, SHARE_MEDIA.WEIXIN, title, "", share.getLink(), bitmap, path, umShareListener);
                                shareEvent("微信好友");
                                break;
                            case 2:
                                shareCircle();
                                break;
                        }
                    }
                });
            }
            shareDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(LoginStateEvent event) {
        // Both login events reload with a progress dialog; the isLoading guard drops a load
        // already in flight.
        showProcessDialogMode();
        loadData(true);
    }

    @Subscribe
    public void onEventMainThread(LoginSuccessEvent event) {
        showProcessDialogMode();
        loadData(true);
    }

    /**
     * 下面是为点赞增加内容
     */
    private LikeRangeBoardFragment likeRangeBoardFragment;
    private LikeActPopupWindow likeActPopupWindow;
    private LikeGiftDialog likeGiftDialog;
    private UserAlbumUploadFragment albumUploadFragment;//相册上传
    private RelativeLayout rl_top_container;
    InvitePopup singleInvitePopup;

    /**
     * The floating button is not set up on creation; setValue initializes it only on other users'
     * likeable profiles.
     */
    @Override
    public int getFloatViewImgResId() {
        return R.drawable.pd_user_home_float;
    }

    @Override
    public int getFloatViewBottomMargin() {
        return 60;
    }

    @Override
    public boolean initFloatViewFirst() {
        return false;
    }

    private final FloatingAdView.OnAdClickListener floatViewClickListener = new FloatingAdView.OnAdClickListener() {
        @Override
        public void onClick() {
            // A new like popup is created on each tap. The old one is dismissed and detached first
            // so its listener cannot fire later.
            if (!LoginHelper.isLoggedIn()) {
                showLoginRegisterDialog();
            } else {
                if (null != likeActPopupWindow) {
                    likeActPopupWindow.dismiss();
                    likeActPopupWindow.setOnLikeActionListener(null);
                    likeActPopupWindow = null;
                }
                // Falls back to the launch userId when no profile has loaded.
                long toUserId = homePage == null ? userId : homePage.getUserId();
                likeActPopupWindow = new LikeActPopupWindow(UserHomepageActivity.this, toUserId);
                likeActPopupWindow.setOnLikeActionListener(likeActionListener);
                likeActPopupWindow.showAt(commonHeaderView);
            }
        }
    };

    private final LikeActPopupWindow.OnLikeActionListener likeActionListener = new LikeActPopupWindow.OnLikeActionListener() {

        @Override
        public void onLikeGift(LikeGiftBean.GiftBean currentGift) {
            // Reloads the profile so like counts refresh, then replaces any open gift dialog with
            // one for the received gift.
            loadData(true);
            if (currentGift != null) {
                if (likeGiftDialog != null) {
                    likeGiftDialog.dismiss();
                    likeGiftDialog = null;
                }
                likeGiftDialog = new LikeGiftDialog(UserHomepageActivity.this, currentGift);
                likeGiftDialog.show();
            }
        }
    };

    /**
     * Offsets are 34 dp left and 6 dp up from the share icon. The flag only applies when the popup
     * is first created. The first show waits 200 ms and is skipped if the activity is destroyed.
     * Later calls reuse the same popup and show it only if it is hidden.
     */
    public void showInvitePopup(int flag) {
        int offsetX = DensityUtils.dpToPx(getApplicationContext(), 34);
        int offsetY = DensityUtils.dpToPx(getApplicationContext(), 6);
        if (singleInvitePopup == null) {
            singleInvitePopup = new InvitePopup(this, flag);
            iv_header_left.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroy()) return;
                    singleInvitePopup.showAsDropDown(iv_header_right, -offsetX, -offsetY);
                }
            }, 200);
        } else if (singleInvitePopup != null && !singleInvitePopup.isShowing()){
            singleInvitePopup.showAsDropDown(iv_header_right, -offsetX, -offsetY);
        }
    }
}

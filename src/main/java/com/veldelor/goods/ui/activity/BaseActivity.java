/*
 * Base screen that runs a fixed setup sequence in onCreate: readIntentData, beforeInitView, the
 * content view, status bar styling, initView, initViews, an optional window grayscale, the title,
 * and finally loadData(true) when isLoadData allows it. Subclasses plug in by overriding these
 * hooks and getLayoutId or getLayoutView. Lifecycle callbacks keep the visible and destroyed
 * flags. A single lazily created loading dialog is shared by the show and hide methods and is
 * dismissed on pause. Navigation helpers pass extras in one Bundle under the "param" key, which
 * getParam reads back, and the CheckLogin variants open login for logged-out users instead of the
 * target.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.base.callback.ProcessDialogController;
import app.dialog.ConfirmDialog;
import app.dialog.DialogHelper;
import app.dialog.LoadingDialog;
import app.mapnav.ActivityDestroyStatus;
import app.mapnav.PageTitleSource;
import task.BackgroundTask;
import task.BackgroundTask2;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.util.LoginUtil;
import com.veldelor.goods.ui.DestroyInterface;

public class BaseActivity extends BaseFlagActivity implements View.OnClickListener, ActivityDestroyStatus, ProcessDialogController, PageTitleSource, DestroyInterface {

    /**
     * Set only in onDestroy, after the superclass call; isDestroy and getGetAcitivityIsDestroy
     * both report it.
     */
    private boolean isDestroy = false;
    /**
     * True from onResume until the next onPause.
     */
    private boolean isVisible = false;

    /**
     * When non-empty, handTitle uses it instead of the header text, so it must be set before
     * handTitle runs, that is no later than initViews.
     */
    protected String activityTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so subclasses can read extras that decide their layout.
        readIntentData();
        beforeInitView();
        // A zero layout id skips setContentView altogether, even if getLayoutView returns a view;
        // with a non-zero id, a non-null getLayoutView wins over the id.
        if (0 != getLayoutId()) {
            if (null != getLayoutView()) {
                setContentView(getLayoutView());
            } else {
                setContentView(getLayoutId());
            }
        }
        // Must follow setContentView: setStatusBar looks up the first child of the content frame,
        // which is null before content is set, so fitsSystemWindows would not be applied.
        setStatusBar();
        initView();
        initViews();

        if (AppConfig.mqttEnabled) {
            StatusBarUtils.setWindowGrayscale(getWindow());
        }
        // Runs after initView and initViews, so header text set there is what gets copied into the
        // window title.
        handTitle();
        if (isLoadData()) {
            loadData(true);
        }
    }

    private void setStatusBar() {
        // White is only a baseline: on most devices the next call applies getStatusBarColor, and
        // on legacy devices a fixed colour replaces it.
        getWindow().setStatusBarColor(Color.WHITE); //修改状态栏颜色为白色
        if (!StatusBarUtils.isOppoLegacy()) {
            // The same flag is passed negated here and as-is to setStatusBarDark.
            StatusBarUtils.setWindowStatusBarColor(getWindow(), getStatusBarColor(), !statusBarLight());
            StatusBarUtils.setStatusBarDark(statusBarLight(), this);
        } else {
            getWindow().setStatusBarColor(0xff888888);
        }
        // Unless a subclass lays out under the status bar, the layout root is made to fit system
        // windows, so its content is padded below the bar.
        if (!isLayoutImmersionStatusBar()) {
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            View childView = rootView.getChildAt(0);
            if (null != childView) {
                childView.setFitsSystemWindows(true);
            }
        }
    }

    protected boolean statusBarLight() {
        return true;
    }

    protected boolean isLayoutImmersionStatusBar() {
        return false;
    }

    /**
     * Precedence: a non-empty activityTitle is used as-is; otherwise the text of
     * R.id.tv_header_title is used; if that view is absent or its text is empty, the window title
     * is left unchanged.
     */
    private void handTitle() {
        String title = "";
        if (!TextUtils.isEmpty(activityTitle)) {
            title = activityTitle;
            setTitle(title);
            return;
        }
        TextView view = findView(R.id.tv_header_title, TextView.class);
        if (null != view) {
            title = view.getText().toString();
        }
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public boolean getGetAcitivityIsDestroy() {
        return isDestroy;
    }

    @Override
    public boolean isDestroy() {
        return isDestroy;
    }

    /** The window title, which handTitle sets from activityTitle or the header text. */
    @Override
    public String getPageTitle() {
        return getTitle() == null ? "" : getTitle().toString();
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Zero means onCreate sets no content view.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * Only consulted when getLayoutId is non-zero; a non-null result replaces the layout id.
     */
    public View getLayoutView() {
        return null;
    }

    public void beforeInitView() {

    }

    public void initView() {
    }

    /** Reads the intent extras of screens that use it; runs first in onCreate. */
    public void readIntentData() {
    }

    /** Binds the views of screens that use it; runs right after initView. */
    public void initViews() {
    }

    protected void gotoActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * When logged out, the target is not started and only the login screen opens.
     */
    protected void gotoActivityCheckLogin(Class<?> cls) {
        if (checkLogin()) {
            Intent intent = new Intent(this, cls);
            startActivity(intent);
        } else {
            LoginUtil.goToLogin(false);
        }

    }

    protected void gotoIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        startActivity(intent);
    }

    /**
     * Reads the Bundle stored by gotoActivityWithBundle; null if the screen was started without
     * one.
     */
    protected Bundle getParam() {
        Intent intent = getIntent();
        return intent.getBundleExtra("param");
    }

    public void gotoActivityWithBundle(Class<?> cls, Bundle param) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("param", param);
        startActivity(intent);
    }

    protected void gotoActivityWithBundleCheckLogin(Class<?> cls, Bundle param) {
        if (checkLogin()) {
            Intent intent = new Intent(this, cls);
            intent.putExtra("param", param);
            startActivity(intent);
        } else {
            LoginUtil.goToLogin(false);
        }
    }

    /**
     * Flagged screens are marked before the main screen is started, and finished only after the
     * start request is made.
     */
    public void gotoMainActivity() {
        ActivityStack.getInstance().markFlagActivities();
        gotoActivity(MainTabsActivity.class);
        ActivityStack.getInstance().finishFlagActivities();
    }

    /**
     * Hands url and title to WebLoadActivity inside the param bundle.
     */
    public void gotoWeb(String url, String title) {
        Bundle param = new Bundle();
        param.putString("url", url);
        param.putString("title", title);
        gotoActivityWithBundle(WebLoadActivity.class, param);
    }

    /** Records a page event with no parameters, as BaseFragmentNoSupport does. */
    protected void trackEvent(String event) {
        com.veldelor.tracker.ATracker.onEvent(getApplicationContext(), event);
    }

    public void makeToast(int msgId) {
        ToastUtils.showToastResId(this, msgId, Gravity.CENTER);
    }

    public void makeToast(String msg) {
        ToastUtils.showToastWithGravity(this, msg, Gravity.CENTER);
    }

    /**
     * Login state comes from UserPrefs; the CheckLogin navigation variants and BaseHomeActivity
     * rely on it.
     */
    public boolean checkLogin() {
        return UserPrefs.isLoggedIn();
    }

    /**
     * 显示提示对话框
     *
     * @param title
     * @param msg
     * @param leftTxt
     * @param leftCallback
     * @param rightTxt
     * @param rightCallback
     */
    public ConfirmDialog showCommonRemind(String title, final String msg,
                                          final String leftTxt, final View.OnClickListener leftCallback,
                                          final String rightTxt, final View.OnClickListener rightCallback) {
        // Empty or null strings are not set on the builder, so it keeps its own defaults for them.
        // Both buttons call their listener with a null View and drop selValue, so listeners must
        // not use the view argument; a null listener makes its button trigger nothing here.
        final DialogHelper.DialogBuilder builder = DialogHelper.DialogBuilder.DialogBuilderFactory.create();
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(leftTxt)) {
            builder.setLeftMsg(leftTxt);
        }
        if (!TextUtils.isEmpty(msg)) {
            builder.setContentMsg(msg);
        }
        if (!TextUtils.isEmpty(rightTxt)) {
            builder.setRightMsg(rightTxt);
        }
        builder.setCallback(new DialogHelper.ButtonClickCallback() {
            @Override
            public void onLeftClickCall(String selValue) {
                if (null != leftCallback) {
                    leftCallback.onClick(null);
                }
            }

            @Override
            public void onRightClickCall(String selValue) {
                if (null != rightCallback) {
                    rightCallback.onClick(null);
                }
            }
        });
        return builder.build(this).show();
    }

    public ConfirmDialog showCommonRemindOfWarning(String title, final String msg,
                                                   final String leftTxt, final View.OnClickListener leftCallback,
                                                   final String rightTxt, final View.OnClickListener rightCallback) {
        final DialogHelper.DialogBuilder builder = DialogHelper.DialogBuilder.DialogBuilderFactory.create();
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(leftTxt)) {
            builder.setLeftMsg(leftTxt);
        }
        // Unlike showCommonRemind, the content is set even when msg is empty or null.
        builder.setContentMsg(msg);
        if (!TextUtils.isEmpty(rightTxt)) {
            builder.setRightMsg(rightTxt);
        }
        builder.setCallback(new DialogHelper.ButtonClickCallback() {
            @Override
            public void onLeftClickCall(String selValue) {
                if (null != leftCallback) {
                    leftCallback.onClick(null);
                }
            }

            @Override
            public void onRightClickCall(String selValue) {
                if (null != rightCallback) {
                    rightCallback.onClick(null);
                }
            }
        });
        return builder.build(this).show();
    }

    public void showLoginRegisterDialog() {
        LoginUtil.goToLogin(false);
    }

    @Override
    public void hideProcessDialog() {
        // Skipped while finishing; otherwise it dismisses only a dialog that exists and is
        // showing.
        if (!isFinishing()) {
            if (this.processDialog != null && this.processDialog.isShowing()) {
                this.processDialog.dismiss();
            }
        }
    }

    /**
     * Single loading dialog shared by all show and hide calls. Its cancelability depends on which
     * method creates it: showProcessDialog keeps the default, while showProcessDialogMode makes it
     * non-cancelable. Later calls reuse it unchanged, so if showProcessDialog runs first, a later
     * showProcessDialogMode shows a cancelable dialog.
     */
    private LoadingDialog processDialog;

    /**
     * Creates the dialog on first use; a second call while it is showing does nothing.
     */
    public void showProcessDialog() {
        if (this.processDialog == null) {
            this.processDialog = new LoadingDialog(this);
        }
        if (this.processDialog.isShowing()) {
            return;
        }
        this.processDialog.show();
    }

    public void showProcessDialogMode() {
        showProcessDialogMode(true);
    }

    @Override
    public void showProcessDialogMode(boolean value) {
        // Does nothing while finishing, so no dialog is shown on a closing window.
        if (isFinishing()) {
            return;
        }
        if (this.processDialog == null) {
            this.processDialog = new LoadingDialog(this);
            this.processDialog.setCancelable(false);
        }
        if (this.processDialog.isShowing()) {
            return;
        }
        this.processDialog.show();
    }

    /**
     * 设置页面在后台执行的任务
     *
     * @param task
     */
    public void doTask(BackgroundTask2 task) {
        new BackgroundTask(task).execute();
    }

    protected <T> T findView(int viewId, Class<T> classz) {
        // The class argument only fixes T; the cast is unchecked, so a wrong type fails with
        // ClassCastException where the caller assigns the result.
        return (T) findViewById(viewId);
    }

    protected <T> T findView(int viewId) {
        return (T) findViewById(viewId);
    }

    public void onClick(View v) {
    }

    protected void onResume() {
        super.onResume();
        this.isVisible = true;
    }

    protected void onPause() {
        super.onPause();
        this.isVisible = false;
        // Dismissed on every pause, so a loading dialog does not stay over another screen; callers
        // must show it again after resuming.
        if (this.processDialog != null) {
            this.processDialog.dismiss();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        this.isDestroy = true;
    }

    //---------------数据接口-----------------
    public void loadData(boolean isRefresh) {
    }

    /**
     * 是否初始化就需要加载数据
     * 如初始化的时候要调用接口，就覆盖该方法，return true
     *
     * @return
     */
    protected boolean isLoadData() {
        // Default false: onCreate skips loadData unless a subclass overrides this.
        return false;
    }

    /**
     * Used by setStatusBar and setStatusBarTheme.
     */
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    protected boolean isCodeSetScreen() {
        return false;
    }


    /***
     * 设置navigation bar 背景颜色
     *
     * @param color
     */
    public void setNavigationBarBackground(int color) {
        Window window = getWindow();
        // The window must draw system bar backgrounds for the navigation bar colour to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);

    }

    /***
     * 设置状态栏背景
     *
     * @param color
     */
    public void setStatusBarBackground(int color) {
        getWindow().setStatusBarColor(color);
    }

    /***
     * 设置状态栏样式
     *
     * @param isDark
     */
    public void setStatusBarTheme(boolean isDark) {
        // Does nothing on legacy devices; the colour always comes from getStatusBarColor, and only
        // the dark flag varies.
        if (!StatusBarUtils.isOppoLegacy()) {
            StatusBarUtils.setWindowStatusBarColor(getWindow(), getStatusBarColor(), !isDark);
            StatusBarUtils.setStatusBarDark(isDark, this);
        }
    }

}

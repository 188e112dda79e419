/*
 * Gives the app's fragments a shared lifecycle to build on. onCreateView takes the view from
 * getLayoutView or inflates getLayoutId, then init runs beforeInitView, initView, an optional
 * loadData(true) and a screen track, in that order. Visibility is judged from isHidden and
 * getUserVisibleHint; onResume, onHiddenChanged and setUserVisibleHint pass it on to
 * onFragmentAppear, throttled screen tracking and a start/end statistics flag. onDestroy sets a
 * flag that async callbacks read through getGetAcitivityIsDestroy. The rest are helpers for
 * toasts, one shared loading dialog, navigation, login checks, analytics and alert dialogs.
 */
package com.veldelor.goods.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.AppEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.base.viewbase.ObserverFragment;
import com.veldelor.goods.ui.DestroyInterface;
import com.veldelor.goods.ui.activity.WebLoadActivity;
import com.veldelor.tracker.ATracker;

import app.dialog.LoadingDialog;

import org.json.JSONObject;

import app.mapnav.ActivityDestroyStatus;
import app.mapnav.PageTitleSource;

import task.BackgroundTask;
import task.BackgroundTask2;

import app.util.ToastUtils;

public class BaseFragment extends ObserverFragment implements View.OnClickListener, ActivityDestroyStatus, PageTitleSource, DestroyInterface {
    protected View rootView;
    private LoadingDialog processDialog;
    /**
     * Set once in onDestroy and never cleared; callbacks read it to drop late results.
     */
    private boolean isDestroy = false;

    @Override
    public boolean getGetAcitivityIsDestroy() {
        return isDestroy;
    }

    /**
     * A non-null result takes precedence over getLayoutId; it is called twice during creation, so
     * an override should return the same view each time.
     */
    public View getLayoutView() {
        return null;
    }

    /**
     * 获取布局文件id @see layoutview
     *
     * @return
     */
    public int getLayoutId() {
        // The default 0 is not a layout, so a subclass must override this or getLayoutView.
        return 0;
    }

    /**
     * 在初始化View前做些事情
     */
    public void beforeInitView() {
    }

    /**
     * initView of the BaseFragment
     */
    public void initView() {
    }

    /**
     * 是否立即加载数据 默认不加载
     *
     * @return
     */
    protected boolean isLoadData() {
        // When true, init calls loadData(true) right after initView.
        return false;
    }

    /**
     * 加载数据 在初始化View 的时候   isLoadData()返回true 才会生效
     */
    public void loadData(boolean isLoadCache) {

    }

    /**
     * Left empty, screen tracking stays off even when isAutoTrackScreen returns true.
     */
    protected String fragmentTitle;

    /**
     * 是否自动统计页面
     *
     * @return
     */
    protected boolean isAutoTrackScreen() {
        // 默认不开启 界面统计  ，手工开启
        return false;
    }

    /**
     * Title fallback order: a non-empty page title from a PageTitleSource activity, then the
     * activity title, then the class name; null only for a null activity.
     */
    private String getActivityTitle(Activity activity) {

        if (activity == null) {
            return null;
        }

        if (activity instanceof PageTitleSource) {
            String pageTitle = ((PageTitleSource) activity).getPageTitle();
            if (!TextUtils.isEmpty(pageTitle)) {
                return pageTitle;
            }
        }

        CharSequence title = activity.getTitle();
        if (!TextUtils.isEmpty(title)) {
            return title.toString();
        }
        // 返回类名
        return activity.getClass().getName();

    }

    @Override
    public String getPageTitle() {
        // Before attach there is no activity, so the fragment's own class name is returned.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return getActivityTitle(activity);
        }
        return getClass().getName();
    }

    @Override
    public String getPrePageTitle() {
        // When the stack yields no previous activity, the title is null.
        Activity activity = ActivityStack.getInstance().getPreviousActivity(getActivity());
        return getActivityTitle(activity);
    }

    /**
     * Time of the last screen report, kept for the 200 ms throttle below.
     */
    private long lastTrackTime = 0;

    private void trackFragment() {
        if (!isAutoTrackScreen()) {
            return;
        }
        if (TextUtils.isEmpty(fragmentTitle)) {
            return;
        }

        if (isHidden() || !getUserVisibleHint()) {
            return;
        }

        long now = System.currentTimeMillis();
        // Throttle: init and onResume both call this on first show, so with a report at 1000 ms a
        // call at 1100 is skipped (100 is not over 200) and one at 1300 reports again.
        if (now - lastTrackTime > 200) {
            lastTrackTime = now;
            AnalyticsTracker.trackScreen(getClass().getName(), fragmentTitle, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before init runs, so that findView in initView can resolve views.
        if (getLayoutView() != null) {
            rootView = getLayoutView();
        } else {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        init();
        return rootView;
    }

    public void init() {
        beforeInitView();
        initView();
        if (isLoadData()) {
            loadData(true);
        }
        trackFragment();
        // Read after initView, so the statistics flag stays off for any visibility change before
        // the first view creation.
        supportStatistics = setSupportStatistics();
    }

    protected void trackEventWithProperty(String event, String key, String value) {
        // requireContext throws when the fragment is not attached.
        ATracker.onEvent(requireContext().getApplicationContext(), event, key, value);
    }

    protected void onFragmentAppear() {

    }

    protected boolean isAppear() {
        return !isHidden() && getUserVisibleHint();
    }

    /**
     * Runs onFragmentAppear and then a throttled screen track, but only when the fragment is both
     * not hidden and visible to the user.
     */
    private void onAppear() {
        if (isHidden()) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        onFragmentAppear();

        trackFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume counts as an appearance, so onFragmentAppear can run many times in one
        // fragment's life.
        onAppear();

        statisticsStart();

        if (AppEnv.instance.isDebug()) {
            Log.i("FragmentManagers:", getClass().getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        statisticsEnd();
    }

    /**
     * 点击事件回调进行回调
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * findView of the root view by id,not to be converted
     *
     * @param id R.id.view
     * @return T
     */
    @SuppressWarnings("unchecked")
    protected <T> T findView(int id) {
        // Returns null before onCreateView sets rootView; the cast is unchecked, so a wrong type
        // fails where the caller assigns the result.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    /**
     * findView of the root view by id
     *
     * @param id R.id.view
     * @return T
     */
    @SuppressWarnings("unchecked")
    protected <T> T findView(int id, Class<T> clazz) {
        // The class argument only fixes the type variable; the cast is the same unchecked one.
        if (rootView == null) {
            return null;

        }
        return (T) rootView.findViewById(id);
    }

    /**
     * 打印Toast
     *
     * @param msg
     */
    public void makeToast(String msg) {
        if (this.getActivity() != null) {
            ToastUtils.showToastWithGravity(this.getActivity(), msg, Gravity.CENTER);
        }
    }

    public void showProcessDialog() {
        // The dialog is created once and reused by all three dialog methods.
        if (processDialog == null) {

            processDialog = new LoadingDialog(getActivity());
        }
        processDialog.show();
    }

    public void showProcessDialogMode() {
        if (processDialog == null) {
            // Non-cancellable only when this call creates the dialog; if showProcessDialog made it
            // first, it stays cancellable.
            processDialog = new LoadingDialog(getActivity());
            //设置对话框   不可 取消
            processDialog.setCancelable(false);
        }
        processDialog.show();
    }

    public void hideProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    protected void gotoActivity(Class<?> toActivity) {
        // Skips when not attached, where getActivity would be null.
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(getActivity(),
                toActivity);
        startActivity(intent);
    }

    protected void gotoActivityCheckLogin(Class<?> toActivity) {
        if (checkLogin()) {
            gotoActivity(toActivity);
        } else {
            com.veldelor.goods.util.LoginUtil.goToLogin(false);
        }
    }

    protected void gotoActivityWithBundle(Class<?> toActivity, Bundle bundle) {
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(getActivity(), toActivity);
        // The whole bundle travels under the single extra "param"; gotoWeb puts url and title into
        // it.
        intent.putExtra("param", bundle);
        startActivity(intent);
    }

    public void gotoWeb(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        gotoActivityWithBundle(WebLoadActivity.class, bundle);
    }

    protected void doTask(BackgroundTask2 task) {
        BackgroundTask backgroundTask = new BackgroundTask(task);
        backgroundTask.execute();
    }

    /**
     * 数据统计  start
     */
    private boolean supportStatistics;
    private boolean isStart = false;

    /**
     * Read once in init; an override returning true enables the start/end flag.
     */
    public boolean setSupportStatistics() {
        return false;
    }

    private void statisticsStart() {
        if (!supportStatistics) {
            return;
        }
        // A start needs support switched on and current visibility, and isStart keeps repeated
        // starts from stacking until an end.
        if (isHidden() || !getUserVisibleHint()) {
            return;
        }
        if (!isStart) {
            isStart = true;
        }
    }

    private void statisticsEnd() {
        if (!supportStatistics) {
            return;
        }

        if (isStart) {
            isStart = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming unhidden counts as an appearance, and hiding ends the statistics period.
        if (!hidden) {
            onAppear();

            statisticsStart();
        } else {
            statisticsEnd();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first so that getUserVisibleHint inside onAppear already sees the new value.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onAppear();

            statisticsStart();
        } else {
            statisticsEnd();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subclass overrides that call super first see the flag set for the rest of their
        // teardown.
        isDestroy = true;
    }

    /**
     * 数据统计 end
     */

    public boolean checkLogin() {
        return UserPrefs.isLoggedIn();
    }

    /**
     * 上报JSonObject数据
     *
     * @param event          事件ID
     * @param jsonProperties JSON数据
     */
    public void sensorsEvent(final String event, JSONObject jsonProperties) {
        AnalyticsTracker.trackEvent(event, jsonProperties);
    }

    public void sensorsEvent(final String event) {
        AnalyticsTracker.track(event);
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    protected void trackEvent(String event) {
        ATracker.onEvent(requireContext().getApplicationContext(), event);
    }

    public void showToast(String msg) {
        makeToast(msg);
    }

    /**
     * Two-button reminder: title may be empty; an empty button text leaves that button out; each
     * button closes the dialog before its listener (may be null) runs.
     */
    public void showCommonRemind(String title, String content, String leftText, final View.OnClickListener leftListener,
                                 String rightText, final View.OnClickListener rightListener) {
        // Does nothing when not attached, and each listener receives rootView as its view.
        if (getActivity() == null) {
            return;
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(content);
        if (!TextUtils.isEmpty(leftText)) {
            builder.setNegativeButton(leftText, (dialog, which) -> {
                if (leftListener != null) leftListener.onClick(rootView);
            });
        }
        if (!TextUtils.isEmpty(rightText)) {
            builder.setPositiveButton(rightText, (dialog, which) -> {
                if (rightListener != null) rightListener.onClick(rootView);
            });
        }
        builder.show();
    }

    /**
     * The reminder for an action that cannot be undone; same buttons as showCommonRemind.
     */
    public void showCommonRemindOfWarning(String title, String content, String leftText, View.OnClickListener leftListener,
                                          String rightText, View.OnClickListener rightListener) {
        // Builds exactly the same dialog, with no difference in style.
        showCommonRemind(title, content, leftText, leftListener, rightText, rightListener);
    }
}

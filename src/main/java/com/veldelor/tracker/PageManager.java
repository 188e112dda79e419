/*
 * Measures how long each Activity and Fragment page stays visible. Activities are tracked through
 * Application lifecycle callbacks. On resume a Page with start time, source page and level goes
 * into a static map keyed by page name. On pause the page is removed, given its end time and
 * duration, and held in closePage until savePage writes it to the database. Fragments follow the
 * same open and close path through showFragment and hideFragment, but are saved at once on hide.
 * LOCK guards the handoff between closing and saving, which the agent runs from a queued task.
 */
package com.veldelor.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import androidx.fragment.app.Fragment;

import com.veldelor.tracker.bean.Page;
import com.veldelor.tracker.bean.Session;
import com.veldelor.tracker.db.TrackerDBHelper;
import com.veldelor.tracker.log.TrackerLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PageManager {

    /**
     * 当前页面记录
     */
    private Page currentPage;
    /**
     * 当前fragment记录
     */
    private Page currentFragmentPage;

    /**
     * 页面层级记录
     */
    private int level = -1;

    /**
     * application 页面注册监听
     */
    private Application application;

    /**
     * 页面记录
     */
    private static final Map<String, Page> pages = Collections.synchronizedMap(new HashMap<String, Page>());

    /**
     * Guards closePage and closeFragmentPage, and the pages they point to, between the closing and
     * saving steps.
     */
    private final Object LOCK = new Object();

    /**
     * 等待保存的页面
     */
    private Page closePage = null;

    /**
     * 等待保存的fragment页面
     */
    private Page closeFragmentPage = null;

    /**
     * 页面生命周期监听
     */
    private SimpleActivityLifecycleCallbacks activityLifecycleCallbacks = new SimpleActivityLifecycleCallbacks() {

        @Override
        public void onActivityResumed(Activity activity) {
            // Every resume opens a fresh Page and makes it currentPage.
            openPage(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Pause only closes the page; saving happens later, when the agent calls savePage.
            closePage(activity);
        }
    };

    /**
     * Only an Activity context registers callbacks. Any other context leaves application null, so
     * no Activity pages are recorded and unregistering does nothing.
     */
    PageManager(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            application = activity.getApplication();
            registerActivityCallbacks(activity);
        }
    }

    /**
     * 注册页面生命周期监听
     *
     * @param context
     */
    private void registerActivityCallbacks(Activity context) {
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // Opens the Activity passed in as the first page when no page is open yet.
        if (currentPage == null) {
            openPage(context);
        }
    }

    /**
     * 反注册 页面生命周期监听
     */
    public void unRegisterActivityCallbacks() {
        if (null != application) {
            application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    /**
     * 记录启动时间
     *
     * @param context
     */
    private void openPage(Activity context) {
        String pageViewId = getPageName(context);
        // The source is the previous Activity page's id, so resuming A then B gives B the source
        // A.
        String source = currentPage != null ? currentPage.getPageViewId() : null;
        currentPage = new Page();
        currentPage.setPageViewId(pageViewId);
        currentPage.setStartTime(System.currentTimeMillis());
        currentPage.setSource(source);
        // Level rises on every open, shared with fragments, and nothing here lowers it: a first
        // page gets 0, the next 1, and so on.
        currentPage.setLevel(++level);
        // The map is static, so it is shared by every PageManager; reopening the same name
        // replaces its earlier entry.
        pages.put(pageViewId, currentPage);
        TrackerLog.i("resume:" + currentPage.getPageViewId());
    }

    /**
     * 记录关闭
     *
     * @param context
     */
    private void closePage(Activity context) {
        synchronized (LOCK) {
            String pageName = getPageName(context);
            // Removing by name means a pause with no matching open entry is ignored.
            final Page page = pages.remove(pageName);
            if (page == null) return;
            closePage = page;
            long time = System.currentTimeMillis();
            page.setEndTime(time);
            // For example, a start at 1000 and a pause at 4500 give a duration of 3500 ms.
            page.setDurationTime(time - page.getStartTime());
            TrackerLog.i("pause:" + page.getPageViewId());
        }
    }

    /**
     * 缓存存储
     *
     * @param context
     * @param session
     */
    public void savePage(Context context, final Session session) {
        synchronized (LOCK) {
            // Falls back to currentPage while nothing has been closed. closePage is not cleared
            // here, so repeated calls save the last closed page again until a new pause replaces
            // it.
            Page page = closePage != null ? closePage : currentPage;
            if (session != null) {
                page.setSessionId(session.getSessionId());
            }
            // Extra parameters come only from a context implementing PageParamCallback; a null or
            // empty map adds nothing.
            if (context instanceof PageParamCallback) {
                Map<String, String> param = ((PageParamCallback) context).getPageParam();
                if (param != null && param.size() > 0) {
                    page.setParam(JsonUtil.Map2JStr(param));
                }
            }
            TrackerDBHelper.insertOrReplacePage(context, page);
            TrackerLog.i("save:" + page.getPageViewId());
        }
    }

    /**
     * 获取页面名称
     *
     * @param context
     * @return
     */
    private String getPageName(Activity context) {
        // getLocalClassName is relative to the package, so package com.example with class
        // ui.MainActivity gives "com.example.ui.MainActivity".
        return context.getPackageName() + "." + context.getLocalClassName();
    }

    /**
     * 记录fragment显示时间
     *
     * @param context
     */
    public void showFragment(Fragment context) {
        String pageViewId = getPageName(context);
        // Uses the current Activity page's id as the source.
        String source = currentPage != null ? currentPage.getPageViewId() : null;
        currentFragmentPage = new Page();
        currentFragmentPage.setPageViewId(pageViewId);
        currentFragmentPage.setStartTime(System.currentTimeMillis());
        currentFragmentPage.setSource(source);
        // Fragments draw from the same level counter as Activities.
        currentFragmentPage.setLevel(++level);
        pages.put(pageViewId, currentFragmentPage);
        TrackerLog.i("show:" + currentFragmentPage.getPageViewId());
    }

    /**
     * 记录fragment关闭时间
     *
     * @param context
     */
    public void hideFragment(Fragment context, Session session) {
        String pageName = getPageName(context);
        // Unlike closePage, the map removal here happens outside LOCK.
        final Page page = pages.remove(pageName);
        if (page == null) return;
        synchronized (LOCK) {
            long time = System.currentTimeMillis();
            page.setEndTime(time);
            page.setDurationTime(time - page.getStartTime());
            // Read by saveFragment straight after.
            closeFragmentPage = page;
        }
        TrackerLog.i("hide:" + page.getPageViewId());
        // Saves the fragment page that was just hidden.
        saveFragment(context, session);
    }

    /**
     * 获取fragment名称
     *
     * @param context
     * @return
     */
    private String getPageName(Fragment context) {
        // The fully qualified class name, so two instances of one Fragment class share a key and
        // the later show replaces the earlier entry.
        return context.getClass().getName();
    }

    private void saveFragment(Fragment context, final Session session) {
        Page page = closeFragmentPage;
        synchronized (LOCK) {
            if (session != null) {
                page.setSessionId(session.getSessionId());
            }
            if (context instanceof PageParamCallback) {
                Map<String, String> param = ((PageParamCallback) context).getPageParam();
                if (param != null && param.size() > 0) {
                    page.setParam(JsonUtil.Map2JStr(param));
                }
            }
            // Stored with the Fragment's host context from getContext().
            TrackerDBHelper.insertOrReplacePage(context.getContext(), page);
        }
        TrackerLog.i("save:" + page.getPageViewId());
    }

    /**
     * 获取当前页面名称
     *
     * @return
     */
    public String getCurrentPageName() {
        // Only the Activity page is reported, never a fragment page.
        if (currentPage == null) return null;
        return currentPage.getPageViewId();
    }
}

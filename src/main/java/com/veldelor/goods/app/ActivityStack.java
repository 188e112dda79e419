/*
 * Keeps a process-wide record of open activities in a static stack, so other code can find the top
 * page or the page below a given one, and can finish pages by identity, class, web path or flag.
 * addActivity pushes a page. removeActivity, or any finish method that also removes, takes it off
 * again. Before pushing, addActivity finishes tracked pages that FeatureGate marks exclusive, and
 * it registers the new page with WebViewCacheManager. The collections are created by the private
 * constructor, so every instance method assumes getInstance has already run.
 */
package com.veldelor.goods.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.veldelor.goods.app.base.LoginPageHelper;
import com.veldelor.goods.ui.activity.BaseFlagActivity;
import com.veldelor.goods.ui.activity.WebLoadActivity;
import com.veldelor.goods.ui.activity.WelcomeActivity;
import com.veldelor.goods.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import feature.FeatureGate;

public class ActivityStack {

    /**
     * Entries are in the order addActivity pushed them, so lastElement() is the newest tracked
     * page and index 0 the oldest.
     */
    private static Stack<Activity> activityStack;
    /**
     * This class only clears it or removes from it; getActivityList hands it to callers.
     */
    private static ArrayList<Activity> activityList;
    /**
     * Created lazily by getInstance.
     */
    private static ActivityStack instance;

    /**
     * The collections are created only while activityStack is still null, so they are built once
     * for the process.
     */
    private ActivityStack() {
        if (activityStack == null) {
            activityStack = new Stack<>();
            activityList = new ArrayList<>();
        }
    }

    /**
     * Runs only when the incoming page is exclusive. It then finishes every tracked exclusive page
     * but leaves them on the stack until removeActivity or another finish method takes them off.
     */
    private void finishOthersOfType(Activity activity) {
        if (!FeatureGate.INSTANCE.isExclusivePage(activity) || activityStack.isEmpty()) {
            return;
        }
        for (Activity item : activityStack) {
            if (FeatureGate.INSTANCE.isExclusivePage(item)) {
                item.finish();
            }
        }
    }

    /**
     * The null check is repeated inside the class lock, so two threads racing past the first check
     * still build one instance.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    private String normalizePath(String path) {
        if (TextUtils.isEmpty(path)) return "";

        int queryIndex = path.indexOf('?');
        if (queryIndex > 0) {
            path = path.substring(0, queryIndex);
        }

        if (path.startsWith("http://") || path.startsWith("https://")) {
            Uri uri = Uri.parse(path);
            String p = uri.getPath(); // "/a/b/c"
            if (p != null) path = p;
        }

        if (TextUtils.isEmpty(path)) return "";

        int start = 0;
        int end = path.length();

        // Trimming moves the two indexes toward each other; a string of only slashes meets at one
        // point and yields "".
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }

        return path.substring(start, end);
    }

    /**
     * Starts WelcomeActivity from the application context. NEW_TASK is needed because that context
     * is not an activity.
     */
    public static void gotoWelcome() {
        Context context = AppApplication.getInstance().getApplicationContext();
        if (context != null) {
            Intent intent = new Intent(context, WelcomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Clears the list, finishes and drops every tracked page, then frees image memory; any
     * exception is printed and the remaining steps are skipped.
     */
    public void exitApp(Context context) {
        try {
            if (activityList != null)
                activityList.clear();
            finishAllActivities();
            ImageLoader2.clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * finishOthersOfType runs before the push, so the new page is not yet on the stack and cannot
     * finish itself.
     */
    public void addActivity(Activity activity) {
        if (activity == null)
            return;
        finishOthersOfType(activity);
        activityStack.add(activity);
        WebViewCacheManager.INSTANCE.trackWebActivity(activity);
    }

    /**
     * Pops and finishes pages from the top until the given page is on top; that page itself stays.
     * The contains check guarantees the loop stops before the stack empties. Example: with [A, B,
     * C] and A, C and then B are finished, and A is left on top.
     */
    public void finishActivitiesAbove(Activity activity) {
        if (activityStack == null || !activityStack.contains(activity))
            return;
        try {
            Activity temp = null;
            temp = activityStack.lastElement();
            while (activity != temp) {
                temp = activityStack.pop();
                temp.finish();
                temp = activityStack.lastElement();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as finishActivitiesAbove, but it stops at the topmost page whose class equals clazz
     * exactly; subclasses do not match. hasActivityOfClass guarantees that such a page exists.
     */
    public void finishActivitiesAboveClass(Class<?> clazz) {
        if (activityStack == null || !hasActivityOfClass(clazz))
            return;
        try {
            Activity temp = activityStack.lastElement();
            while (!temp.getClass().equals(clazz)) {
                temp = activityStack.pop();
                temp.finish();
                temp = activityStack.lastElement();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses exact runtime class equality, so a subclass instance does not count.
     */
    public boolean hasActivityOfClass(Class<?> clazz) {
        if (activityStack == null || clazz == null)
            return false;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(clazz))
                return true;
        }
        return false;
    }

    /**
     * lastElement throws on an empty stack; that is caught and null is returned.
     */
    public Activity getTopActivity() {
        if (activityStack == null)
            return null;
        try {
            return activityStack.lastElement();
        } catch (Exception e) {
        }
        return null;
    }

    public void finishActivitiesWithUrl(String urlNoQuery, Activity currentActivity) {
        if (TextUtils.isEmpty(urlNoQuery) || currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        String targetPath = normalizePath(urlNoQuery);

        List<Activity> postOperations = new ArrayList<>();
        // This is the same static stack, read through the singleton; the local shadows the field.
        Stack<Activity> activityStack = ActivityStack.getInstance().getActivityStack();
        // A target that normalizes to "" (for example "///") finishes nothing.
        if (activityStack == null || TextUtils.isEmpty(targetPath)) return;

        for (Activity a : activityStack) {
            if (a == currentActivity || a.isFinishing()) {
                continue;
            }
            String stackUrlNoQuery = null;
            if (a instanceof WebLoadActivity) {
                stackUrlNoQuery = ((WebLoadActivity) a).getUrlNoQuery();
            }
            if (stackUrlNoQuery == null) {
                continue;
            }
            String stackPath = normalizePath(stackUrlNoQuery);
            if (TextUtils.equals(stackPath, targetPath)) {
                postOperations.add(a);
            }
        }
        for (Activity a : postOperations) {
            finishActivity(a);
        }
    }

    /**
     * On an empty stack lastElement throws and nothing happens.
     */
    public void finishTopActivity() {
        try {
            if (activityStack == null)
                return;
            Activity activity = activityStack.lastElement();
            finishActivity(activity);
        } catch (Exception e) {
        }
    }

    /**
     * Removes the page from the stack before finishing it, so it is untracked even if
     * removeActivity is never reached for it.
     */
    public void finishActivity(Activity activity) {
        if (activity == null)
            return;
        if (activityStack != null)
            activityStack.remove(activity);
        activity.finish();
    }

    /**
     * Finishes and removes only the oldest page of exactly this class. The break is needed:
     * removal shifts the indexes, and the cached size would run past the end.
     */
    public void finishActivityOfClass(Class<?> clazz) {
        if (activityStack == null)
            return;
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (activityStack.get(i) != null && activityStack.get(i).getClass().equals(clazz)) {
                activityStack.get(i).finish();
                activityStack.remove(i);
                break;
            }
        }
    }

    /**
     * Every tracked page is finished first, then both collections are emptied in one go.
     */
    public void finishAllActivities() {
        if (activityStack == null)
            return;
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
        if (activityList != null)
            activityList.clear();

    }

    /**
     * Finishes and untracks every BaseFlagActivity whose flag is set, usually by an earlier
     * markFlagActivities. Pages pushed after marking go only if their own flag is true. Matches
     * are gathered first so the stack is not changed during the index loop.
     */
    public void finishFlagActivities() {
        if (activityStack == null) {
            return;
        }
        Stack<Activity> activities = new Stack<>();
        for (int i = 0; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i);
            if (activity instanceof BaseFlagActivity) {
                BaseFlagActivity flagActivity = (BaseFlagActivity) activity;
                if (flagActivity != null && flagActivity.isFlag()) {
                    activities.add(flagActivity);
                }

            }
        }
        for (Activity activity : activities) {
            activity.finish();
        }
        activityStack.removeAll(activities);
    }

    /**
     * Sets the flag on every tracked BaseFlagActivity, so a later finishFlagActivities closes all
     * of them.
     */
    public void markFlagActivities() {
        if (activityStack == null) {
            return;
        }
        for (int i = 0; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i);
            if (activity instanceof BaseFlagActivity) {
                BaseFlagActivity flagActivity = (BaseFlagActivity) activity;
                if (flagActivity != null) {
                    flagActivity.setFlag(true);
                }
            }
        }
    }

    /**
     * Matches by exact runtime class, so the unchecked cast to T holds for each added entry; an
     * empty list is returned when none match.
     */
    public <T> List<T> getActivitiesOfClass(Class<T> clazz) {
        List<T> activities = new ArrayList<>();
        for (int i = 0; i < activityStack.size(); i++) {
            Object obj = activityStack.get(i);
            if (obj.getClass().equals(clazz)) {
                activities.add((T) obj);
            }
        }
        return activities;
    }

    /** The page on top, as getTopActivity. */
    public Activity currentActivity() {
        return getTopActivity();
    }

    /**
     * Returns the live stack itself, so changes made by a caller alter what this class tracks.
     */
    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * Returns the entry just below the given page. A page not on the stack gives index -2, and the
     * bottom page gives -1; both return null.
     */
    public Activity getPreviousActivity(Activity activity) {
        if (activity == null) {
            return null;
        }
        int index = activityStack.indexOf(activity) - 1;
        if (index >= 0 && index <= activityStack.size() - 1) {
            return activityStack.get(index);
        }
        return null;
    }

    public ArrayList<Activity> getActivityList() {
        return activityList;
    }

    /**
     * LoginPageHelper is told about the page before it is dropped from both collections.
     */
    public void removeActivity(Activity activity) {
        if (activity == null)
            return;
        LoginPageHelper.INSTANCE.onActivityStopped(activity);
        if (activityStack != null)
            activityStack.remove(activity);
        if (activityList != null)
            activityList.remove(activity);
    }

}

package com.veldelor.goods.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldelor.goods.ui.activity.MainTabsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Older name of the page stack: every call works on {@link ActivityStack}, which the application
 * fills from its activity lifecycle callbacks.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    private ActivityStack stack() {
        return ActivityStack.getInstance();
    }

    public void finishActivity(Activity activity) {
        if (activity != null) stack().finishActivity(activity);
    }

    /** Back buttons call these: the page closes. */
    public void goBack(Activity activity) {
        finishActivity(activity);
    }

    public void toLogin(Activity activity) {
        finishActivity(activity);
    }

    public Activity getCurrentActivity() {
        return stack().getTopActivity();
    }

    public Activity getTopActivity() {
        return stack().getTopActivity();
    }

    public boolean isTopActivity(Activity activity) {
        return activity != null && activity == stack().getTopActivity();
    }

    public void finishCurrentActivity() {
        stack().finishTopActivity();
    }

    public void finishTopActivity() {
        stack().finishTopActivity();
    }

    public boolean hasActivity(Class<?> clazz) {
        return stack().hasActivityOfClass(clazz);
    }

    public boolean containsActivity(Class<?> clazz) {
        return stack().hasActivityOfClass(clazz);
    }

    /** Closes every page above the newest page of the class; that page stays. */
    public void returnToActivity(Class<?> clazz) {
        if (stack().hasActivityOfClass(clazz)) stack().finishActivitiesAboveClass(clazz);
    }

    public void backToActivity(Class<?> clazz) {
        returnToActivity(clazz);
    }

    public void backTo(Class<?> clazz) {
        returnToActivity(clazz);
    }

    public void finishToActivity(Class<?> clazz) {
        returnToActivity(clazz);
    }

    public void clearTopOf(Class<?> clazz) {
        returnToActivity(clazz);
    }

    public void finishActivityByClass(Class<?> clazz) {
        stack().finishActivityOfClass(clazz);
    }

    public void finishActivitiesOfClass(Class<?> clazz) {
        stack().finishActivityOfClass(clazz);
    }

    public void finishActivities(Class<?> clazz) {
        stack().finishActivityOfClass(clazz);
    }

    public void finishAll() {
        stack().finishAllActivities();
    }

    public void finishActivitiesExcept(Class<?> clazz) {
        for (Activity activity : new ArrayList<>(stack().getActivityStack())) {
            if (!activity.getClass().equals(clazz)) stack().finishActivity(activity);
        }
    }

    public <T> List<T> findActivities(Class<T> clazz) {
        return stack().getActivitiesOfClass(clazz);
    }

    /** Back to the tabs screen: the pages above it close, or it is started when it is not open. */
    public void gotoHome(Activity activity) {
        if (stack().hasActivityOfClass(MainTabsActivity.class)) {
            stack().finishActivitiesAboveClass(MainTabsActivity.class);
        } else if (activity != null) {
            activity.startActivity(new Intent(activity, MainTabsActivity.class));
            activity.finish();
        }
    }

    public void toMain(Activity activity) {
        gotoHome(activity);
    }

    /** Starts the intent from the top page, or from the application when no page is open. */
    public void gotoIntent(Intent intent) {
        Context context = stack().getTopActivity();
        if (context == null) {
            context = AppApplication.getInstance();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

package com.veldelor.goods.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.base.viewbase.ObserverActivity;

import app.mapnav.PageTitleSource;

/**
 * Base of the app's activities that reports page visits to Umeng analytics (page start on resume,
 * page end on pause, under the activity title) and knows the title of the page it was opened from.
 */
public class BaseUMengActivity extends ObserverActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * The "ppt" extra when the opener passed one, else the title of the activity below this one
     * on the stack (null when there is none).
     */
    public String getPrePageTitle() {
        Intent intent = getIntent();
        String ppt = intent != null ? intent.getStringExtra("ppt") : null;
        if (!TextUtils.isEmpty(ppt)) {
            return ppt;
        }
        Activity pre = ActivityStack.getInstance().getPreviousActivity(this);
        if (pre == null) {
            return null;
        }
        if (pre instanceof PageTitleSource) {
            return ((PageTitleSource) pre).getPageTitle();
        }
        return pre.getTitle() == null ? null : pre.getTitle().toString();
    }
}

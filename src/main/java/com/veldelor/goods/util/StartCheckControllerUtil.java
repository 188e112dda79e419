/*
 * Picks and starts the first screen after launch. On first start it records the current time under
 * "noticeSellRemind" and opens NavActivity. Otherwise it opens StartActivity with the cached
 * startup ad when both an ad entry and its downloaded image file exist, and MainTabsActivity in
 * every other case.
 */
package com.veldelor.goods.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldelor.goods.app.AppSharePreference;
import com.veldelor.goods.bean.StartupBean;
import com.veldelor.goods.cache.CacheHelper;
import com.veldelor.goods.cache.StartupAdCacheDao;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.ui.activity.NavActivity;
import com.veldelor.goods.ui.activity.StartActivity;

import java.io.File;

public class StartCheckControllerUtil {
    /**
     * Extra key under which StartActivity receives the StartupBean.ListBean.
     */
    public static final String KEY_START_BEAN = "start_data_bean";

    /**
     * 根据不同条件启动不同页面
     */
    public static void goWhere(Context context, Bundle pushBundle) {
        Intent goIntenet = new Intent();
        //判断是否第一次启动
        if (AppSharePreference.isFirstStart(context)) {
            // The push bundle is not forwarded on this first-start path.
            CacheHelper.getCommonACache().put("noticeSellRemind",System.currentTimeMillis());
            goIntenet.setClass(context, NavActivity.class);
            context.startActivity(goIntenet);
        } else {
            //判断是否需要启动页面缓存
            StartupBean.ListBean bean = StartupAdCacheDao.getShowStartupAdBean();
            // Attached before the screen is chosen, so both StartActivity and MainTabsActivity get
            // it under "startBundle".
            if(pushBundle!=null){
                goIntenet.putExtra("startBundle", pushBundle);
            }
            if (bean == null) {
                //直接启动首页
                goIntenet.setClass(context, MainTabsActivity.class);
                context.startActivity(goIntenet);
            } else {
                //判断缓存图片是否存在
                File resourceFile = StartupAdCacheDao.getDownloadFile(bean.getImageFileName());
                // An ad entry whose image file is missing or null falls through to the home screen
                // rather than opening the ad page.
                if (resourceFile != null && resourceFile.exists()) {
                    //启动广告缓存页
                    goIntenet.putExtra(KEY_START_BEAN, bean);
                    goIntenet.setClass(context, StartActivity.class);
                    context.startActivity(goIntenet);
                } else {
                    //直接启动首页
                    goIntenet.setClass(context, MainTabsActivity.class);
                    context.startActivity(goIntenet);
                }
            }
        }
    }

}

/*
 * Stores the startup ad list as one JSON array under KEY_STARTUP_CACHE in the shared ACache from
 * CacheHelper.getCommonACache, and decides which ad to show. saveStartupAdCache merges a freshly
 * received list with the cached one, carrying per-ad view counts and show times across, starts
 * image downloads through FileDownloader, then overwrites the whole entry. The update methods and
 * getShowStartupAdBean all go through queryStartupCachedList, which turns a missing, blank or
 * unparseable entry into an empty list; each update reloads the full list, changes one entry and
 * writes the whole list back.
 */
package com.veldelor.goods.cache;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.liulishuo.filedownloader.FileDownloader;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.StartupBean;
import com.veldelor.goods.util.TimeUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StartupAdCacheDao {

    /**
     * 启动广告的缓存key
     */
    public final static String KEY_STARTUP_CACHE = "key_startup_ad";

    /**
     * 1、异常，{}，[]，null
     * 2、缓存中没有数据，全部插入进去，下载相关资源
     * 3、缓存中有数据，组装数据（展示数、展示时间），删除没在组装数据中的所有数据(下载相关资源直接用组装的数据)
     */
    public static void saveStartupAdCache(String jsonStr) {
        // A null or empty string returns without touching the cache, whereas a parsed bean with no
        // list clears it in the overload below.
        if (!TextUtils.isEmpty(jsonStr)) {
            StartupBean handleResultBean = JSON.parseObject(jsonStr, StartupBean.class);
            saveStartupAdCache(handleResultBean);
        }
    }


    public static void saveStartupAdCache(StartupBean handleResultBean) {
        // Always the shared -1 directory, whichever user is logged in.
        ACache aCache = CacheHelper.getCommonACache();
        if (aCache != null) {
            //1
            if (handleResultBean == null || handleResultBean.getList() == null || handleResultBean.getList().isEmpty()) {
                // A blank string rather than a removal; queryStartupCachedList reads it back as an
                // empty list, so no ad is shown.
                aCache.put(KEY_STARTUP_CACHE, "");
            } else {
                int cachedNum;
                long currentTime = System.currentTimeMillis();
                List<StartupBean.ListBean> saveList = handleResultBean.getList();
                // Loaded before anything is written, so the merge compares against the previous
                // save.
                List<StartupBean.ListBean> cachedList = queryStartupCachedList();
                cachedNum = cachedList.size();
                // With nothing cached, the incoming list is stored as is, so each ad's viewedTimes
                // and showTime are whatever the received beans carry.
                if (cachedNum == 0) {//2
                    //更新图片资源
                    downloadStartupAdResource(saveList);
                    //更新缓存数据
                    String startupAdJson = JSON.toJSONString(saveList);
                    aCache.put(KEY_STARTUP_CACHE, startupAdJson);
                } else {//3
                    // Incoming entries are matched to cached ones by id with a nested linear scan;
                    // the beans in saveList are modified in place and become the new cache.
                    for (int i = 0; i < saveList.size(); i++) {
                        boolean hasFindBean = false;
                        for (StartupBean.ListBean bean : cachedList) {
                            if (bean.getId().equals(saveList.get(i).getId())) {
                                hasFindBean = true;
                                // The view count carries forward only when TimeUtil.getDay yields
                                // the same value for the cached showTime and for now; e.g. a count
                                // of 2 from an earlier day becomes 0.
                                int lastDay = TimeUtil.getDay(bean.getShowTime());
                                int today = TimeUtil.getDay(currentTime);
                                int todayShowTimes;
                                if (lastDay == today) {
                                    todayShowTimes = bean.getViewedTimes();
                                } else {//不是同一天了，展示次数就为0
                                    todayShowTimes = 0;
                                }
                                // Same update_time keeps the cached showTime, and the count ends
                                // as todayShowTimes because the later setViewedTimes call
                                // overrides the first; the cached bean's image is fetched if
                                // absent. A changed update_time keeps the incoming showTime and
                                // only carries the count.
                                if (bean.getUpdate_time().equals(saveList.get(i).getUpdate_time())) {
                                    //更新时间一样，就用缓存中的数据
                                    saveList.get(i).setViewedTimes(bean.getViewedTimes());
                                    saveList.get(i).setShowTime(bean.getShowTime());
                                    saveList.get(i).setViewedTimes(todayShowTimes);

                                    //下载资源文件
                                    downloadStartupAdResource(bean);
                                } else {//时间不一样，说明更新了
                                    //数据最新的，图片用新的
                                    saveList.get(i).setViewedTimes(todayShowTimes);
                                    //下载新的资源文件
                                    downloadStartupAdResource(saveList.get(i));
                                }
                                // Stops at the first cached entry with this id, so later
                                // duplicates in the cache are ignored.
                                break;
                            }
                        }
                        // An id with no cached match is a new ad and is saved with the counters it
                        // arrived with.
                        if (hasFindBean) {
                            continue;
                        } else {
                            //新增数据
                            //下载新的资源文件
                            downloadStartupAdResource(saveList.get(i));
                        }
                    }
                    //更新缓存数据
                    String startupAdJson = JSON.toJSONString(saveList);
                    // Writing saveList replaces the whole entry, so cached ads whose id is missing
                    // from the incoming list drop out of the cache; their image files are not
                    // deleted here.
                    aCache.put(KEY_STARTUP_CACHE, startupAdJson);
                }
            }
        }
    }

    /**
     * 查询缓存的列表
     */
    public static List<StartupBean.ListBean> queryStartupCachedList() {
        // Every failure path returns a fresh mutable ArrayList rather than null: no cache, a blank
        // entry, a parse exception or a null parse result all yield an empty list, which
        // saveStartupAdCache treats as nothing cached.
        ACache aCache = CacheHelper.getCommonACache();
        if (aCache == null) {
            return new ArrayList<>();
        }
        String cacheJson = aCache.getAsString(KEY_STARTUP_CACHE);
        if (TextUtils.isEmpty(cacheJson)) {
            return new ArrayList<>();
        }
        List<StartupBean.ListBean> listBeans;
        try {
            listBeans = JSON.parseArray(cacheJson, StartupBean.ListBean.class);
            if (listBeans == null) {
                listBeans = new ArrayList<>();
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
        return listBeans;
    }

    public static int queryStartupCachedNum() {
        List<StartupBean.ListBean> cachedList = queryStartupCachedList();
        return cachedList.size();
    }

    /**
     * Adds showTimes to the viewed count of the first entry with this id whose count is still
     * below its view_times limit; e.g. limit "3" with 3 views leaves it unchanged. The list is
     * written back even when no entry matched.
     */
    public static void updateStartupViewedTimes(String id, int showTimes) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        List<StartupBean.ListBean> cachedList = queryStartupCachedList();
        for (int i = 0; i < cachedList.size(); i++) {
            // view_times is a string parsed for each entry scanned, so a non-numeric value throws
            // NumberFormatException before the id is compared.
            int limitViewTimes = Integer.parseInt(cachedList.get(i).getView_times());
            int viewedTimes = cachedList.get(i).getViewedTimes();
            if (viewedTimes < limitViewTimes) {
                if (cachedList.get(i).getId().equals(id)) {
                    cachedList.get(i).setViewedTimes(viewedTimes + showTimes);
                    break;
                }
            }
        }

        //更新缓存数据
        ACache aCache = CacheHelper.getCommonACache();
        if (aCache != null) {
            aCache.put(KEY_STARTUP_CACHE, JSON.toJSONString(cachedList));
        }
    }

    /**
     * Sets showTime on the first entry whose id matches, regardless of its view count, and
     * rewrites the whole list; the merge in saveStartupAdCache later compares this value's day
     * with today.
     */
    public static void updateStartupShowtime(String id, long showTimes) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        List<StartupBean.ListBean> cachedList = queryStartupCachedList();
        for (int i = 0; i < cachedList.size(); i++) {
            if (cachedList.get(i).getId().equals(id)) {
                cachedList.get(i).setShowTime(showTimes);
                break;
            }
        }
        //更新缓存数据
        ACache aCache = CacheHelper.getCommonACache();
        if (aCache != null) {
            aCache.put(KEY_STARTUP_CACHE, JSON.toJSONString(cachedList));
        }
    }

    /**
     * Chooses among ads still under their view_times limit: the lowest viewedTimes wins, and ties
     * go to the smallest numeric sort. E.g. with A (viewed 1, sort "2"), B (viewed 1, sort "1")
     * and C (viewed 0, sort "5") it returns C; without C, A and B tie at 1 and B wins. Returns
     * null when nothing is cached or every ad has reached its limit.
     */
    public static StartupBean.ListBean getShowStartupAdBean() {
        List<StartupBean.ListBean> cachedList = queryStartupCachedList();
        if (cachedList.isEmpty()) {
            return null;
        }
        List<StartupBean.ListBean> availableList = new ArrayList<>();
        for (int i = 0; i < cachedList.size(); i++) {
            if (cachedList.get(i).getViewedTimes() < Integer.parseInt(cachedList.get(i).getView_times())) {
                availableList.add(cachedList.get(i));
            }
        }
        if (availableList.isEmpty()) {
            return null;
        }
        if (availableList.size() == 1) {
            return availableList.get(0);
        }
        StartupComparator comparator = new StartupComparator();
        comparator.setSortTag("times");
        // Ascending by viewedTimes, so index 0 holds the minimum and every entry sharing it
        // follows directly.
        Collections.sort(availableList, comparator);
        List<StartupBean.ListBean> tempList = new ArrayList<>();
        tempList.add(availableList.get(0));
        int tempViewTimes = availableList.get(0).getViewedTimes();//使用过的次数
        for (int i = 1; i < availableList.size(); i++) {
            if (tempViewTimes == availableList.get(i).getViewedTimes()) {
                tempList.add(availableList.get(i));
            }
        }
        // Only a tie needs the second sort; a single candidate is returned as is.
        if (tempList.size() > 1) {
            comparator.setSortTag("sort");
            Collections.sort(tempList, comparator);
        }
        return tempList.get(0);
    }

    /**
     * Downloads only when the bean has a non-empty image file name and that file does not yet
     * exist, so a changed image stored under the same file name is not fetched again. setPath with
     * false treats the path as the target file, not a directory.
     */
    public static void downloadStartupAdResource(StartupBean.ListBean bean) {
        if (bean != null) {
            String url = AppConfig.baseConfig.getImageUrl(bean.getImage());
            File file = getDownloadFile(bean.getImageFileName());
            if (file != null && !file.exists()) {
                FileDownloader.getImpl().create(url).setPath(file.getPath(), false).start();
            }
        }
    }

    public static File getDownloadFile(String fileName) {
        File file;
        if (TextUtils.isEmpty(fileName)) {
            file = null;
        } else {
            // Resolves under the external storage root, e.g. a file name ad1.jpg becomes
            // root/shareSquare/download/ad1.jpg.
            String rootDir = Environment.getExternalStorageDirectory().getPath();
            String imageDir = rootDir + "/shareSquare/download";
            String imagePath = imageDir + File.separator + fileName;
            file = new File(imagePath);
        }
        return file;
    }

    public static void downloadStartupAdResource(List<StartupBean.ListBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (StartupBean.ListBean bean : list) {
            downloadStartupAdResource(bean);
        }
    }

    /**
     * Comparator whose key depends on sortTag, which must be set before sorting: "times" orders by
     * viewedTimes ascending, "sort" by the sort string parsed as int ascending, and any other tag
     * treats all entries as equal, leaving the stable order of Collections.sort unchanged.
     */
    private static class StartupComparator implements Comparator<StartupBean.ListBean>, Serializable {

        String sortTag;


        public void setSortTag(String sortTag) {
            this.sortTag = sortTag;
        }

        @Override
        public int compare(StartupBean.ListBean o1, StartupBean.ListBean o2) {
            int returnTag;
            switch (sortTag) {
                case "times":
                    if (o2.getViewedTimes() == o1.getViewedTimes()) {
                        returnTag = 0;
                    } else if (o1.getViewedTimes() > o2.getViewedTimes()) {
                        returnTag = 1;
                    } else {
                        returnTag = -1;
                    }
                    break;
                case "sort":
                    // Equal strings compare as 0 without parsing; differing ones are parsed, so a
                    // non-numeric sort throws NumberFormatException.
                    if (o2.getSort().equals(o1.getSort())) {
                        returnTag = 0;
                    } else if (Integer.parseInt(o1.getSort()) > Integer.parseInt(o2.getSort())) {
                        returnTag = 1;
                    } else {
                        returnTag = -1;
                    }
                    break;
                default:
                    returnTag = 0;
                    break;
            }
            return returnTag;
        }
    }

}

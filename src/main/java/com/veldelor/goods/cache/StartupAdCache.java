/*
 * Keeps a per-user list of startup ads in the CacheStore and chooses which ad to show.
 * saveStartupAds merges a fresh list into the stored one, keeping an ad's viewed count only if it
 * was last shown today, and updateShowTime and incrementViewedTimes each rewrite one stored entry
 * after a display. pickBestStartupAd copies stored counts onto the candidate ads, drops ads with
 * no views left, then takes the highest sort value, breaking ties by most remaining views. Every
 * read and write uses the key from buildCacheKey, so each user id gets its own list.
 */
package com.veldelor.goods.cache;

import android.text.TextUtils;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.StartupBean;
import com.veldelor.goods.localfile.cache.CachePaths;
import com.veldelor.goods.util.DateTimeUtils;
import com.veldelor.goods.util.ListUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class StartupAdCache {

    /**
     * Overwrites the user's entry with an empty string through putString rather than removing it,
     * and does nothing when no CacheStore exists.
     */
    public static void clearAd() {
        CacheStore cs = CacheManager.getCacheStore();
        if (cs == null) {
            return;
        }
        cs.putString(buildCacheKey(), "");
    }

    /**
     * %1s only sets a minimum width of one character, so the user id is inserted whole.
     */
    public static String buildCacheKey() {
        return String.format("key_startup_ad_%1s", AppConfig.getUserId());
    }

    /**
     * Adds no separator between the directory and the name, so the directory string must end with
     * one. Returns null for an empty name and does not check that the file exists.
     */
    public static File getCacheFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        String filePath = CachePaths.INSTANCE.getDownloadDir() + fileName;
        return new File(filePath);
    }

    /**
     * A one-item list returns its element without any view-count check. Larger lists are handled
     * through a shallow copy, so the caller's order is kept but its bean objects receive the
     * cached counts. Any exception yields null.
     */
    @SuppressWarnings("unchecked")
    public static StartupBean pickBestStartupAd(List<StartupBean> startupList) {
        try {
            if (ListUtils.isEmpty(startupList)) {
                return null;
            }
            if (1 == ListUtils.size(startupList)) {
                return startupList.get(0);
            }
            List<StartupBean> list = new ArrayList<>(startupList);
            StartupSortComparator sortComparator = new StartupSortComparator();
            sortComparator.setSortTag("sort");
            // Sorts by getStartAdSort, largest first; Collections.sort is stable, so equal sort
            // values keep their input order.
            Collections.sort(list, sortComparator);
            List<StartupBean> cachedList = getCachedAds();
            /**
             * 移除次数不足的数据
             */
            for (Iterator<StartupBean> iter = list.iterator(); iter.hasNext(); ) {
                StartupBean bean = iter.next();
                // Takes viewedTimes and showTime from the first stored entry with the same ad id;
                // beans with no stored match keep their own values.
                if (!ListUtils.isEmpty(cachedList)) {
                    for (StartupBean cachedBean : cachedList) {
                        if (TextUtils.equals(bean.getStartAdId(), cachedBean.getStartAdId())) {
                            bean.setViewedTimes(cachedBean.getViewedTimes());
                            bean.setShowTime(cachedBean.getShowTime());
                            break;
                        }
                    }
                }
                // Only an exact zero removes a bean, and because this runs after the merge it sees
                // the stored counts.
                if (bean.getRestViewTimes() == 0) {
                    iter.remove();
                }
            }
            if (ListUtils.isEmpty(list)) {
                return null;
            }
            if (ListUtils.size(list) > 1) {
                StartupBean firstBean = list.get(0);
                StartupBean secendBean = list.get(1);
                // After the descending sort the first value is never below the second, so a strict
                // win ends here and equal values fall through to the tie-break.
                if (firstBean.getStartAdSort() > secendBean.getStartAdSort()) {
                    return firstBean;
                }
                List<StartupBean> sortList = new ArrayList<>();
                // Example: sorts 5, 5, 3, where the two 5s have 1 and 4 remaining views, give a
                // tie list of two; the times sort below then returns the one with 4.
                int topSort = firstBean.getStartAdSort();
                /**
                 * 取相同排序的广告
                 */
                for (StartupBean bean : list) {
                    if (topSort == bean.getStartAdSort()) {
                        sortList.add(bean);
                    }
                }
                /**
                 * 如果有相同排序的广告，则按照剩余浏览次数排名
                 */
                if (sortList.size() > 1) {
                    sortComparator.setSortTag("times");
                    Collections.sort(sortList, sortComparator);
                }
                if (!ListUtils.isEmpty(sortList)) {
                    return sortList.get(0);
                }
                return null;
            } else {
                return list.get(0);
            }
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Returns a new empty list when there is no store, and null if the read or the List cast
     * throws. Callers test the result with ListUtils.isEmpty.
     */
    public static List<StartupBean> getCachedAds() {
        try {
            CacheStore cs = CacheManager.getCacheStore();
            if (cs != null) {
                String key = buildCacheKey();
                return (List<StartupBean>) cs.getObject(key);
            }
            return new ArrayList<>();
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveStartupAds(List<StartupBean> ads) {
        try {
            CacheStore cs = CacheManager.getCacheStore();
            if (cs == null) {
                return;
            }
            String key = buildCacheKey();

            if (ListUtils.isEmpty(ads)) {
                return;
            }
            long todayStart = DateTimeUtils.todayStartMillis();
            List<StartupBean> cachedList = getCachedAds();
            // With nothing stored yet the incoming list is saved as it is. If its type is not
            // Serializable the cast throws and the catch swallows the exception.
            if (ListUtils.isEmpty(cachedList)) {
                cs.putObject(key, (Serializable) ads);
                return;
            }
            // Matched incoming ads are removed from the caller's list, so only new ids are
            // appended and stored ids missing from the input stay cached. Example: stored X with 2
            // views, last shown yesterday, plus incoming X and Y are saved as X with 0 views, then
            // Y.
            for (StartupBean cachedBean : cachedList) {
                for (Iterator<StartupBean> iter = ads.iterator(); iter.hasNext(); ) {
                    StartupBean bean = iter.next();
                    if (TextUtils.equals(cachedBean.getStartAdId(), bean.getStartAdId())) {
                        int viewedTimes;
                        // The count survives only when the stored show time falls on today.
                        if (todayStart == DateTimeUtils.dayStartMillis(cachedBean.getShowTime())) {
                            viewedTimes = cachedBean.getViewedTimes();
                        } else {
                            viewedTimes = 0;
                        }
                        cachedBean.setViewedTimes(viewedTimes);
                        // The stored bean is the one kept in the saved list; the incoming bean
                        // only gets updateField called with it.
                        if (!TextUtils.equals(cachedBean.getUpdateTime(), bean.getUpdateTime())) {
                            bean.updateField(cachedBean);
                        }
                        iter.remove();
                        break;
                    }
                }
            }
            if (!ListUtils.isEmpty(ads)) {
                cachedList.addAll(ads);
            }
            cs.putObject(key, (Serializable) cachedList);
        } catch (Exception e) {

        }
    }

    /*
     * 更新展示时间
     * */
    public static void updateShowTime(String adId, long showTime) {
        try {
            if (TextUtils.isEmpty(adId)) {
                return;
            }
            List<StartupBean> list = getCachedAds();
            if (ListUtils.isEmpty(list)) {
                return;
            }
            // Changes only the first match, and writes the full list back even when no id matched.
            for (StartupBean bean : list) {
                if (TextUtils.equals(adId, bean.getStartAdId())) {
                    bean.setShowTime(showTime);
                    break;
                }
            }
            CacheStore cs = CacheManager.getCacheStore();
            if (cs != null) {
                cs.putObject(buildCacheKey(), (Serializable) list);
            }
        } catch (Exception e) {

        }
    }

    public static void incrementViewedTimes(String adId, int times) {
        try {
            if (TextUtils.isEmpty(adId)) {
                return;
            }
            /**
             * 获取缓存的列表
             */
            List<StartupBean> list = getCachedAds();
            if (ListUtils.isEmpty(list)) {
                return;
            }
            for (StartupBean bean : list) {
                int scanNum = bean.getScanNum();
                int viewedTimes = bean.getViewedTimes();
                if (TextUtils.equals(adId, bean.getStartAdId())) {
                    // Adds the whole step whenever the count is below getScanNum, so it can pass
                    // that limit: viewed 2, scan 3 and times 5 give 7.
                    if (viewedTimes < scanNum) {
                        bean.setViewedTimes(viewedTimes + times);
                    }
                    break;
                }
            }
            CacheStore cs = CacheManager.getCacheStore();
            if (cs != null) {
                cs.putObject(buildCacheKey(), (Serializable) list);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Orders beans largest first by the key that sortTag selects. A null bean, an empty tag or an
     * unknown tag compares as equal, so a stable sort leaves the order unchanged.
     */
    private static class StartupSortComparator implements
            Comparator<StartupBean>, Serializable {
        /**
         * Mutable, which lets pickBestStartupAd reuse one instance for both sorts.
         */
        String sortTag;

        public void setSortTag(String sortTag) {
            this.sortTag = sortTag;
        }

        @Override
        public int compare(StartupBean t1, StartupBean t2) {
            if (t1 == null || t2 == null || TextUtils.isEmpty(sortTag)) {
                return 0;
            }
            switch (sortTag) {
                case "sort":
                    if (t2.getStartAdSort() == t1.getStartAdSort()) {
                        return 0;
                    }
                    return (t2.getStartAdSort() > t1.getStartAdSort()) ?
                            1 : -1;
                case "times":
                    if (t2.getRestViewTimes() == t1.getRestViewTimes()) {
                        return 0;
                    }
                    return (t2.getRestViewTimes() > t1.getRestViewTimes()) ?
                            1 : -1;
            }
            return 0;
        }
    }
}

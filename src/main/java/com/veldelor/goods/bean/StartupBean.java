package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A start-up ad of the launch config (bannerList), with the local counters kept beside it:
 * viewedTimes (shown so far today) and showTime (last shown). scanNum is how often it may show.
 * ListBean is the older form of the same ad, as the old start-up cache stores it.
 */
public class StartupBean implements Serializable {

    private String startAdId;
    private int startAdSort;
    private String startAdImgUrl;
    private String routeUrl;
    private int countdown;
    private String imageType;
    private int scanNum;
    private int viewedTimes;
    private long showTime;
    private String updateTime;
    private List<ListBean> list;

    public String getStartAdId() {
        return startAdId;
    }

    public void setStartAdId(String startAdId) {
        this.startAdId = startAdId;
    }

    public int getStartAdSort() {
        return startAdSort;
    }

    public void setStartAdSort(int startAdSort) {
        this.startAdSort = startAdSort;
    }

    public String getStartAdImgUrl() {
        return startAdImgUrl;
    }

    public void setStartAdImgUrl(String startAdImgUrl) {
        this.startAdImgUrl = startAdImgUrl;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public int getScanNum() {
        return scanNum;
    }

    public void setScanNum(int scanNum) {
        this.scanNum = scanNum;
    }

    public int getViewedTimes() {
        return viewedTimes;
    }

    public void setViewedTimes(int viewedTimes) {
        this.viewedTimes = viewedTimes;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** How many more times it may show. */
    public int getRestViewTimes() {
        return scanNum - viewedTimes;
    }

    /** The name of the ad's cached file: the last part of its image url. */
    public String getImageFileName() {
        return fileNameOf(startAdImgUrl);
    }

    /** Copies the ad's content (not its local counters) into target. */
    public void updateField(StartupBean target) {
        target.startAdSort = startAdSort;
        target.startAdImgUrl = startAdImgUrl;
        target.routeUrl = routeUrl;
        target.countdown = countdown;
        target.imageType = imageType;
        target.scanNum = scanNum;
        target.updateTime = updateTime;
    }

    static String fileNameOf(String url) {
        if (url == null || url.isEmpty()) return null;
        int q = url.indexOf('?');
        String path = q >= 0 ? url.substring(0, q) : url;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static class ListBean implements Serializable {

        private String id;
        private String image;
        private String url;
        private String param;
        private int redirect_type;
        private int need_login;
        private long topic_id;
        private long product_id;
        private int product_type;
        private int sell_or_buy;
        private String view_times;
        private String update_time;
        private String sort;
        private int viewedTimes;
        private long showTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public int getRedirect_type() {
            return redirect_type;
        }

        public void setRedirect_type(int redirect_type) {
            this.redirect_type = redirect_type;
        }

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public long getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(long topic_id) {
            this.topic_id = topic_id;
        }

        public long getProduct_id() {
            return product_id;
        }

        public void setProduct_id(long product_id) {
            this.product_id = product_id;
        }

        public int getProduct_type() {
            return product_type;
        }

        public void setProduct_type(int product_type) {
            this.product_type = product_type;
        }

        public int getSell_or_buy() {
            return sell_or_buy;
        }

        public void setSell_or_buy(int sell_or_buy) {
            this.sell_or_buy = sell_or_buy;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getView_times() {
            return view_times;
        }

        public void setView_times(String view_times) {
            this.view_times = view_times;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public int getViewedTimes() {
            return viewedTimes;
        }

        public void setViewedTimes(int viewedTimes) {
            this.viewedTimes = viewedTimes;
        }

        public long getShowTime() {
            return showTime;
        }

        public void setShowTime(long showTime) {
            this.showTime = showTime;
        }

        public String getImageFileName() {
            return fileNameOf(image);
        }
    }
}

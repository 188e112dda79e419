package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The activity notices shown in the popup pager; noticeId tells a new set from one already shown.
 */
public class NoticeBean implements Serializable {
    private int noticeId;
    private List<Notice> list;

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public List<Notice> getList() {
        return list;
    }

    public void setList(List<Notice> list) {
        this.list = list;
    }

    /**
     * One page: its image, and where a tap leads (redirect_type: 0 link, 1 topic, 2 coupon, ...).
     */
    public static class Notice implements Serializable {
        private String image;
        private String url;
        private String param;
        private int need_login;
        private int redirect_type;
        private long topic_id;
        private long product_id;
        private int product_type;
        private int sell_or_buy;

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

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public int getRedirect_type() {
            return redirect_type;
        }

        public void setRedirect_type(int redirect_type) {
            this.redirect_type = redirect_type;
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
    }
}

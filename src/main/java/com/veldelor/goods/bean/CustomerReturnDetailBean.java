/*
 * Describes one customer return record as read with fastjson: return type, status, reject flag,
 * two times, SKU and a list of timeline entries, each of which may carry a return address or a
 * shared address bean. Besides plain accessors it derives view state from the fields:
 * isWaitDeliver checks for status -1, isAppealOrder checks for type 1, and getCustomerStatus maps
 * the status and reject flag to a pair of ints. The derived getters are marked so that fastjson
 * skips them when writing JSON, which keeps them from appearing as extra keys. The nested
 * ReturnAddress builds display strings from its parts.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.util.StringMaskUtil;

import java.io.Serializable;
import java.util.List;

public class CustomerReturnDetailBean implements Serializable {
    private int ret_type; // 1-申诉订单
    private String ret_sku;
    /**
     * Numeric last time, kept apart from the string ret_time; neither one is parsed or compared
     * here.
     */
    private long ret_last_time;
    private int ret_op_reject;
    private String ret_time;
    private int ret_status;
    private List<TimelineBean> timeline;

    /**
     * Both derived flags are plain equality checks on a single field, so a default bean with type
     * 0 and status 0 is neither waiting for delivery nor an appeal.
     */
    @JSONField(serialize = false)
    public boolean isWaitDeliver() {
        return -1 == ret_status;
    }

    @JSONField(serialize = false)
    public boolean isAppealOrder() {
        return 1 == ret_type;
    }

    /**
     * Builds a new two-int array on each call from ret_status, and for statuses 3 to 5 also from
     * ret_op_reject. Status -1 gives {0, 0}, 11 gives {3, 0}, and 0, 1 or 2 give {1, 3}. Statuses
     * 3, 4 or 5 give {2, 6} when ret_op_reject is 0 and {-1, 6} otherwise. Any other status gives
     * {-1, 0}. For example, status 4 with reject 2 returns {-1, 6}.
     */
    public int[] getCustomerStatus() {
        if (-1 == ret_status) {
            return new int[]{0, 0};
        } else {
            if (11 == ret_status) {
                return new int[]{3, 0};
            } else if (0 == ret_status || 1 == ret_status || 2 == ret_status) {
                return new int[]{1, 3};
            } else if (3 == ret_status || 4 == ret_status || 5 == ret_status) {
                // Any nonzero reject value takes the -1 branch, not only 1.
                if (0 == ret_op_reject) {
                    return new int[]{2, 6};
                } else {
                    return new int[]{-1, 6};
                }
            } else {
                // Catch-all for every unlisted status, such as 6 to 10, values above 11, and
                // negatives below -1.
                return new int[]{-1, 0};
            }
        }
    }

    public long getRet_last_time() {
        return ret_last_time;
    }

    public int getRet_op_reject() {
        return ret_op_reject;
    }

    public String getRet_sku() {
        return ret_sku;
    }

    public int getRet_status() {
        return ret_status;
    }

    public String getRet_time() {
        return ret_time;
    }

    public int getRet_type() {
        return ret_type;
    }

    public List<TimelineBean> getTimeline() {
        return timeline;
    }

    public void setRet_last_time(long ret_last_time) {
        this.ret_last_time = ret_last_time;
    }

    public void setRet_op_reject(int ret_op_reject) {
        this.ret_op_reject = ret_op_reject;
    }

    public void setRet_sku(String ret_sku) {
        this.ret_sku = ret_sku;
    }

    public void setRet_status(int ret_status) {
        this.ret_status = ret_status;
    }

    public void setRet_time(String ret_time) {
        this.ret_time = ret_time;
    }

    public void setRet_type(int ret_type) {
        this.ret_type = ret_type;
    }

    public void setTimeline(List<TimelineBean> timeline) {
        this.timeline = timeline;
    }


    /**
     * One entry of the return timeline: text fields plus two optional address forms, a
     * return-specific ReturnAddress and a shared BaseConfig.AddressBean; nothing here decides
     * which of the two is filled.
     */
    public static class TimelineBean implements Serializable {
        private String timestamp;
        private String title;
        private String desc;
        private String highlight;
        private ReturnAddress address;
        private BaseConfig.AddressBean commonAddress;

        public ReturnAddress getAddress() {
            return address;
        }

        public BaseConfig.AddressBean getCommonAddress() {
            return commonAddress;
        }

        public String getDesc() {
            return desc;
        }

        public String getHighlight() {
            return highlight;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getTitle() {
            return title;
        }

        public void setAddress(ReturnAddress address) {
            this.address = address;
        }

        public void setCommonAddress(BaseConfig.AddressBean commonAddress) {
            this.commonAddress = commonAddress;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHighlight(String highlight) {
            this.highlight = highlight;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Recipient details for a return; rec_address and rec_detail are stored but not used by the
     * two display getters below.
     */
    public static class ReturnAddress implements Serializable {
        private String rec_name;
        private String rec_mobile;
        private String rec_address;
        private String rec_province;
        private String rec_city;
        private String rec_district;
        private String rec_detail;

        /**
         * Joins province, city and district with single spaces and leaves out rec_detail; string
         * concatenation writes any null part as the text "null".
         */
        @JSONField(serialize = false)
        public String getAddress() {
            return rec_province + " " + rec_city + " " + rec_district;
        }

        /**
         * Name and mobile separated by a space; the mobile first passes through
         * StringMaskUtil.checkNotEmptySafely, while a null name is written as "null".
         */
        @JSONField(serialize = false)
        public String getNameMobile() {
            return rec_name + " " + StringMaskUtil.checkNotEmptySafely(rec_mobile);
        }

        public String getRec_address() {
            return rec_address;
        }

        public String getRec_city() {
            return rec_city;
        }

        public String getRec_detail() {
            return rec_detail;
        }

        public String getRec_district() {
            return rec_district;
        }

        public String getRec_mobile() {
            return rec_mobile;
        }

        public String getRec_name() {
            return rec_name;
        }

        public String getRec_province() {
            return rec_province;
        }

        public void setRec_address(String rec_address) {
            this.rec_address = rec_address;
        }

        public void setRec_city(String rec_city) {
            this.rec_city = rec_city;
        }

        public void setRec_detail(String rec_detail) {
            this.rec_detail = rec_detail;
        }

        public void setRec_district(String rec_district) {
            this.rec_district = rec_district;
        }

        public void setRec_mobile(String rec_mobile) {
            this.rec_mobile = rec_mobile;
        }

        public void setRec_name(String rec_name) {
            this.rec_name = rec_name;
        }

        public void setRec_province(String rec_province) {
            this.rec_province = rec_province;
        }
    }
}

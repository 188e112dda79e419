package com.veldelor.goods.bean;

import java.io.Serializable;

import countdown.CountdownTime;
import java.util.List;

/**
 * A pack-sell (consignment) order: its header (navbar), the items in it (filt_detail), the items the
 * user entered (user_info) and the return address.
 */
public class PackSellOrderDetailBean implements Serializable {
    private long back_id;
    private int status;
    private NavBar navbar;
    private List<FilterData> filt_detail;
    private List<UserInput> user_info;
    private AddressBean addressBean;

    public long getBack_id() {
        return back_id;
    }

    public void setBack_id(long back_id) {
        this.back_id = back_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public NavBar getNavbar() {
        return navbar;
    }

    public void setNavbar(NavBar navbar) {
        this.navbar = navbar;
    }

    public List<FilterData> getFilt_detail() {
        return filt_detail;
    }

    public void setFilt_detail(List<FilterData> filt_detail) {
        this.filt_detail = filt_detail;
    }

    public List<UserInput> getUser_info() {
        return user_info;
    }

    public void setUser_info(List<UserInput> user_info) {
        this.user_info = user_info;
    }

    public AddressBean getAddressBean() {
        return addressBean;
    }

    public void setAddressBean(AddressBean addressBean) {
        this.addressBean = addressBean;
    }

    /** The order header: number, time (with its title) and status text. */
    public static class NavBar implements Serializable {
        private String navSKU;
        private String navTime;
        private String navTimeTitle;
        private String navStatus;

        // Setters let the app's JSON reader (fastjson) fill the fields from the order detail reply.
        public void setNavSKU(String navSKU) { this.navSKU = navSKU; }
        public void setNavTime(String navTime) { this.navTime = navTime; }
        public void setNavTimeTitle(String navTimeTitle) { this.navTimeTitle = navTimeTitle; }
        public void setNavStatus(String navStatus) { this.navStatus = navStatus; }

        public String getNavSKU() {
            return navSKU;
        }

        public String getNavTime() {
            return navTime;
        }

        public String getNavTimeTitle() {
            return navTimeTitle;
        }

        public String getNavStatus() {
            return navStatus;
        }
    }

    /** One consigned item of the order; its countdown (time, seconds) counts from when it was read. */
    public static class FilterData extends CountdownTime {
        private static final long DAYS_30_MILLIS = 30L * 24 * 60 * 60 * 1000;
        /** Status while the item is being authenticated. */
        private static final int STATUS_DISTINGUISH = 201;

        private long filt_id;
        private String brand_name;
        private List<String> images;
        private List<String> reject_images;
        private float sell_price;
        private float ref_price;
        private float user_gain;
        private int op_status;
        private int rec_days;
        private String return_reason;
        /** Time (seconds) the item was first put on sale; 0 while it never was. */
        private long first_puton_time;
        private long return_order_id;
        private AddressBean addressBean;
        private int is_bag;
        /** Commission: percent of the price and lowest flat fee; bags have their own pair. */
        private float ratio;
        private float fee;
        private float bag_ratio;
        private float bag_fee;

        // Setters let the app's JSON reader (fastjson) fill the fields from the order detail reply.
        public void setFilt_id(long filt_id) { this.filt_id = filt_id; }
        public void setBrand_name(String brand_name) { this.brand_name = brand_name; }
        public void setImages(List<String> images) { this.images = images; }
        public void setReject_images(List<String> reject_images) { this.reject_images = reject_images; }
        public void setSell_price(float sell_price) { this.sell_price = sell_price; }
        public void setRef_price(float ref_price) { this.ref_price = ref_price; }
        public void setUser_gain(float user_gain) { this.user_gain = user_gain; }
        public void setOp_status(int op_status) { this.op_status = op_status; }
        public void setRec_days(int rec_days) { this.rec_days = rec_days; }
        public void setReturn_reason(String return_reason) { this.return_reason = return_reason; }
        public void setFirst_puton_time(long first_puton_time) { this.first_puton_time = first_puton_time; }
        public void setReturn_order_id(long return_order_id) { this.return_order_id = return_order_id; }
        public void setAddressBean(AddressBean addressBean) { this.addressBean = addressBean; }
        public void setIs_bag(int is_bag) { this.is_bag = is_bag; }
        public void setRatio(float ratio) { this.ratio = ratio; }
        public void setFee(float fee) { this.fee = fee; }
        public void setBag_ratio(float bag_ratio) { this.bag_ratio = bag_ratio; }
        public void setBag_fee(float bag_fee) { this.bag_fee = bag_fee; }

        public FilterData() {
            super(0, System.currentTimeMillis());
        }

        public long getFilt_id() {
            return filt_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public List<String> getImages() {
            return images;
        }

        public String getFirstImage() {
            return images == null || images.isEmpty() ? null : images.get(0);
        }

        public String getFirstRejectImage() {
            return reject_images == null || reject_images.isEmpty() ? null : reject_images.get(0);
        }

        public float getSell_price() {
            return sell_price;
        }

        public float getRef_price() {
            return ref_price;
        }

        public float getUser_gain() {
            return user_gain;
        }

        public int getOp_status() {
            return op_status;
        }

        public int getRec_days() {
            return rec_days;
        }

        public String getReturn_reason() {
            return return_reason;
        }

        public long getFirst_puton_time() {
            return first_puton_time;
        }

        public long getReturn_order_id() {
            return return_order_id;
        }

        public AddressBean getAddressBean() {
            return addressBean;
        }

        /** Whether the item has been put on sale. */
        public boolean hasPutawayAlready() {
            return first_puton_time > 0;
        }

        public boolean inDistinguish() {
            return op_status == STATUS_DISTINGUISH;
        }

        public boolean isBag() {
            return is_bag == 1;
        }

        /**
         * What the user gets for a sell price: the price minus the larger of the commission percent
         * and the flat fee, never below 0.
         */
        public float calSellPrice(float price, boolean isBag) {
            float r = isBag ? bag_ratio : ratio;
            float f = isBag ? bag_fee : fee;
            float gain = price - Math.max(r / 100 * price, f);
            return gain < 0 ? 0 : gain;
        }

        /**
         * Chance in percent that the item sells at this price: 100 at or below the suggested price,
         * falling in proportion above it.
         */
        public int calSellProbability(float price) {
            if (ref_price <= 0 || price <= ref_price) {
                return 100;
            }
            return Math.round(100 * ref_price / price);
        }

        /** Whether the item was put on sale less than 30 days ago. */
        public boolean in30Days() {
            return first_puton_time > 0
                    && System.currentTimeMillis() - first_puton_time * 1000 < DAYS_30_MILLIS;
        }
    }

    /** An item as the user entered it. */
    public static class UserInput implements Serializable {
        private String brand_name;
        private List<String> images;
        private float user_price;

        // Setters let the app's JSON reader (fastjson) fill the fields from the order detail reply.
        public void setBrand_name(String brand_name) { this.brand_name = brand_name; }
        public void setImages(List<String> images) { this.images = images; }
        public void setUser_price(float user_price) { this.user_price = user_price; }

        public String getBrand_name() {
            return brand_name;
        }

        public String getFirstImage() {
            return images == null || images.isEmpty() ? null : images.get(0);
        }

        public float getUser_price() {
            return user_price;
        }
    }
}

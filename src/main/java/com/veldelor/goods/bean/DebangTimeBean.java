package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Pickup times of the courier (Debang / SF): the days offered and, per day, the time slots.
 */
public class DebangTimeBean implements Serializable {

    /** One pickup day; name is the text shown. */
    public static class DebangDate implements Serializable {
        private String name;
        /** The slots offered on this day. */
        private List<DebangTime> times;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<DebangTime> getTimes() {
            return times;
        }

        public void setTimes(List<DebangTime> times) {
            this.times = times;
        }
    }

    /**
     * One pickup time slot: name is the text shown, value the slot sent to the server, and
     * isQuicklyPickUp flags the "pick up as soon as possible" slot.
     */
    public static class DebangTime implements Serializable {
        private String name;
        private String value;
        private int isQuicklyPickUp;

        public DebangTime() {
        }

        public DebangTime(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /** The shown text without its day of the week ("周二" / "星期二"). */
        public String getNameWithoutWeek() {
            if (name == null) {
                return null;
            }
            return name.replaceAll("(周|星期)[一二三四五六日天]\\s*", "").trim();
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getIsQuicklyPickUp() {
            return isQuicklyPickUp;
        }

        public void setIsQuicklyPickUp(int isQuicklyPickUp) {
            this.isQuicklyPickUp = isQuicklyPickUp;
        }
    }
}

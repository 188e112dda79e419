package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Tracking of one parcel: the express company's name, the tracking number and its steps (log,
 * then the steps of a direct delivery, directLog).
 */
public class LogisticsBean implements Serializable {

    private String name;
    private String no;
    private List<LogBean> log;
    private List<LogBean> directLog;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public List<LogBean> getLog() {
        return log;
    }

    public void setLog(List<LogBean> log) {
        this.log = log;
    }

    public List<LogBean> getDirectLog() {
        return directLog;
    }

    public void setDirectLog(List<LogBean> directLog) {
        this.directLog = directLog;
    }

    /**
     * One step of the parcel: what happened and when.
     */
    public static class LogBean implements Serializable {
        private String context;
        private String time;

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}

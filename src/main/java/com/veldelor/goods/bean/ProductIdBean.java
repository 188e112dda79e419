/*
 * Wraps a single product id that reads 0 when unset.
 */
package com.veldelor.goods.bean;

public class ProductIdBean {
    private long proc_id;

    public long getProc_id() {
        return proc_id;
    }

    public void setProc_id(long proc_id) {
        this.proc_id = proc_id;
    }
}

/*
 * Plain data holder with four string fields, target, tfr, mrp and crp. It offers a no-argument
 * constructor plus setters, and a constructor that sets all four.
 */
package com.veldelor.goods.weex.update;

public class WeexUpdateData {
    private String target;
    private String tfr;
    private String mrp;
    private String crp;

    public WeexUpdateData() {
    }

    public String getCrp() {
        return crp;
    }

    public String getMrp() {
        return mrp;
    }

    public String getTarget() {
        return target;
    }

    public String getTfr() {
        return tfr;
    }

    public void setCrp(String crp) {
        this.crp = crp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTfr(String tfr) {
        this.tfr = tfr;
    }

    /**
     * The arguments go in the order target, tfr, mrp, crp. All four are strings, so swapping two
     * still compiles.
     */
    public WeexUpdateData(String target, String tfr, String mrp, String crp) {
        this.target = target;
        this.tfr = tfr;
        this.mrp = mrp;
        this.crp = crp;
    }
}

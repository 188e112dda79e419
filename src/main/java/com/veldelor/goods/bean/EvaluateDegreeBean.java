package com.veldelor.goods.bean;

/**
 * One degree (成色) offered for an evaluation, with its description.
 */
public class EvaluateDegreeBean {

    private long degreeId;
    private String degreeName;

    public long getDegreeId() {
        return degreeId;
    }

    public void setDegreeId(long degreeId) {
        this.degreeId = degreeId;
    }
    private String degreeExt;//成色说明

    public String getDegreeName() {
        return degreeName;
    }

    public void setDegreeName(String degreeName) {
        this.degreeName = degreeName;
    }

    public String getDegreeExt() {
        return degreeExt;
    }

    public void setDegreeExt(String degreeExt) {
        this.degreeExt = degreeExt;
    }
}

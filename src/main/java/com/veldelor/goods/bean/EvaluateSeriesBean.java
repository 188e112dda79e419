package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * A product series offered for evaluation: id, name and image.
 */
public class EvaluateSeriesBean implements Serializable {
    private long seriesId;
    private String seriesName;
    private String seriesImage;

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesImage() {
        return seriesImage;
    }

    public void setSeriesImage(String seriesImage) {
        this.seriesImage = seriesImage;
    }
}

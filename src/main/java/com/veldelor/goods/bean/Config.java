/*
 * Serializable image URL settings: a prefix plus three style suffixes that adapters append after
 * an image path.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class Config implements Serializable {
    public String url;
    public String style;
    public String middleStyle;
    public String maxStyle;
}

/*
 * A serializable entry holding an image, a link URL and a title.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class Home implements Serializable {
    public String image;
    public String url;
    public String title;
}

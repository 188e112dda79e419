/*
 * Serializable base; subclasses supply an image name, router and URL through three abstract fetch
 * methods.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public abstract class BaseBannerImageBean implements Serializable {

    public abstract String fetchImageName();

    public abstract String fetchImageRouter();

    public abstract String fetchImageUrl();
}

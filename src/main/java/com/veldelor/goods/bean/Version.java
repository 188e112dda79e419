/*
 * A serializable pair of a numeric version value and its text content.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class Version implements Serializable {
    public int value;
    public String content;
}

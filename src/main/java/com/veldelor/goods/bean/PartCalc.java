/*
 * A serializable trio of point, money and freight amounts, each starting at zero.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class PartCalc implements Serializable {
    public double point = 0;
    public double money = 0;
    public double freight = 0;
}

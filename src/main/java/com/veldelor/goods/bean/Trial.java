/*
 * A serializable price breakdown: product total, discount, savings, express fee, total and points.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class Trial implements Serializable {
    public double proTotal;
    public double discount;
    public double saved;
    public double express;
    public double total;
    public double point;
}

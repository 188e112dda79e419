/*
 * A serializable return order with refund amounts, return courier fields and the returned
 * products; item has no default and stays null until set.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class ReturnOrder implements Serializable {
    public int id;
    public String sn;
    public int status;
    public double express;
    public double cash;
    public double poing;
    public double amount;
    public String ems;
    public String emsNo;
    public List<Product> item;
}

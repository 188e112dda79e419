/*
 * A serializable order record with amounts, consignee and shipping data, timestamps and its
 * product list.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Serializable {
    public int id;
    public String sn;
    public int status;
    public long date;
    public long create;
    public double amount;
    public String consignee;
    public String address;
    public String mobile;
    public long payTime;
    public long deliverTime;
    public String needPay;
    public String emsName;
    public String emsNo;
    public long finish;
    public String retEmsNo;
    public String retEmsName;
    public double totalAmount;
    public double discount;
    public double express;

    public double payAmount;

    /**
     * item starts as an empty list; Product.isLast compares a product's index with this list's
     * size once setMyOrder has linked them.
     */
    public List<Product> item = new ArrayList<Product>();
}

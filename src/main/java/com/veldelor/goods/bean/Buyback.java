/*
 * A serializable buyback record holding status, amounts, freight, points, shipping details and two
 * lists of items.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Buyback implements Serializable {
    public int id;
    public String sn;
    public int status;
    public long date;
    public int accMethod;
    public String emsNo;
    public int emsId;
    public double amount;
    public double freight;
    public double point;
    public double donate;
    public long countdown;
    public int opStatus;
    public String weight;

    /**
     * A freshly built Buyback has empty lists and a blank Address rather than null.
     */
    public List<BuybackItem> item = new ArrayList<BuybackItem>();
    public List<BuybackItem> userItem = new ArrayList<BuybackItem>();
    public Address address = new Address();
}

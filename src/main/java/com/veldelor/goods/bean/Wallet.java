/*
 * A serializable wallet entry: id, serial, point amount held as text, timestamp and title.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class Wallet implements Serializable {
    public int id;
    public String sn;
    public String point;
    public long date;
    public String title;
}

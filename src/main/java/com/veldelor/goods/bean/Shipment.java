/*
 * A serializable shipment tracking record with status, number, name and a log of timed entries.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class Shipment implements Serializable {
    public int status;

    public String no;

    public String name;

    public List<Item> log;

    /**
     * Item is a non-static inner class, so each entry refers to its enclosing Shipment and
     * serializing an entry also writes that Shipment.
     */
    public class Item implements Serializable {
        public String context;

        public String time;
    }
}

/*
 * A serializable product used both as a catalogue entry and as an order line. setMyOrder links it
 * to an Order and its position there, and isFirst and isLast read that link.
 */
package com.veldelor.goods.bean;

import com.veldelor.goods.util.DataUtil;

import java.io.Serializable;
import java.util.Map;

public class Product implements Serializable {
    public int id;

    public int parent;

    public int itemId;

    public int cartId;

    public int returnId;

    public int status;

    public String brand;

    public String sku;

    public String size;

    public String color;

    public String name;

    public String thumb;

    public String image;

    public Map<String, String>[] measurements;

    public Map<String, String>[] materials;

    public String[] imageList;

    public int stock;

    public double price;

    public double marketPrice;

    public String isFavorite;

    public String isCart;

    public int degree;

    public String returnReason;

    public String returnReasonId;

    public Order order;

    public int productIndex;

    public int returnAllow;

    public String rejectReason;

    public int isCheck = 0;

    /**
     * Must run before isLast, which reads order.item; isFirst needs only the index.
     */
    public void setMyOrder(Order order, int productIndex) {
        this.order = order;
        this.productIndex = productIndex;
    }

    public boolean isFirst() {
        return productIndex == 0;
    }

    public boolean isLast() {
        // For an order of three items, index 2 gives 3 equal to 3 and is last, while index 0 is
        // first.
        return (productIndex + 1) == DataUtil.getSize(order.item);
    }
}

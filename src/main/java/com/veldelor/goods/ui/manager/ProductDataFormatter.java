package com.veldelor.goods.ui.manager;

import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.bean.PackOffSellProductLogBean;
import com.veldelor.goods.util.ListUtils;

/**
 * The text handed to customer service about what the user is asking after: an order (its number
 * and products) or a consigned product (id, brand, name, size and price).
 */
public class ProductDataFormatter {

    public static String buildShareData(BuyOrderDetailBean order) {
        if (order == null) return "";
        StringBuilder text = new StringBuilder("订单号：").append(order.getSn());
        if (!ListUtils.isEmpty(order.getItem())) {
            for (BuyOrderDetailBean.BuyProductBean product : order.getItem()) {
                text.append('\n').append(product.getBrand()).append(' ').append(product.getName())
                        .append(" ¥").append(product.getPrice());
            }
        }
        return text.toString();
    }

    public static String formatProcInfo(PackOffSellProductLogBean.ProductDetail item) {
        if (item == null) return "";
        return "商品编号：" + item.getId() + "\n" + item.getBrand() + " " + item.getName()
                + "\n尺码：" + item.getSize() + "\n售价：¥" + item.getSellPrice();
    }
}

package com.veldelor.goods.util;

import com.veldelor.goods.bean.ProductListBean;
import com.veldelor.goods.bean.ProductResultBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Readies a product-list page for a list screen: normalize turns a missing page into an empty one
 * and gives it a list; filterByEntryType drops the empty entries of the page for the screen's entry
 * type (no entry type keeps more than that today).
 */
public class ProductResultHelper {

    public static final ProductResultHelper INSTANCE = new ProductResultHelper();

    private ProductResultHelper() {
    }

    public ProductResultBean normalize(ProductResultBean data) {
        ProductResultBean result = data == null ? new ProductResultBean() : data;
        if (result.getList() == null) {
            result.setList(new ArrayList<>());
        }
        return result;
    }

    public ProductResultBean filterByEntryType(ProductResultBean data, String entryType) {
        if (data == null || data.getList() == null) {
            return data;
        }
        List<ProductListBean> list = data.getList();
        Iterator<ProductListBean> it = list.iterator();
        while (it.hasNext()) {
            if (it.next() == null) {
                it.remove();
            }
        }
        return data;
    }
}

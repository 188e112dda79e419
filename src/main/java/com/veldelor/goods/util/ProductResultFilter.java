package com.veldelor.goods.util;

import com.veldelor.goods.bean.ProductListBean;
import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.httpbase.Result;

import java.util.Iterator;
import java.util.List;

/**
 * Cleans a product-list response before a list shows it: empty entries are dropped from the page.
 * The same result object is returned.
 */
public class ProductResultFilter {

    public static final ProductResultFilter INSTANCE = new ProductResultFilter();

    private ProductResultFilter() {
    }

    public Result<ProductResultBean> filter(Result<ProductResultBean> result) {
        if (result == null || result.getData() == null) {
            return result;
        }
        List<ProductListBean> list = result.getData().getList();
        if (list != null) {
            Iterator<ProductListBean> it = list.iterator();
            while (it.hasNext()) {
                if (it.next() == null) {
                    it.remove();
                }
            }
        }
        return result;
    }
}

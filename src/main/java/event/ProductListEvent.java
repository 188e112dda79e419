package event;

import com.veldelor.goods.bean.ProductListBean;

import java.util.List;

/**
 * Posted on the EventBus when products were added to a tag, carrying them as list rows so a page
 * showing the tag's products can put them in without loading again.
 */
public class ProductListEvent {
    private final List<ProductListBean> products;

    public ProductListEvent(List<ProductListBean> products) {
        this.products = products;
    }

    public List<ProductListBean> getProducts() {
        return products;
    }
}

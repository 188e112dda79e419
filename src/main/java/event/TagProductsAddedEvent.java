package event;

import com.veldelor.goods.bean.ProductListBean;

import java.util.List;

/**
 * Posted with products just added to a tag, shown at the top of the tag list.
 */
public class TagProductsAddedEvent {
    private final List<ProductListBean> list;

    public TagProductsAddedEvent(List<ProductListBean> list) {
        this.list = list;
    }

    public List<ProductListBean> getList() {
        return list;
    }
}

package event;

import com.veldelor.goods.bean.PackSellCreateBean;

import java.util.List;

/**
 * Posted on the EventBus when an SF pickup appointment was cancelled: the products it carried and
 * whether the user cancelled in order to book again.
 */
public class AppointCancelEvent {
    private final List<PackSellCreateBean.Product> items;
    private final boolean reorder;

    public AppointCancelEvent(List<PackSellCreateBean.Product> items, boolean reorder) {
        this.items = items;
        this.reorder = reorder;
    }

    public List<PackSellCreateBean.Product> getItems() {
        return items;
    }

    public boolean isReorder() {
        return reorder;
    }
}

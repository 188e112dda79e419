package event;

import com.veldelor.goods.bean.AddressBean;

import java.util.List;

/**
 * Addresses that changed; a screen showing one of them takes the new values.
 */
public class AddressEvent {
    private List<AddressBean> models;

    public AddressEvent(List<AddressBean> models) {
        this.models = models;
    }

    public List<AddressBean> getModels() {
        return models;
    }
}

package event;

import com.veldelor.goods.bean.AddressBean;

/**
 * Posted on the EventBus when an address was chosen from the address list.
 */
public class AddressSelectEvent {
    private AddressBean address;

    public AddressSelectEvent(AddressBean address) {
        this.address = address;
    }

    public AddressBean getAddress() {
        return address;
    }

    public AddressBean getAddressBean() {
        return address;
    }

    /** The chosen address's id, or -1 when there is none. */
    public long getAddressId() {
        return address == null ? -1 : address.getId();
    }
}

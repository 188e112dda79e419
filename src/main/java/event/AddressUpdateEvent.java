package event;

import com.veldelor.goods.bean.AddressBean;

/**
 * Posted on the EventBus after an address was edited: the list position it came from (-1 for none)
 * and the address as saved.
 */
public class AddressUpdateEvent {
    private int position;
    private AddressBean address;

    public AddressUpdateEvent(int position, AddressBean address) {
        this.position = position;
        this.address = address;
    }

    public int getPosition() {
        return position;
    }

    public AddressBean getAddress() {
        return address;
    }
}

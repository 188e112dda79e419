package event;

/**
 * Posted on the EventBus after an address was deleted, with its id.
 */
public class AddressDeleteEvent {
    private long addressId;

    public AddressDeleteEvent(long addressId) {
        this.addressId = addressId;
    }

    public long getAddressId() {
        return addressId;
    }
}

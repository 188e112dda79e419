package event;

/**
 * Posted on EventBus when products left or changed in the shopping cart: either one product id or
 * several ids joined in one string.
 */
public class CartChangeEvent {
    private long productId;
    private String productIds;

    public CartChangeEvent(long productId) {
        this.productId = productId;
    }

    public CartChangeEvent(String productIds) {
        this.productIds = productIds;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductIds() {
        return productIds;
    }
}

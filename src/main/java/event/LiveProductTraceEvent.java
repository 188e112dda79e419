package event;

/**
 * Posted on EventBus when a product reached from a live scene is put in the cart or bought, so the
 * live room can trace the action back to its scene. The counts are the numbers of views, cart adds
 * and purchases the action stands for.
 */
public class LiveProductTraceEvent {
    private final long sceneId;
    private final int viewCount;
    private final int cartCount;
    private final int buyCount;
    private final long productId;

    public LiveProductTraceEvent(long sceneId, int viewCount, int cartCount, int buyCount, long productId) {
        this.sceneId = sceneId;
        this.viewCount = viewCount;
        this.cartCount = cartCount;
        this.buyCount = buyCount;
        this.productId = productId;
    }

    public long getSceneId() {
        return sceneId;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getCartCount() {
        return cartCount;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public long getProductId() {
        return productId;
    }
}

package event;

/**
 * Posted on the EventBus when the user's coupons changed; coupon lists reload.
 */
public class CouponRefreshEvent {
}

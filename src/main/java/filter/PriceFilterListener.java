package filter;

/**
 * What the price filter view reports: a price input touched (on finger-up, with its view id) and
 * the number of selected price conditions. The screens override the ones they use.
 */
public abstract class PriceFilterListener {

    public void onConditionTouch(int viewId) {
    }

    public void onSelectedCountChanged(int selectCount) {
    }
}

package tab

/**
 * The tabs of the main bottom bar.
 */
enum class TabType {
    HOME,
    BUY,
    CLASS,
    STORE,
    CONSIGNMENT,
    SELL_IDEL,
    SHOPPING_CAR,
    ME_TAB
}

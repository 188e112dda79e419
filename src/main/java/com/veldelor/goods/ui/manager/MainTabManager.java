package com.veldelor.goods.ui.manager;

/**
 * Holds which bottom tab of the main screen is selected: whether it is the buy tab.
 */
public class MainTabManager {

    private static final MainTabManager INSTANCE = new MainTabManager();

    private boolean buyTabSelected = true;

    private MainTabManager() {
    }

    public static MainTabManager getInstance() {
        return INSTANCE;
    }

    public void setBuyTabSelected(boolean buyTabSelected) {
        this.buyTabSelected = buyTabSelected;
    }
}

package com.veldelor.goods.ui.manager;

/**
 * Login state of the main screen's bottom tabs: whether a protected action must ask for login
 * again (set on logout), and whether the current tab is locked / selected.
 */
public class LoginSessionManager {
    /** Set on logout, so the next protected action asks for login again. */
    public static boolean needLogin = false;

    private static volatile LoginSessionManager instance;

    private boolean tabLocked;
    private boolean tabSelected;

    public static LoginSessionManager getInstance() {
        if (instance == null) {
            synchronized (LoginSessionManager.class) {
                if (instance == null) {
                    instance = new LoginSessionManager();
                }
            }
        }
        return instance;
    }

    /** Starts a new session: no tab locked or selected yet. */
    public void init() {
        tabLocked = false;
        tabSelected = false;
    }

    public void setTabLocked(boolean tabLocked) {
        this.tabLocked = tabLocked;
    }

    public void setTabSelected(boolean tabSelected) {
        this.tabSelected = tabSelected;
    }
}

package com.veldelor.goods.app;

/**
 * App-wide settings the components read at start. The privacy agreement is the one kept by
 * PrivacyConfirmManager.
 */
public class AppSettings {
    public static final AppSettings instance = new AppSettings();

    private AppSettings() {
    }

    public boolean isAgreed() {
        return PrivacyConfirmManager.isAgreed();
    }
}

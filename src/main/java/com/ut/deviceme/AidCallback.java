/*
 * Defines a one-method callback that receives an integer event code and an aid string.
 */
package com.ut.deviceme;

public interface AidCallback {
    public void onAidEventChanged(int event, String aid);
}

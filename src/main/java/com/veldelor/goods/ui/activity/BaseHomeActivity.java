/*
 * After each superclass resume, runs refreshUserOrderStatus whenever checkLogin reports a
 * logged-in user.
 */
package com.veldelor.goods.ui.activity;

public class BaseHomeActivity extends RedPacketFloatBaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        if (checkLogin()) {
            refreshUserOrderStatus();
        }
    }

    private void refreshUserOrderStatus() {
    }
}

package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** My payout accounts: "add" offers Alipay or a bank card, and picking Alipay opens the Alipay editor in add mode. */
@RunWith(RobolectricTestRunner.class)
public class UserCardManagerTest {

    @Before
    public void signedInUser() throws Exception {
        BuyOrderListTest.signIn(7319);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void addOffersAlipayEditor() {
        // As the settings page opens it: no extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCardManagerActivity.class);
        UserCardManagerActivity page = Robolectric.buildActivity(UserCardManagerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        page.findViewById(R.id.tv_add_card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.select_alipay).performClick();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(AddEditAliPayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getBundleExtra("param").getInt("op"));
    }
}

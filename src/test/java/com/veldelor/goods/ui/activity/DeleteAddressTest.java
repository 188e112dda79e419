package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.dialog.ConfirmDialog;
import shopserver.ShopServer;

/** Deleting an address (the address book opened from the settings allows it): after confirming on its edit screen it leaves the backend's book and the list. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAddressTest {
    private static final long USER_ID = 7864;
    private ShopServer server;

    @Before
    public void signedInUserWithAddresses() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.users.put(USER_ID, new ConcurrentHashMap<>(Map.of("id", USER_ID)));
        server.addresses.put(USER_ID, new CopyOnWriteArrayList<>(List.of(
                AddressManagerTest.address(78641, "周女士", "春熙路 1 号", 1), AddressManagerTest.address(78642, "孙先生", "天府大道 8 号", 0))));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void confirmedDeleteLeavesBookAndList() throws Exception {
        ActivityController<AddressManagerActivity> book = AddressManagerTest.openFromSettings();
        ListView list = (ListView) book.get().findViewById(R.id.list_address);
        list.getChildAt(0).findViewById(R.id.fl_edit).performClick();
        AddEditAddressActivity page = Robolectric.buildActivity(AddEditAddressActivity.class,
                shadowOf(book.get()).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_delete).getVisibility());

        page.findViewById(R.id.tv_delete).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();
        assertTrue(UserWalletTest.runUntil(page::isFinishing, 10_000));
        assertEquals(1, server.addresses.get(USER_ID).size());
        assertEquals(78642L, ((Number) server.addresses.get(USER_ID).get(0).get("id")).longValue());

        book.pause().resume();
        assertTrue(UserWalletTest.runUntil(() -> list.getAdapter().getCount() == 1, 10_000));
        assertEquals("天府大道 8 号", ((TextView) list.getChildAt(0).findViewById(R.id.tv_address_detail)).getText().toString());
    }
}

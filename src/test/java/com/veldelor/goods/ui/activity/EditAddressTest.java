package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Switch;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import shopserver.ShopServer;

/** Editing an address from the address book: the changed street and the default switch are saved, the old default loses its flag, and the book shows the edited address first on return. */
@RunWith(RobolectricTestRunner.class)
public class EditAddressTest {
    private static final long USER_ID = 7863;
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
        if (server.addressRegions.isEmpty()) {
            server.addressRegions.add(Map.of("id", 51, "name", "四川省", "childList", List.of(Map.of("id", 5101, "name", "成都市",
                    "childList", List.of(Map.of("id", 510107, "name", "武侯区"))))));
        }
        server.addresses.put(USER_ID, new CopyOnWriteArrayList<>(List.of(
                AddressManagerTest.address(78631, "周女士", "春熙路 1 号", 1), AddressManagerTest.address(78632, "孙先生", "天府大道 8 号", 0))));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void savedEditBecomesTheDefaultShownFirst() throws Exception {
        ActivityController<AddressManagerActivity> book = AddressManagerTest.openFromSettings();
        ListView list = (ListView) book.get().findViewById(R.id.list_address);
        list.getChildAt(1).findViewById(R.id.fl_edit).performClick();
        AddEditAddressActivity page = Robolectric.buildActivity(AddEditAddressActivity.class,
                shadowOf(book.get()).getNextStartedActivity()).setup().get();
        assertEquals("孙先生", ((TextView) page.findViewById(R.id.et_receiver_men)).getText().toString());

        ((TextView) page.findViewById(R.id.et_receiver_address)).setText("天府大道 9 号");
        ((Switch) page.findViewById(R.id.sw_set_default)).setChecked(true);
        page.findViewById(R.id.tv_header_right).performClick();
        assertTrue(UserWalletTest.runUntil(page::isFinishing, 10_000));
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> edited = server.addresses.get(USER_ID).get(1);
        assertEquals("天府大道 9 号", edited.get("address"));
        assertEquals(1, edited.get("isDefault"));
        assertEquals(0, server.addresses.get(USER_ID).get(0).get("isDefault"));

        book.pause().resume();
        assertTrue(UserWalletTest.runUntil(() -> "天府大道 9 号".equals(
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_address_detail)).getText().toString()), 10_000));
    }
}

package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import shopserver.ShopServer;

/** Seeing the address book from the settings: the backend's addresses are listed with the default one first, and a row's edit opens the edit screen for that address. */
@RunWith(RobolectricTestRunner.class)
public class AddressManagerTest {
    static final long USER_ID = 7861;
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
                address(78611, "孙先生", "天府大道 8 号", 0), address(78612, "周女士", "春熙路 1 号", 1))));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** An address as the backend keeps it, in Chengdu's Wuhou district. */
    static Map<String, Object> address(long id, String consignee, String street, int isDefault) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("consignee", consignee);
        a.put("phone", "13800007861");
        a.put("mobile", "13800007861");
        a.put("province", Map.of("id", 51, "name", "四川省"));
        a.put("city", Map.of("id", 5101, "name", "成都市"));
        a.put("district", Map.of("id", 510107, "name", "武侯区"));
        a.put("address", street);
        a.put("isDefault", isDefault);
        return a;
    }

    /** As SettingActivity's "my address" opens it. */
    static ActivityController<AddressManagerActivity> openFromSettings() throws InterruptedException {
        Bundle param = new Bundle();
        param.putBoolean("canDeleteAddress", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class).putExtra("param", param);
        ActivityController<AddressManagerActivity> controller = Robolectric.buildActivity(AddressManagerActivity.class, intent).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.list_address);
        assertTrue(UserWalletTest.runUntil(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 0, 10_000));
        return controller;
    }

    @Test
    public void listsDefaultFirstAndEditOpensThatAddress() throws Exception {
        AddressManagerActivity page = openFromSettings().get();
        assertEquals("我的收货地址", ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString());
        ListView list = (ListView) page.findViewById(R.id.list_address);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("春熙路 1 号", ((TextView) first.findViewById(R.id.tv_address_detail)).getText().toString());
        assertEquals("四川省 成都市 武侯区", ((TextView) first.findViewById(R.id.tv_province_city)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_default_tag).getVisibility());

        first.findViewById(R.id.fl_edit).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(AddEditAddressActivity.class.getName(), edit.getComponent().getClassName());
        Bundle param = edit.getBundleExtra("param");
        assertEquals(2, param.getInt("op"));
        assertEquals(78612, ((AddressBean) param.getSerializable("address")).getId());
        assertTrue(param.getBoolean("canDeleteAddress"));
    }
}

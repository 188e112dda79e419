package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.AreaBean;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.RegionBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.cache.CacheHelper;
import com.veldelor.goods.ui.widget.picker.datepicker.WheelView;
import com.veldelor.goods.ui.widget.picker.selectCity.SelectRegionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import shopserver.ShopServer;

/** Adding an address to the address book: the region comes from the backend's region tree and the saved address lands in the book; a wrong phone number is refused on the screen. */
@RunWith(RobolectricTestRunner.class)
public class AddEditAddressTest {
    private static final long USER_ID = 7862;
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.users.put(USER_ID, new ConcurrentHashMap<>(Map.of("id", USER_ID)));
        server.addresses.put(USER_ID, new CopyOnWriteArrayList<>());
        if (server.addressRegions.isEmpty()) {
            server.addressRegions.add(Map.of("id", 51, "name", "四川省", "childList", List.of(Map.of("id", 5101, "name", "成都市",
                    "childList", List.of(Map.of("id", 510107, "name", "武侯区"), Map.of("id", 510104, "name", "锦江区"))))));
        }
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** As AddressManagerActivity opens it from "add address" when the book has addresses: op 1. */
    private static AddEditAddressActivity openToAdd() {
        Bundle param = new Bundle();
        param.putInt("op", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditAddressActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(AddEditAddressActivity.class, intent).setup().get();
    }

    @Test
    public void addedAddressLandsInTheBookWithItsRegion() throws Exception {
        AddEditAddressActivity page = openToAdd();
        ((TextView) page.findViewById(R.id.et_receiver_men)).setText("孙先生");
        ((TextView) page.findViewById(R.id.et_receiver_mobile)).setText("13800007862");
        page.findViewById(R.id.tv_select_city).performClick();
        assertTrue(UserWalletTest.runUntil(() -> ShadowDialog.getLatestDialog() instanceof SelectRegionDialog
                && ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_district)).getAdapter() != null, 10_000));
        Dialog regions = ShadowDialog.getLatestDialog();
        regions.findViewById(R.id.tv_ok).performClick();
        assertEquals("四川省 成都市 武侯区", ((TextView) page.findViewById(R.id.tv_select_city)).getText().toString());
        ((TextView) page.findViewById(R.id.et_receiver_address)).setText("天府大道 8 号");
        ((Switch) page.findViewById(R.id.sw_set_default)).setChecked(true);

        page.findViewById(R.id.tv_header_right).performClick();
        assertTrue(UserWalletTest.runUntil(page::isFinishing, 10_000));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = server.addresses.get(USER_ID).get(0);
        assertEquals("孙先生", saved.get("consignee"));
        assertEquals("13800007862", saved.get("mobile"));
        assertEquals("天府大道 8 号", saved.get("address"));
        assertEquals("武侯区", ((Map<?, ?>) saved.get("district")).get("name"));
        assertEquals(1, saved.get("isDefault"));
    }

    @Test
    public void wrongPhoneNumberIsRefused() {
        AddEditAddressActivity page = openToAdd();
        ((TextView) page.findViewById(R.id.et_receiver_men)).setText("孙先生");
        ((TextView) page.findViewById(R.id.et_receiver_mobile)).setText("1380000");
        ((TextView) page.findViewById(R.id.et_receiver_address)).setText("成都市武侯区天府大道 8 号");
        page.findViewById(R.id.tv_header_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("联系电话有误", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertTrue(server.addresses.get(USER_ID).isEmpty());
    }

    private static RegionBean region(long id, String name, RegionBean... children) {
        RegionBean region = new RegionBean();
        region.setId(id);
        region.setName(name);
        region.setChildList(List.of(children));
        return region;
    }

    @Test
    public void aCityWithoutDistrictsCanBeConfirmed() throws Exception {
        // The region list as the app stores it after loading: Dongguan has no districts.
        AreaBean stored = new AreaBean();
        stored.setRegions(List.of(region(44, "广东省", region(4401, "广州市", region(440106, "天河区")), region(4419, "东莞市"))));
        Object before = CacheHelper.getCommonACache().getAsObject("area");
        CacheHelper.getCommonACache().put("area", stored);
        try {
            AddEditAddressActivity page = openToAdd();
            page.findViewById(R.id.tv_select_city).performClick();
            assertTrue(UserWalletTest.runUntil(() -> ShadowDialog.getLatestDialog() instanceof SelectRegionDialog
                    && ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_district)).getAdapter() != null, 10_000));
            Dialog regions = ShadowDialog.getLatestDialog();
            ((WheelView) regions.findViewById(R.id.wheel_city)).setCurrentItem(1);

            regions.findViewById(R.id.tv_ok).performClick();
            assertFalse(regions.isShowing());
        } finally {
            CacheHelper.getCommonACache().put("area", before instanceof AreaBean ? (AreaBean) before : new AreaBean());
        }
    }
}

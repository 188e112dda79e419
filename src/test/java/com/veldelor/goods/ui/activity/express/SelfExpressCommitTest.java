package com.veldelor.goods.ui.activity.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.ui.fragment.AddressNewFragment;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Sending a C2C consigned item in by a courier of the seller's own ("自送上门"): the typed waybill's courier is matched,
 * the item goes on its way with the waybill and the page closes; a return address gone at the backend is refused and
 * the page stays.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfExpressCommitTest {
    private static final long SELLER = 7_811;
    private static final long ITEM_ID = 781_101;
    private static final long ADDRESS_ID = 781_151;
    private ShopServer server;
    private Map<String, Object> item;
    private String firstOpenMark;

    @Before
    public void sellerWithAnItemToSend() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(SELLER);
        AppConfig.setUser(user);
        server.users.put(SELLER, new LinkedHashMap<>(Map.of("id", SELLER)));
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("id", ADDRESS_ID);
        home.put("consignee", "陈先生");
        home.put("mobile", "13800007811");
        home.put("phone", "13800007811");
        home.put("province", Map.of("id", 31, "name", "上海市"));
        home.put("city", Map.of("id", 3101, "name", "上海市"));
        home.put("district", Map.of("id", 310104, "name", "徐汇区"));
        home.put("address", "漕溪北路 18 号");
        home.put("isDefault", 1);
        server.addresses.put(SELLER, new CopyOnWriteArrayList<>(List.of(home)));
        item = new LinkedHashMap<>();
        item.put("id", ITEM_ID);
        item.put("status", 0);
        item.put("listType", 5);
        item.put("source", 14);
        item.put("brand", "Loewe");
        item.put("type", "包袋");
        item.put("itemStatusDesc", "待寄出");
        server.packSellSaleOrders.put(SELLER, new CopyOnWriteArrayList<>(List.of(item)));
        // The courier list other tests share, SF's waybill numbers being "SF" and 13 digits.
        if (server.expressCompanies.stream().noneMatch(c -> Integer.valueOf(3).equals(c.get("expressId")))) {
            server.expressCompanies.add(Map.of("expressId", 3, "expressName", "顺丰速运"));
        }
        for (int i = 0; i < server.expressCompanies.size(); i++) {
            if (Integer.valueOf(3).equals(server.expressCompanies.get(i).get("expressId"))) {
                server.expressCompanies.set(i, Map.of("expressId", 3, "expressName", "顺丰速运", "billNoPattern", "SF\\d{13}"));
            }
        }
        // Not a first send: the return address is the seller's default one.
        firstOpenMark = CacheManager.getInstance().getString("fistOpenCBCDeliver");
        CacheManager.getInstance().putString("fistOpenCBCDeliver", "noFist");
        ShadowToast.reset();
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
        if (firstOpenMark == null || firstOpenMark.isEmpty()) CacheManager.getInstance().remove("fistOpenCBCDeliver");
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static void tap(CBCOrderPickUPActivity page, int id) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        page.findViewById(id).performClick();
    }

    /**
     * Opened as the consigned items list's "预约顺丰" opens it for a C2C item not sold yet (no order), then switched to the
     * self-mail tab with a typed SF waybill number, its courier matched.
     */
    private CBCOrderPickUPActivity openWithWaybill() throws InterruptedException {
        PackSellCreateBean.Product product = new PackSellCreateBean.Product();
        product.setCartId(ITEM_ID);
        product.setBrandName("Loewe");
        product.setCategoryName("包袋");
        ArrayList<PackSellCreateBean.Product> products = new ArrayList<>();
        products.add(product);
        Bundle param = new Bundle();
        param.putLong("orderId", 0);
        param.putSerializable("productList", products);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CBCOrderPickUPActivity.class).putExtra("param", param);
        CBCOrderPickUPActivity page = Robolectric.buildActivity(CBCOrderPickUPActivity.class, intent).setup().get();
        assertTrue("no return address", runUntil(() -> {
            Fragment f = page.getSupportFragmentManager().findFragmentById(R.id.fl_return_address_content);
            return f instanceof AddressNewFragment && ((AddressNewFragment) f).getAddressBean() != null;
        }));
        Fragment self = page.getSupportFragmentManager().findFragmentById(R.id.fl_self_content);
        assertTrue(self instanceof SelfExpressContentFragment);

        tap(page, R.id.llyRightTab);
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.fl_self_content).getVisibility());
        ((EditText) self.getView().findViewById(R.id.et_waybill_number)).setText("SF7811000000001");
        TextView courier = self.getView().findViewById(R.id.tv_select_ems);
        assertTrue("courier not matched", runUntil(() -> "顺丰速运".equals(courier.getText().toString())));
        return page;
    }

    @Test
    public void theWaybillIsSentAndTheItemGoesOnItsWay() throws Exception {
        CBCOrderPickUPActivity page = openWithWaybill();

        tap(page, R.id.tv_confirm_select);

        assertTrue("the page stayed open", runUntil(page::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, item.get("status"));
        assertEquals("已寄出", item.get("itemStatusDesc"));
        assertEquals("SF7811000000001", item.get("expressNo"));
        assertEquals(3, item.get("expressId"));
        assertEquals(String.valueOf(ADDRESS_ID), item.get("returnAddressId"));
    }

    @Test
    public void aReturnAddressGoneAtTheBackendIsRefused() throws Exception {
        CBCOrderPickUPActivity page = openWithWaybill();
        server.addresses.get(SELLER).clear();

        tap(page, R.id.tv_confirm_select);

        assertTrue(runUntil(() -> "退回地址不存在，请重新选择".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(page.isFinishing());
        assertEquals(0, item.get("status"));
    }
}

package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.PackOffSellOrderDetailNewActivity;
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

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Taking back a consigned item whose sale time ran out ("退回" on an expired row): the return page shows the item, how
 * it is sent back and the seller's other expired items (all ticked); confirming sends them all back to the seller's
 * default address; an item that left the expired state meanwhile makes the backend refuse the whole return.
 */
@RunWith(RobolectricTestRunner.class)
public class PackSellOrderExpireReturnTest {
    private static final long USER_ID = 7_621;
    private ShopServer server;
    private CopyOnWriteArrayList<Map<String, Object>> items;

    @Before
    public void sellerWithExpiredItems() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean seller = new UserBean();
        seller.setId(USER_ID);
        AppConfig.setUser(seller);
        server.users.put(USER_ID, new LinkedHashMap<>(Map.of("id", USER_ID)));
        items = new CopyOnWriteArrayList<>();
        Map<String, Object> expired = item(76_211, 52, "Loewe", "包袋");
        expired.put("express", "顺丰到付");
        expired.put("expressDesc", "包邮退回");
        items.add(expired);
        items.add(item(76_212, 53, "Celine", "腰带"));
        items.add(item(76_213, 8, "Prada", "钱包"));
        server.packSellSaleOrders.put(USER_ID, items);
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("id", 76_219);
        home.put("consignee", "Sun");
        home.put("mobile", "13800007621");
        home.put("province", Map.of("id", 31, "name", "上海"));
        home.put("city", Map.of("id", 3101, "name", "上海市"));
        home.put("district", Map.of("id", 310104, "name", "徐汇区"));
        home.put("address", "Hengshan Road 5");
        home.put("isDefault", 1);
        server.addresses.put(USER_ID, new CopyOnWriteArrayList<>(List.of(home)));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> item(long id, int status, String brand, String type) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        o.put("status", status);
        o.put("listType", status == 8 ? 8 : 15);
        o.put("brand", brand);
        o.put("type", type);
        o.put("itemStatusDesc", "已到期");
        return o;
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Opened as an expired row's "退回" opens it: the row's order and type 7 in "param". */
    private static PackOffSellOrderDetailNewActivity openReturnOf(long id) {
        PackSellListOrderBean order = new PackSellListOrderBean();
        order.setId(id);
        Bundle param = new Bundle();
        param.putSerializable("order", order);
        param.putInt("type", PackOffSellOrderDetailNewActivity.TYPE_SELL_EXPIRE_RETURN_HANDLE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellOrderDetailNewActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(PackOffSellOrderDetailNewActivity.class, intent).setup().get();
    }

    private static String text(View page, int id) {
        TextView view = page.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Waits until the item, its way back, the other expired items and the default address are shown. */
    private static View loaded(PackOffSellOrderDetailNewActivity page) throws InterruptedException {
        View root = page.getWindow().getDecorView();
        boolean ok = runUntil(() -> "Loewe".equals(text(root, R.id.tv_prod_name))
                && root.findViewById(R.id.lv) != null && ((ListView) root.findViewById(R.id.lv)).getCount() == 1
                && text(root, R.id.tv_name_mobile).startsWith("Sun"));
        assertTrue(text(root, R.id.tv_prod_name) + "|" + (root.findViewById(R.id.lv) == null ? "nolv" : "" + ((ListView) root.findViewById(R.id.lv)).getCount()) + "|" + text(root, R.id.tv_name_mobile) + "|" + ShadowToast.getTextOfLatestToast(), ok);
        return root;
    }

    private static void confirm(View root) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        root.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void confirmSendsTheItemAndTheOtherExpiredOnesBackToTheDefaultAddress() throws Exception {
        PackOffSellOrderDetailNewActivity page = openReturnOf(76_211);
        View root = loaded(page);
        assertEquals("包袋", text(root, R.id.tv_prod_category));
        assertEquals("顺丰到付", text(root, R.id.tv_express_deliver));
        assertEquals("包邮退回", text(root, R.id.tv_express_tag));

        confirm(root);

        assertTrue(runUntil(page::isFinishing));
        assertEquals("已提交退回申请", ShadowToast.getTextOfLatestToast());
        for (int i : new int[] {0, 1}) {
            assertEquals(22, items.get(i).get("status"));
            assertEquals(76_219, items.get(i).get("returnAddressId"));
        }
        assertEquals(8, items.get(2).get("status"));
    }

    @Test
    public void anItemNoLongerExpiredMakesTheBackendRefuseTheWholeReturn() throws Exception {
        PackOffSellOrderDetailNewActivity page = openReturnOf(76_211);
        View root = loaded(page);
        items.get(1).put("status", 8);

        confirm(root);

        assertTrue(runUntil(() -> "商品76212不能退回".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(page.isFinishing());
        assertEquals(52, items.get(0).get("status"));
    }
}

package com.veldelor.goods.ui.activity.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.bean.UserBean;
import com.google.gson.Gson;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.activity.WebLoadActivity;
import com.veldelor.goods.ui.widget.dialog.SFScheduleSelectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import eventbus.EventBus2;
import shopserver.ShopServer;

/** Sending consigned products by SF pickup: the default address is the pickup and return address, the seller picks a time and books. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class CBCOrderSFPickupTest {
    private static final long USER_ID = 7411;
    private ShopServer server;
    private Map<String, Object> home;

    @Before
    public void sellerWithDefaultAddress() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.users.put(USER_ID, new LinkedHashMap<>(Map.of("id", USER_ID)));
        home = new LinkedHashMap<>();
        home.put("id", 97412);
        home.put("consignee", "冯女士");
        home.put("mobile", "13800007411");
        home.put("phone", "13800007411");
        home.put("province", Map.of("id", 33, "name", "浙江省"));
        home.put("city", Map.of("id", 3301, "name", "杭州市"));
        home.put("district", Map.of("id", 330106, "name", "西湖区"));
        home.put("address", "天目山路 8 号");
        home.put("isDefault", 1);
        server.addresses.put(USER_ID, new CopyOnWriteArrayList<>(List.of(home)));
        if (server.pickupRules.isEmpty()) {
            server.pickupRules.add(Map.of("tips", "顺丰上门取件，运费由平台承担", "rule", List.of("请在约定时间内备好商品")));
            server.pickupRules.add(Map.of("tips", "自行寄出，运费需自付", "rule", List.of("请填写快递单号")));
        }
        if (server.sfPickupDays.isEmpty()) {
            server.sfPickupDays.add(Map.of("name", "12月18日 周五", "times",
                    List.of(Map.of("name", "09:00-11:00", "value", "2026-12-18 09:00", "isQuicklyPickUp", 0))));
        }
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void pickupIsBookedAndThePageCloses() throws Exception {
        // As PackOffSellStateFragment opens it: the products to send in "param".
        PackSellCreateBean.Product product = new PackSellCreateBean.Product();
        product.setCartId(97411L);
        ArrayList<PackSellCreateBean.Product> products = new ArrayList<>();
        products.add(product);
        Bundle param = new Bundle();
        param.putInt("verifyCount", 0);
        param.putSerializable("productList", products);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CBCOrderPickUPActivity.class).putExtra("param", param);
        CBCOrderPickUPActivity page = Robolectric.buildActivity(CBCOrderPickUPActivity.class, intent).setup().get();

        // The SF form (the default tab) shows the default address as the pickup address.
        assertTrue(runUntil(() -> texts(page.getWindow().getDecorView()).contains("冯女士 13800007411"), 10_000));
        // On a first send the return address is picked in the address book (a web page that hands its pick back).
        assertTrue(runUntil(() -> page.getSupportFragmentManager().findFragmentById(R.id.fl_return_address_content) != null, 10_000));
        while (shadowOf(page).getNextStartedActivity() != null) { }
        page.getSupportFragmentManager().findFragmentById(R.id.fl_return_address_content).getView()
                .findViewById(R.id.add_address_layout).performClick();
        Intent book = shadowOf(page).getNextStartedActivity();
        assertEquals(WebLoadActivity.class.getName(), book.getComponent().getClassName());
        EventBus2.channel(book.getBundleExtra("param").getString("result_key")).post(new Gson().toJson(home));
        assertTrue(runUntil(() -> texts(page.getWindow().getDecorView()).stream().filter("冯女士 13800007411"::equals).count() == 2, 10_000));
        assertTrue(runUntil(() -> "顺丰上门取件，运费由平台承担".equals(((TextView) page.findViewById(R.id.tv_return_address_desc)).getText().toString()), 10_000));
        Fragment sf = page.getSupportFragmentManager().findFragmentById(R.id.fl_express_content);
        assertTrue(sf instanceof SFExpressContentFragment);

        sf.getView().findViewById(R.id.tv_order_time).performClick();
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() instanceof SFScheduleSelectDialog
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_time) != null, 10_000));
        Dialog schedule = ShadowDialog.getLatestDialog();
        schedule.findViewById(R.id.tv_time).performClick();
        assertEquals("12月18日 周五 09:00-11:00", ((TextView) sf.getView().findViewById(R.id.tv_order_time)).getText().toString());

        page.findViewById(R.id.tv_confirm_select).performClick();
        assertTrue("nothing was booked", runUntil(() -> server.sfAppointments.values().stream().anyMatch(a -> "97411".equals(a.get("cartIds"))), 10_000));
        assertTrue("the page stayed open after booking", runUntil(page::isFinishing, 10_000));
        Map<String, Object> booked = server.sfAppointments.values().stream()
                .filter(a -> "97411".equals(a.get("cartIds"))).findFirst().orElseThrow();
        assertEquals("97412", booked.get("addressId"));
        assertEquals("97412", booked.get("returnAddressId"));
        assertEquals("2026-12-18 09:00", booked.get("appointTime"));
    }
}

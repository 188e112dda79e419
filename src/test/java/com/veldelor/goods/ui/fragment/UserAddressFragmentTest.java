package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.PackSellOrderDetailBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.AddressManagerActivity;
import com.veldelor.goods.ui.activity.PackOffSellConfirmReturnActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.util.GsonUtils;
import shopserver.ShopServer;

/** The return address when confirming a consigned product's return: the user's default address is filled in, and one picked from the address book replaces it. */
@RunWith(RobolectricTestRunner.class)
public class UserAddressFragmentTest {
    private static final long USER_ID = 7865;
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
        server.users.put(USER_ID, new ConcurrentHashMap<>(Map.of("id", USER_ID, "wallet", "0")));
        server.addresses.put(USER_ID, new CopyOnWriteArrayList<>(List.of(
                address(78651, "周女士", "春熙路 1 号", 1), address(78652, "孙先生", "天府大道 8 号", 0))));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> address(long id, String consignee, String street, int isDefault) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("consignee", consignee);
        a.put("mobile", "13800007865");
        a.put("province", Map.of("id", 51, "name", "四川省"));
        a.put("city", Map.of("id", 5101, "name", "成都市"));
        a.put("district", Map.of("id", 510107, "name", "武侯区"));
        a.put("address", street);
        a.put("isDefault", isDefault);
        return a;
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void defaultAddressIsFilledInAndAPickedOneReplacesIt() throws Exception {
        // As PackOffSellOrderIngFragment opens it for an order that has no return address yet.
        PackSellOrderDetailBean order = GsonUtils.fromJson("{\"back_id\":9,\"filt_detail\":[{\"filt_id\":42,\"brand_name\":\"Atelier\",\"sell_price\":1200}]}",
                PackSellOrderDetailBean.class);
        Bundle param = new Bundle();
        param.putSerializable("orderDetail", order);
        param.putSerializable("product", order.getFilt_detail().get(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellConfirmReturnActivity.class).putExtra("param", param);
        PackOffSellConfirmReturnActivity page = Robolectric.buildActivity(PackOffSellConfirmReturnActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> "周女士".equals(text(page, R.id.tv_deliver_user))));
        assertEquals("四川省 成都市 武侯区 春熙路 1 号", text(page, R.id.tv_deliver_location));
        assertTrue(page.findViewById(R.id.tv_deliver_user).isShown());
        assertTrue(page.findViewById(R.id.post_address_layout).getHeight() > 0);

        page.findViewById(R.id.post_address_layout).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(AddressManagerActivity.class.getName(), pick.getComponent().getClassName());
        AddressManagerActivity book = Robolectric.buildActivity(AddressManagerActivity.class, pick).setup().get();
        assertEquals("选择收货地址", text(book, R.id.tv_header_title));
        ListView list = (ListView) book.findViewById(R.id.list_address);
        assertTrue(runUntil(() -> list.getChildCount() == 2));
        list.getChildAt(1).findViewById(R.id.view_front).performClick();
        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());

        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(book).getResultIntent());
        assertEquals("孙先生", text(page, R.id.tv_deliver_user));
        assertEquals("四川省 成都市 武侯区 天府大道 8 号", text(page, R.id.tv_deliver_location));
    }

    @Test
    public void aFragmentTheSystemRecreatesStillShowsTheGivenAddressAndTitle() {
        // As PackOffSellOrderReturnInfoActivity shows the address a returned item goes back to.
        AddressBean preset = new AddressBean();
        preset.setConsignee("周女士");
        preset.setMobile("13800007865");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, UserAddressFragment.newInstance(preset, "退回地址", false, false)).commitNow();
        host.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals("周女士", text(host.get(), R.id.tv_deliver_user));
        assertEquals("退回地址", text(host.get(), R.id.tv_address_title));
    }
}

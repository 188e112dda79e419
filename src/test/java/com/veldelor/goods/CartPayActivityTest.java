package com.veldelor.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.Address;
import com.veldelor.goods.bean.Config;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.Product;
import com.veldelor.goods.bean.Region;
import com.veldelor.goods.bean.User;
import com.veldelor.goods.bean.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import shopserver.ShopServer;

/** Checkout of the cart's chosen goods: the address picked from the address list becomes the delivery address. */
@RunWith(RobolectricTestRunner.class)
public class CartPayActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pointAppAtServerAndSignIn() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();

        // The image config as the old splash leaves it, and the user as the old login leaves it.
        Config config = new Config();
        config.url = "http://img.test/";
        config.style = "";
        UserManager.saveConfig(app, config);
        MyApplication.sConfig = config;
        User user = new User();
        user.id = 7;
        user.phone = "13812345678";
        user.token = "token-7";
        UserManager.saveAccount(app, user);
        MyApplication.sUser = user;
    }

    @After
    public void forgetOldAppState() {
        MyApplication.sUser = null;
        MyApplication.sConfig = null;
    }

    private static Region region(String id, String name) {
        Region r = new Region();
        r.setId(id);
        r.setName(name);
        return r;
    }

    @Test
    public void pickedAddressBecomesTheDeliveryAddress() {
        Product scarf = new Product();
        scarf.cartId = 12;
        scarf.brand = "Gucci";
        scarf.name = "丝巾";
        scarf.price = 899;
        // As the cart's pay button opens checkout.
        Intent intent = new Intent(app, CartPayActivity_.class);
        intent.putExtra("mList", (Serializable) new ArrayList<>(Arrays.asList(scarf)));
        CartPayActivity page = Robolectric.buildActivity(CartPayActivity_.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView goods = page.findViewById(R.id.lvItem);
        TextView name = goods.getAdapter().getView(0, null, goods).findViewById(R.id.tvName);
        assertEquals("丝巾", name.getText().toString());

        page.findViewById(R.id.llView).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(AddressActivity_.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("cartPay", pick.intent.getStringExtra("mPage"));

        // The address as the address list hands back a tapped row (its number under phone, as the list shows it).
        Address home = new Address();
        home.id = 5;
        home.consignee = "张三";
        home.phone = "13900001111";
        home.province = region("440000", "广东省");
        home.city = region("440300", "深圳市");
        home.district = region("440305", "南山区");
        home.address = "科技园一路1号";
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("address", home));
        ShadowLooper.idleMainLooper();

        assertEquals("张三", ((TextView) page.findViewById(R.id.tvName)).getText().toString());
        assertEquals("13900001111", ((TextView) page.findViewById(R.id.tvMobile)).getText().toString());
        assertEquals("广东省  深圳市南山区  科技园一路1号", ((TextView) page.findViewById(R.id.tvDeliver)).getText().toString());
    }
}

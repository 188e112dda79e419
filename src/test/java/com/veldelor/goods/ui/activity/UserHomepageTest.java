package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.fragment.UserHomePageProductFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.dialog.ConfirmDialog;
import event.LoginSuccessEvent;
import shopserver.ShopServer;

/** A seller's home page shows the seller and the products on sale; a signed-in viewer follows and unfollows the seller. */
@RunWith(RobolectricTestRunner.class)
public class UserHomepageTest {
    private static final long VIEWER = 7311;
    private static final long SELLER = 7312;
    private ShopServer server;

    @Before
    public void sellerWithOneProduct() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(VIEWER);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", VIEWER);
        server.users.put(VIEWER, account);
        server.follows.remove(VIEWER);
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("userNickname", "Vintage Rose");
        home.put("userIntroduce", "Old silk only");
        server.homePages.put(SELLER, home);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("id", 7390);
        product.put("name", "Silk scarf");
        product.put("brand", "Hermès");
        product.put("price", "260");
        List<Map<String, Object>> products = new ArrayList<>();
        products.add(product);
        server.userProducts.put(SELLER, products);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** As a tag's user list opens it: "userId" in "param". */
    private static UserHomepageActivity open() throws InterruptedException {
        Bundle param = new Bundle();
        param.putLong("userId", SELLER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomepageActivity.class);
        intent.putExtra("param", param);
        UserHomepageActivity page = Robolectric.buildActivity(UserHomepageActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> "Vintage Rose".equals(text(page, R.id.tv_user_name))));
        return page;
    }

    private static String text(UserHomepageActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static UserHomePageProductFragment products(UserHomepageActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserHomePageProductFragment) return (UserHomePageProductFragment) f;
        }
        throw new AssertionError("no product tab");
    }

    @Test
    public void showsSellerAndTheProductsOnSale() throws Exception {
        UserHomepageActivity page = open();
        assertEquals("Old silk only", text(page, R.id.tv_user_intro));
        assertEquals("关注", text(page, R.id.tv_operation));
        assertTrue(runUntil(() -> products(page).getFirstProduct() != null));
        assertEquals(7390, products(page).getFirstProduct().getId());
        assertEquals("Silk scarf", products(page).getFirstProduct().getName());
    }

    @Test
    public void followingThenConfirmingUnfollow() throws Exception {
        UserHomepageActivity page = open();
        page.findViewById(R.id.tv_operation).performClick();
        assertTrue(runUntil(() -> "已关注".equals(text(page, R.id.tv_operation))));
        assertTrue(server.follows.get(VIEWER).contains(SELLER));

        page.findViewById(R.id.tv_operation).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();
        assertTrue(runUntil(() -> "关注".equals(text(page, R.id.tv_operation))));
        assertFalse(server.follows.get(VIEWER).contains(SELLER));
    }

    @Test
    public void failedReloadAfterSignInClosesTheLoadingDialog() throws Exception {
        UserHomepageActivity page = open();
        server.homePages.remove(SELLER);

        EventBus.getDefault().post(new LoginSuccessEvent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(runUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }
}

package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ConfirmDialog;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Saving the user's sizes: the sizes picked per type are sent (by value) and kept on the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class UserSettingSizeTest {
    private static final long USER_ID = 7623;
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        account.put("mobile", "13700007623");
        server.users.put(USER_ID, account);
        server.userSizes.remove(USER_ID);
        server.sizeGroups.clear();
        server.sizeGroups.add(group("clothes", "上装", "S", "M", "L"));
        server.sizeGroups.add(group("shoe", "鞋码", "38", "39", "40"));
        UserBean user = new UserBean();
        user.setId(USER_ID);
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    private static Map<String, Object> group(String type, String name, String... keys) {
        List<Map<String, Object>> sizes = new java.util.ArrayList<>();
        for (String key : keys) sizes.add(Map.of("key", key, "value", key.toLowerCase()));
        return Map.of("type", type, "name", name, "list", sizes);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static void tapSize(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name).performClick();
    }

    @Test
    public void pickedSizesAreSentAndKeptOnTheUser() throws Exception {
        UserSettingSizeActivity page = Robolectric.buildActivity(UserSettingSizeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 8));
        ShadowLooper.idleMainLooper();
        View save = page.findViewById(R.id.tv_save);
        assertFalse(save.isEnabled()); // nothing saved yet, nothing picked

        tapSize(list, 2); // M (clothes: header at 0, S M L at 1..3)
        tapSize(list, 3); // L
        tapSize(list, 6); // 39 (shoe: header at 4, 38 39 40 at 5..7)
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog); // the height is still missing
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick(); // save anyway

        assertTrue(runUntil(page::isFinishing));
        assertEquals(Map.of("clothes", "m,l", "shoe", "39"), server.userSizes.get(USER_ID).get("size"));
        assertEquals("M,L", AppConfig.getUser().getUserSize().getClothes());
        assertEquals("39", AppConfig.getUser().getUserSize().getShoe());
    }
}

package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Picking a career on the profile: the career under its category is saved and its name goes back to the profile. */
@RunWith(RobolectricTestRunner.class)
public class UserCareerSelectTest {
    private static final long USER_ID = 7341;
    private ShopServer server;

    @Before
    public void signedInUserAndCareers() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        server.users.put(USER_ID, account);
        server.userCareers.remove(USER_ID);
        server.careers.clear();
        server.careers.add(Map.of("key", "学生", "value", 1, "child", List.of(Map.of("key", "本科", "value", 11), Map.of("key", "研究生", "value", 12))));
        server.careers.add(Map.of("key", "设计师", "value", 2, "child", List.of(Map.of("key", "服装设计", "value", 21))));
        UserBean user = new UserBean();
        user.setId(USER_ID);
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void pickedCareerIsSavedAndHandedBack() throws Exception {
        // UserInfoActivity starts it for a result, with no extras.
        UserCareerSelectActivity page = Robolectric.buildActivity(UserCareerSelectActivity.class).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        assertTrue(runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        ShadowLooper.idleMainLooper();
        TextView second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_career);
        assertEquals("研究生", second.getText().toString());

        second.performClick();

        assertTrue(runUntil(page::isFinishing));
        Object saved = server.userCareers.get(USER_ID).get("1");
        assertEquals(12, ((Number) ((List<?>) saved).get(0)).intValue());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("研究生", shadowOf(page).getResultIntent().getStringExtra("career"));
    }
}

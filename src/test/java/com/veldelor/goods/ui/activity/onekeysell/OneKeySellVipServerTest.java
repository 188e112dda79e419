package com.veldelor.goods.ui.activity.onekeysell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.WebLoadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The one-key sell page's service icon: a user whose VIP guide serves this page gets the guide's WeChat; otherwise the help center. */
@RunWith(RobolectricTestRunner.class)
public class OneKeySellVipServerTest {
    private static final long USER_ID = 7921;
    private ShopServer server;

    @Before
    public void signedInUser() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        server.users.put(USER_ID, account);
        server.vipGuides.remove(USER_ID);
        UserBean user = new UserBean();
        user.setId(USER_ID);
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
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

    private void guideServing(Integer... scenes) {
        Map<String, Object> guide = new ConcurrentHashMap<>();
        guide.put("wechatWorkId", "ww-lin");
        guide.put("wechat", "guide_lin");
        guide.put("wechatImg", server.baseUrl() + "/pictures/lin.png");
        guide.put("wechatUrl", server.baseUrl() + "/kf/lin");
        guide.put("scenes", List.of(scenes));
        server.vipGuides.put(USER_ID, guide);
    }

    /** As BuyOrderDetailFragment opens it: "orderId" in "param"; waits for the service icon to get its picture. */
    private static ImageView openIcon(int expectedPicture) throws InterruptedException {
        Bundle param = new Bundle();
        param.putLong("orderId", 8191);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneKeySellActivity.class).putExtra("param", param);
        OneKeySellActivity page = Robolectric.buildActivity(OneKeySellActivity.class, intent).setup().get();
        ImageView icon = (ImageView) page.findViewById(R.id.ivServerIcon);
        assertTrue(runUntil(() -> icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == expectedPicture));
        return icon;
    }

    @Test
    public void vipGuideIconOpensTheGuidesWeChat() throws Exception {
        guideServing(6);
        ImageView icon = openIcon(R.mipmap.ic_vip_server);

        icon.performClick();

        // No WeChat is installed here, so opening the guide's chat ends at the app's install prompt.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideOfOtherPagesOnlyLeavesTheHelpCenter() throws Exception {
        guideServing(3, 5);
        ImageView icon = openIcon(R.mipmap.ic_buy_server);

        icon.performClick();

        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebLoadActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getBundleExtra("param").getString("url").endsWith("/help?source=6&buy=0"));
    }
}

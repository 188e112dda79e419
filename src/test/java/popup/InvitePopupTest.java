package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.UserHomepageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** On one's own home page that others may like, a bubble under the share icon invites to share; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class InvitePopupTest {
    private static final long OWNER = 7566;

    @Before
    public void signedInOwner() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(OWNER);
        AppConfig.setUser(user);
        server.users.put(OWNER, new LinkedHashMap<>(Map.of("id", OWNER)));
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("userNickname", "Linen Days");
        home.put("likeInfo", Map.of("canLike", true));
        server.homePages.put(OWNER, home);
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

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void ownHomePageInvitesToShareAndATapCloses() throws Exception {
        // As the user tab opens one's own page: "userId" in "param".
        Bundle param = new Bundle();
        param.putLong("userId", OWNER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomepageActivity.class).putExtra("param", param);
        Robolectric.buildActivity(UserHomepageActivity.class, intent).setup();

        assertTrue("no invite bubble", runUntil(() -> latestPopup() instanceof InvitePopup && latestPopup().isShowing()));
        InvitePopup bubble = (InvitePopup) latestPopup();
        TextView tip = (TextView) bubble.getContentView();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invite_popup_tip), tip.getText().toString());

        tip.performClick();
        assertFalse(bubble.isShowing());
    }
}

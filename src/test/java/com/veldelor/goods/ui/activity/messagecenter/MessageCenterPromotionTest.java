package com.veldelor.goods.ui.activity.messagecenter;

import static com.veldelor.goods.ui.activity.messagecenter.MessageCenterTest.rows;
import static com.veldelor.goods.ui.activity.messagecenter.MessageCenterTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.MessageCenterBodyBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.activity.NewGoodsActivity;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/** The message center's promotion card opens the user's promotion messages, and a tapped promotion opens the page its router names. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2", qualifiers = "h2400dp")
public class MessageCenterPromotionTest {
    private static final long USER_ID = 7581;

    @Before
    public void signedInUserWithPromotions() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        server.users.put(USER_ID, account);
        List<Map<String, Object>> mine = new CopyOnWriteArrayList<>();
        mine.add(promotion(1, "Gucci 马衔扣乐福鞋", "zhier://allnew?id=7581&title=降价好物"));
        mine.add(promotion(2, "Prada 尼龙双肩包", ""));
        mine.add(MessageCenterTest.message(3, 4, "隐私政策更新", true));
        server.messages.put(USER_ID, mine);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> promotion(long id, String product, String router) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", USER_ID * 100 + id);
        m.put("box", 5);
        m.put("contentTitle", product);
        m.put("contentText", "您加购的商品降价了");
        m.put("contentImage", "img/" + id + ".jpg");
        m.put("time", "12-15 10:00");
        m.put("router", router);
        m.put("enable", true);
        m.put("sourceType", 1);
        m.put("reduceScope", "300");
        return m;
    }

    @Test
    public void promotionCardListsPromotionsAndATapOpensItsPage() throws Exception {
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class)).setup().get();
        View card = center.findViewById(R.id.ll_promotion_module);
        TextView product = (TextView) center.findViewById(R.id.tv_product_name);
        assertTrue(runUntil(() -> card.getVisibility() == View.VISIBLE && product.getText().toString().equals("Gucci 马衔扣乐福鞋")));

        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        card.performClick();
        Intent started = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageCenterPromotionActivity.class.getName(), started.getComponent().getClassName());

        MessageCenterPromotionActivity page = Robolectric.buildActivity(MessageCenterPromotionActivity.class, started).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list);
        assertTrue(runUntil(() -> rows(list).getCount() == 2 && list.getChildCount() >= 2));
        assertEquals("Prada 尼龙双肩包", ((MessageCenterBodyBean) rows(list).getItem(1)).getContentTitle());

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        list.getChildAt(1).findViewById(R.id.rl_item_root).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        list.getChildAt(0).findViewById(R.id.rl_item_root).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewGoodsActivity.class.getName(), opened.getComponent().getClassName());
    }
}

package com.veldelor.goods.ui.activity.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.MessageCenterBodyBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.widget.ImageBadgeView;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The message center marks each box (sell, buy, system) that holds unread messages for the user and lists the center's own messages; opening a box reads it, so its mark stays off on return. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class MessageCenterTest {
    private static final long USER_ID = 7413;
    private ShopServer server;

    @Before
    public void signedInUserWithMessages() throws Exception {
        server = ShopServer.shared();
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
        List<Map<String, Object>> mine = new ArrayList<>();
        mine.add(message(1, 1, "双十二专场开启", false));
        mine.add(message(2, 2, "您的寄卖商品已上架", false));
        mine.add(message(3, 2, "您的寄卖商品已售出", false));
        mine.add(message(4, 3, "您购买的商品已发货", false));
        mine.add(message(5, 4, "隐私政策更新", true));
        server.messages.put(USER_ID, mine);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    static Map<String, Object> message(long id, int box, String title, boolean read) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", USER_ID * 100 + id);
        m.put("type", 0);
        m.put("box", box);
        m.put("title", title);
        m.put("time", "12-15 09:30");
        m.put("contentText", title);
        m.put("router", "zhier://buyorderdetail?orderId=" + (7000 + id));
        m.put("enable", true);
        m.put("read", read);
        return m;
    }

    static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The mark on a box: 1 when it holds unread messages (the hub shows a dot, not a number), -1 before any count came. */
    private static int mark(MessageCenterActivity page, int id) {
        ImageBadgeView badge = (ImageBadgeView) page.findViewById(id);
        return badge.getBadgeView() == null ? -1 : badge.getBadgeView().getBadgeNumber();
    }

    /** As the "mine" page opens it: no extras. */
    private static ActivityController<MessageCenterActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class);
        return Robolectric.buildActivity(MessageCenterActivity.class, intent).setup();
    }

    /** The list's own rows (without its load-more footer). */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int listed(MessageCenterActivity page) {
        return rows((ListView) page.findViewById(R.id.list)).getCount();
    }

    @Test
    public void marksBoxesWithUnreadMessagesAndListsCenterMessages() throws Exception {
        MessageCenterActivity page = open().get();
        assertTrue(runUntil(() -> mark(page, R.id.iv_sell_helper) == 1 && listed(page) > 0));
        assertEquals(1, mark(page, R.id.iv_buy_helper));
        assertEquals(0, mark(page, R.id.iv_sys_message));
        assertEquals(1, listed(page));
        Object first = rows((ListView) page.findViewById(R.id.list)).getItem(0);
        assertEquals("双十二专场开启", ((MessageCenterBodyBean) first).getTitle());
    }

    @Test
    public void openingBuyBoxListsItAndItsMarkStaysOffOnReturn() throws Exception {
        ActivityController<MessageCenterActivity> center = open();
        MessageCenterActivity page = center.get();
        assertTrue(runUntil(() -> mark(page, R.id.iv_buy_helper) == 1));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }

        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.ll_buy_helper).performClick();
        assertEquals(0, mark(page, R.id.iv_buy_helper));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(MessageCenterSystemActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MessageCenterSystemActivity.TYPE_BUY, started.getBundleExtra("param").getInt("type"));

        center.pause().stop();
        MessageCenterSystemActivity box = Robolectric.buildActivity(MessageCenterSystemActivity.class, started).setup().get();
        ListView boxList = (ListView) box.findViewById(R.id.listView);
        assertTrue(runUntil(() -> rows(boxList).getCount() == 1));
        int centerCalls = server.calls("/message/app/v1/message/center");
        center.restart().resume();
        assertTrue(runUntil(() -> server.calls("/message/app/v1/message/center") > centerCalls));
        // The reload's answer arrives on the main thread; the sell box keeps its mark, the read buy box has none.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(1, mark(page, R.id.iv_sell_helper));
        assertEquals(0, mark(page, R.id.iv_buy_helper));
    }
}

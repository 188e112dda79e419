package com.veldelor.goods.ui.activity.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.MessageCenterBodyBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.pay.PayTypeUtil;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.activity.WebLoadActivity;
import com.veldelor.goods.util.ClickUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import app.dialog.ConfirmDialog;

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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import shopserver.ShopServer;

/** A message box lists the user's messages of its kind; tapping one opens the screen its router names (customer service: the WeChat mini program page the consult entrance names), and an expired one only says so. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class MessageCenterSystemTest {
    private static final long USER_ID = 7587;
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
        user.setBirthday("1992-03-08"); // the customer service page is handed the user's birthday; this account has one
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        server.users.put(USER_ID, account);
        List<Map<String, Object>> mine = new ArrayList<>();
        mine.add(message(1, 3, "您购买的商品已发货", "zhier://buyorderdetail?orderId=7588", true));
        mine.add(message(2, 3, "限时优惠已结束", "zhier://buyorderdetail?orderId=7589", false));
        mine.add(message(3, 2, "您的寄卖商品已上架", "zhier://buyorderdetail?orderId=7590", true));
        server.messages.put(USER_ID, mine);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
        PayTypeUtil.wxapi = null;
        server.consultEntrances.remove("0");
    }

    private static Map<String, Object> message(long id, int box, String title, String router, boolean enable) {
        Map<String, Object> m = MessageCenterTest.message(id, box, title, false);
        m.put("id", USER_ID * 100 + id);
        m.put("router", router);
        m.put("enable", enable);
        return m;
    }

    /** As the message center's buy row opens it: "type" in "param". */
    private static MessageCenterSystemActivity openBuyBox() throws Exception {
        Bundle param = new Bundle();
        param.putInt("type", MessageCenterSystemActivity.TYPE_BUY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterSystemActivity.class);
        intent.putExtra("param", param);
        MessageCenterSystemActivity page = Robolectric.buildActivity(MessageCenterSystemActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.listView);
        assertTrue(MessageCenterTest.runUntil(() -> MessageCenterTest.rows(list).getCount() > 0));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        return page;
    }

    /** The user taps the row at position (after a pause: the page ignores a tap within 500 ms of the last one). */
    private static void tapRow(MessageCenterSystemActivity page, int position) {
        ListView list = (ListView) page.findViewById(R.id.listView);
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        MessageCenterTest.rows(list).getView(position, null, list).findViewById(R.id.rootView).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void buyBoxListsBuyMessagesAndTapOpensTheOrderItNames() throws Exception {
        MessageCenterSystemActivity page = openBuyBox();
        assertEquals("购买助手", ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString());
        ListView list = (ListView) page.findViewById(R.id.listView);
        assertEquals(2, MessageCenterTest.rows(list).getCount());
        assertEquals("您购买的商品已发货", ((MessageCenterBodyBean) MessageCenterTest.rows(list).getItem(0)).getTitle());

        tapRow(page, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebLoadActivity.class.getName(), started.getComponent().getClassName());
        Uri opened = Uri.parse(started.getBundleExtra("param").getString("url"));
        assertTrue(opened.getPath().endsWith("/pages/order/buyDetail"));
        assertEquals("7588", opened.getQueryParameter("orderId"));
    }

    @Test
    public void expiredMessageOnlySaysSo() throws Exception {
        MessageCenterSystemActivity page = openBuyBox();
        tapRow(page, 1);
        assertEquals("已失效", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * A buy message links to customer service (zhier://customerservice); the user taps it and allows opening WeChat. WeChat is
     * on the phone here: a stand-in of its API that says so and keeps the mini program page the app asks it to open.
     */
    private String openCustomerServiceFromAMessage(int source) throws Exception {
        AtomicReference<String> opened = new AtomicReference<>();
        PayTypeUtil.wxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq") && args[0] instanceof WXLaunchMiniProgram.Req) {
                opened.set(((WXLaunchMiniProgram.Req) args[0]).path);
            }
            Class<?> type = method.getReturnType();
            return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
        });
        server.messages.get(USER_ID).add(message(4, 3, "退货问题请联系客服", "zhier://customerservice?source=" + source, true));
        MessageCenterSystemActivity page = openBuyBox();
        tapRow(page, 2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();
        assertTrue(MessageCenterTest.runUntil(() -> opened.get() != null));
        return opened.get();
    }

    @Test
    public void customerServiceLinkOpensTheMiniProgramPageTheConsultEntranceNames() throws Exception {
        server.consultEntrances.put("0", 3);
        String path = openCustomerServiceFromAMessage(2);
        assertTrue(path, path.startsWith("pkg-cust-care/index?") && path.contains("userId=" + USER_ID) && path.contains("source=2"));
    }

    @Test
    public void customerServiceWithoutTheCarePackageOpensTheStandardServicePage() throws Exception {
        server.consultEntrances.put("0", 1);
        assertTrue(openCustomerServiceFromAMessage(2).startsWith("pages/cust-care/index?"));
        server.consultEntrances.remove("0");
        assertTrue(openCustomerServiceFromAMessage(2).startsWith("pages/cust-care/index?"));
    }

    @Test
    public void customerServiceLinkFromSource1OpensTheCustomerHomePage() throws Exception {
        server.consultEntrances.put("0", 1);
        assertTrue(openCustomerServiceFromAMessage(1).startsWith("pages/customer/home/index?"));
    }

    @Test
    public void aUserWithNoBirthdayStillOpensCustomerService() throws Exception {
        AppConfig.getUser().setBirthday(null);
        assertTrue(openCustomerServiceFromAMessage(2).startsWith("pages/cust-care/index?"));
    }
}

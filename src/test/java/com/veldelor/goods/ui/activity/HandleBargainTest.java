package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.BuyOrderListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.dialog.ConfirmDialog;
import shopserver.ShopServer;

/** A seller answers a buyer's paid bargain: the page shows the offer and expected income; agreeing, once confirmed, settles it with the backend. */
@RunWith(RobolectricTestRunner.class)
public class HandleBargainTest {
    private static final long USER_ID = 7644;
    private static final long PROC_ID = 764401;
    private ShopServer server;
    private Map<String, Object> info;

    @Before
    public void pendingBargain() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
        info = new ConcurrentHashMap<>();
        info.put("bargainStatus", 0);
        info.put("bargainUserName", "小林");
        info.put("bargainPrice", "900");
        info.put("userGain", "810");
        info.put("cutDownTime", 3_600);
        info.put("bargainExpireHour", 24);
        Map<String, Object> detail = new ConcurrentHashMap<>();
        detail.put("id", PROC_ID);
        detail.put("brand", "Atelier");
        detail.put("typeName", "大衣");
        detail.put("priceLabel", "售价");
        detail.put("sellPrice", "1000");
        detail.put("isSystemProgramme", 1);
        detail.put("bargainInfo", info);
        server.bargains.put(PROC_ID, detail);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static String text(HandleBargainActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void agreeingSettlesTheBargain() throws Exception {
        Bundle param = new Bundle();
        param.putLong("procId", PROC_ID);
        param.putString("from", "我卖的闲置");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandleBargainActivity.class).putExtra("param", param);
        HandleBargainActivity page = Robolectric.buildActivity(HandleBargainActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> text(page, R.id.tv_brand).equals("Atelier")));
        assertEquals("900", text(page, R.id.tv_bargain_price));
        assertTrue(text(page, R.id.tv_desc).contains("小林"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_bottom).getVisibility());

        page.findViewById(R.id.tv_agree).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();

        assertTrue(runUntil(() -> page.findViewById(R.id.tv_remind_desc).getVisibility() == View.VISIBLE));
        assertEquals(1, info.get("bargainStatus"));
        assertEquals("你已同意议价，交易已达成!", text(page, R.id.tv_remind_desc));
        assertEquals(View.GONE, page.findViewById(R.id.ll_bottom).getVisibility());
    }
}

package com.veldelor.goods.ui.activity.valuation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** The online valuation home: its self-send button opens the self-send page of the page host, asked for a valuation (typesOf 1). */
@RunWith(RobolectricTestRunner.class)
public class ValuationHomeTest {

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
    }

    @Test
    public void selfSendOpensSelfSendPageForAValuation() throws Exception {
        // No screen in the tree opens it; it takes no extras.
        ValuationHomeActivity page = Robolectric.buildActivity(ValuationHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ValuationHomeActivity.class)).setup().get();
        assertEquals("在线估价", ((TextView) page.findViewById(R.id.tv_base_title)).getText().toString());

        page.findViewById(R.id.btnSelfSend).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.veldelor.goods.flutter.activity.FlutterPagerFragmentActivity", next.getComponent().getClassName());
        assertEquals("selfSend", next.getStringExtra("goto_pager_path"));
        assertEquals("selfSend", next.getStringExtra("res_key"));
        assertEquals("1", new JSONObject(next.getStringExtra("parameter_key")).getString("typesOf"));
    }
}

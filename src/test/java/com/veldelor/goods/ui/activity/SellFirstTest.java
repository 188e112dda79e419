package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Going to sell from the promotion list: the sell entry screen opens under its 卖闲置 header (its body is a Weex page) and back closes it. */
@RunWith(RobolectricTestRunner.class)
public class SellFirstTest {

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void sellEntryOpensAndBackCloses() throws Exception {
        BuyOrderListTest.signIn(7_461);
        // As PromotionListActivity's 去卖 opens it: no extras.
        SellFirstActivity page = Robolectric.buildActivity(SellFirstActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SellFirstActivity.class)).setup().get();
        assertEquals("卖闲置", ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString());

        page.findViewById(R.id.iv_header_left).performClick();
        assertTrue(page.isFinishing());
    }
}

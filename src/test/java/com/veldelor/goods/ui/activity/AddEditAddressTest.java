package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Adding an address in the address book: a wrong phone number is refused on the screen (the save itself goes to the fixed-host address service). */
@RunWith(RobolectricTestRunner.class)
public class AddEditAddressTest {

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
    }

    @Test
    public void wrongPhoneNumberIsRefused() {
        // As AddressManagerActivity opens it from "add address" when the book has addresses: op 1.
        Bundle param = new Bundle();
        param.putInt("op", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditAddressActivity.class);
        intent.putExtra("param", param);
        AddEditAddressActivity page = Robolectric.buildActivity(AddEditAddressActivity.class, intent).setup().get();

        ((TextView) page.findViewById(R.id.et_receiver_men)).setText("孙先生");
        ((TextView) page.findViewById(R.id.et_receiver_mobile)).setText("1380000");
        ((TextView) page.findViewById(R.id.et_receiver_address)).setText("成都市武侯区天府大道 8 号");
        page.findViewById(R.id.tv_header_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("联系电话有误", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}

package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Starting an appeal on a bought C2C product: the product is shown, and nothing is sent before an appeal type is
 * chosen (the type list comes through the old fixed-host client, so the appeal cannot be completed here).
 */
@RunWith(RobolectricTestRunner.class)
public class AppealByC2CTest {

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
    }

    @Test
    public void showsTheProductAndAsksForAnAppealType() {
        // As the buy order detail opens it: "orderId" and the bought "returnProduct" in "param".
        BuyOrderDetailBean.BuyProductBean product = new BuyOrderDetailBean.BuyProductBean();
        product.setItemId(91);
        product.setBrand("Celine");
        product.setName("Triomphe belt");
        product.setThumb("p/91.jpg");
        product.setPrice(80f);
        product.setMarketPrice(260f);
        Bundle param = new Bundle();
        param.putLong("orderId", 880091);
        param.putSerializable("returnProduct", product);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppealByC2CActivity.class).putExtra("param", param);
        AppealByC2CActivity page = Robolectric.buildActivity(AppealByC2CActivity.class, intent).setup().get();

        assertEquals("Celine", ((TextView) page.findViewById(R.id.tv_product_brand)).getText().toString());
        assertEquals("Triomphe belt", ((TextView) page.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("¥80.0", ((TextView) page.findViewById(R.id.tv_price)).getText().toString());

        ((EditText) page.findViewById(R.id.et_explain_detail)).setText("皮带扣有划痕");
        assertEquals("6/200", ((TextView) page.findViewById(R.id.tv_explain_detail_count)).getText().toString());
        page.findViewById(R.id.tv_commit_apply).performClick();
        assertEquals("请选择申诉类型", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}

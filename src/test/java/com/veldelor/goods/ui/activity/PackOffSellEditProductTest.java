package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.PackOffAddProductBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** Editing a product of a pack-off sell list: the page shows its category, brand and price, and saving a new price hands the edited product back for the same row, keeping its photo. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellEditProductTest {

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
    }

    @Test
    public void savingHandsBackTheEditedProduct() {
        PackOffAddProductBean product = new PackOffAddProductBean();
        product.setType(78);
        product.setTypeString("包袋");
        product.setBrand(7460);
        product.setBrandString("Celine");
        product.setExpectPrice(1500);
        product.setProductImg("packsell/7460.jpg");
        Bundle param = new Bundle();
        param.putSerializable("product", product);
        param.putInt("poi", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellEditProductActivity.class);
        intent.putExtra("param", param);
        PackOffSellEditProductActivity page = Robolectric.buildActivity(PackOffSellEditProductActivity.class, intent).setup().get();
        assertEquals("包袋", ((TextView) page.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("Celine", ((TextView) page.findViewById(R.id.tv_brand_name)).getText().toString());
        EditText price = (EditText) page.findViewById(R.id.et_expect_price);
        assertEquals("1500", price.getText().toString());

        price.setText("1800");
        page.findViewById(R.id.tv_save).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(2, result.getIntExtra("poi", -1));
        PackOffAddProductBean saved = (PackOffAddProductBean) result.getSerializableExtra("product");
        assertEquals(1800f, saved.getExpectPrice(), 0.001f);
        assertEquals(7460, saved.getBrand());
        assertEquals(78, saved.getType());
        assertEquals("packsell/7460.jpg", saved.getProductImg());
    }
}

package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.weex.WeexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import shopserver.ShopServer;

/** Publishing an item: an edited item is sent back to the backend and the publish result page opens; an item lacking a required photo is not sent. */
@RunWith(RobolectricTestRunner.class)
public class PublishProductTest {
    private static final long PRODUCT_ID = 7_531;
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
    }

    private static PublishProductActivity open(Bundle param) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishProductActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(PublishProductActivity.class, intent).setup().get();
    }

    @Test
    public void editedItemIsSubmittedAndResultPageOpens() throws Exception {
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("id", "front");
        image.put("name", "正面");
        image.put("mustRequired", true);
        image.put("imgUrl", "http://img.example/front.jpg");
        Map<String, Object> product = new ConcurrentHashMap<>();
        product.put("type", 7_530);
        product.put("typeName", "上衣");
        product.put("category", 7_530);
        product.put("thirdCategory", 7_532);
        product.put("thirdCategoryName", "衬衫");
        product.put("imageList", List.of(image));
        product.put("brand", 41);
        product.put("brandName", "Atelier");
        product.put("degree", 32);
        product.put("degreeName", "九成新");
        product.put("name", "白衬衫");
        product.put("desc", "穿过两次");
        product.put("marketPrice", "300");
        product.put("sellPrice", "200");
        product.put("userGain", "180");
        product.put("bargain", 1);
        server.publishedProducts.put(PRODUCT_ID, product);

        // As the product log page opens it for a C2C product: its id.
        Bundle param = new Bundle();
        param.putLong("productId", PRODUCT_ID);
        PublishProductActivity page = open(param);
        EditText name = (EditText) page.findViewById(R.id.et_product_name);
        assertTrue(UserWalletTest.runUntil(() -> "白衬衫".equals(name.getText().toString()), 10_000));

        name.setText("白衬衫 M 码");
        page.findViewById(R.id.tv_publish).performClick();
        assertTrue(UserWalletTest.runUntil(() -> "白衬衫 M 码".equals(product.get("name")), 10_000));
        assertEquals("32", product.get("degree"));
        assertEquals("41", product.get("brand"));
        assertTrue(String.valueOf(product.get("images")).contains("http://img.example/front.jpg"));
        assertTrue(server.calls(AppConfig.apiVersion + "/product/submitPublishProduct") > 0);

        // The backend records the product before its answer reaches the page: wait for the page to go on.
        Intent[] started = new Intent[1];
        assertTrue(UserWalletTest.runUntil(() -> started[0] != null
                || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10_000));
        Intent result = started[0];
        assertEquals(WeexActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getDataString().contains("app/result/PublishSuccessResultPage.js"));
    }

    @Test
    public void newItemWithoutRequiredPhotoIsNotSent() {
        ClothingTypeBean.Image front = new ClothingTypeBean.Image();
        front.setId("front");
        front.setName("正面");
        front.setMustRequired(true);
        ClothingTypeBean category = new ClothingTypeBean(7_533, "外套");
        category.setImageList(List.of(front));
        // As the sell start page opens it for a C2C seller: the chosen second-level category.
        Bundle param = new Bundle();
        param.putSerializable("category", category);
        PublishProductActivity page = open(param);
        String submit = AppConfig.apiVersion + "/product/submitPublishProduct";
        int sent = server.calls(submit);

        page.findViewById(R.id.tv_publish).performClick();
        assertEquals("请补充正面", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.calls(submit));
    }
}

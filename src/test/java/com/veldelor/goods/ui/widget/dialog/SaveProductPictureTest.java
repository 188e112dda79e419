package com.veldelor.goods.ui.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.ui.activity.ProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import shopserver.ShopServer;

/** Saving a product's picture: a long press on the picture on the product page offers 保存图片, which downloads that picture and puts it in the device's pictures. */
@RunWith(RobolectricTestRunner.class)
public class SaveProductPictureTest {
    private static final long PRODUCT_ID = 47451;
    private static final String PICTURE = "/pictures/p47451-front.png";
    private ShopServer server;

    @Before
    public void productWithPicture() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setUser(null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        server.productPictures.put(PICTURE, png.toByteArray());
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", PRODUCT_ID);
        detail.put("name", "皮革腰带");
        detail.put("price", "560");
        detail.put("status", 1);
        detail.put("stock", 1);
        detail.put("isCollected", 1);
        detail.put("imageList", List.of(url + PICTURE));
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        server.products.put(PRODUCT_ID, product);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void longPressThenSaveStoresThePicture() throws Exception {
        Bundle param = new Bundle();
        param.putLong("productId", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("param", param);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        assertTrue(runUntil(((CheckBox) page.findViewById(R.id.cb_collect))::isChecked));

        View pictures = page.findViewById(R.id.vp_detail_img);
        long now = SystemClock.uptimeMillis();
        pictures.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof SaveGoodsImgDialog && sheet.isShowing());
        int fetched = server.calls(PICTURE);

        sheet.findViewById(R.id.tv_save_img).performClick();

        assertTrue(runUntil(() -> "图片已保存".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(fetched + 1, server.calls(PICTURE));
        assertEquals(1, shadowOf(page.getContentResolver()).getInsertStatements().stream()
                .filter(s -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(s.getUri())).count());
    }
}

package com.veldelor.goods.ui.widget.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The first product page with objective tags explains that the tags can be tapped; once closed, the guide does not come back. */
@RunWith(RobolectricTestRunner.class)
public class TagGuideDialogTest {
    private ShopServer server;

    @Before
    public void taggedProducts() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setUser(null);
        for (long id : new long[]{75641, 75642}) {
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("id", id);
            detail.put("name", "托特包");
            detail.put("price", "2300");
            detail.put("objectiveLabel", List.of(Map.of("labelId", 7564, "labelName", "7天无忧退货", "labelType", 1)));
            server.products.put(id, Map.of("detail", detail));
        }
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** As the product lists open it: the product id in "param". */
    private static ProductDetailActivity open(long productId) {
        Bundle param = new Bundle();
        param.putLong("productId", productId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean guideShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof TagGuideDialog && d.isShowing();
    }

    @Test
    public void guideShowsOnceAndNotAfterItWasClosed() throws Exception {
        open(75641);
        assertTrue("no tag guide", runUntil(TagGuideDialogTest::guideShowing));
        Dialog guide = ShadowDialog.getLatestDialog();
        find(guide.getWindow().getDecorView(), "知道了").performClick();
        assertFalse(guide.isShowing());

        String detail = AppConfig.apiVersion + "/product/detail";
        int asked = server.calls(detail);
        open(75642);
        assertTrue(runUntil(() -> server.calls(detail) > asked));
        long settle = System.currentTimeMillis() + 2_000;
        runUntil(() -> System.currentTimeMillis() > settle);
        assertFalse("the guide came back", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d != guide && d instanceof TagGuideDialog));
    }
}

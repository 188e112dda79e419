package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.weex.modules.WXNewGoodsModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/** The new-goods page shares only once its page has handed it the product: before that a tap on share says it is still loading. */
@RunWith(RobolectricTestRunner.class)
public class NewGoodsTest {

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
    }

    private static void tapShare(NewGoodsActivity page) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.iv_header_right).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void shareWaitsForTheProductThePageHandsOver() {
        // As the app's router opens it for zhier://allnew?id=...&title=...: "productId" and "title" in "param".
        Bundle param = new Bundle();
        param.putString("productId", "7501");
        param.putString("title", "全新好物");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGoodsActivity.class);
        intent.putExtra("param", param);
        NewGoodsActivity page = Robolectric.buildActivity(NewGoodsActivity.class, intent).setup().get();
        assertEquals("全新好物", ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString());

        tapShare(page);
        assertEquals("数据加载中", ShadowToast.getTextOfLatestToast());
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof ShareDialog2));

        new WXNewGoodsModule().setFirstGoods("{\"id\":7501,\"sku\":\"N7501\",\"brand\":\"Dior\",\"image\":\"p/7501.jpg\"}");
        tapShare(page);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof ShareDialog2 && shown.isShowing());
    }
}

package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.PackOffSellProductLogBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.widget.dialog.CommitSuccessDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import shopserver.ShopServer;

/** Reporting an error in a consigned product's details: a kind of error must be picked first; the report then reaches the backend with the product, kind and description. */
@RunWith(RobolectricTestRunner.class)
public class PackSellProductLogsCorrectTest {
    private static final long USER_ID = 7497;
    private ShopServer server;

    @Before
    public void signedInSeller() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        server.users.put(USER_ID, account);
        if (server.productCorrectTypes.isEmpty()) {
            server.productCorrectTypes.add(Map.of("id", 1, "value", "品牌有误"));
            server.productCorrectTypes.add(Map.of("id", 2, "value", "材质有误"));
        }
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void reportNeedsAKindThenReachesTheBackend() throws Exception {
        // As the product log's "纠错" button opens it: the log's product and its order in "param"; the product's id is sent.
        PackOffSellProductLogBean.ProductDetail product = new PackOffSellProductLogBean.ProductDetail();
        product.setId(749701);
        PackSellListOrderBean order = new PackSellListOrderBean();
        order.setId(749700);
        Bundle param = new Bundle();
        param.putSerializable("product", product);
        param.putSerializable("order", order);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackSellProductLogsCorrectActivity.class).putExtra("param", param);
        PackSellProductLogsCorrectActivity page = Robolectric.buildActivity(PackSellProductLogsCorrectActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.et_question)).setText("材质应为羊皮");
        page.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择纠错类型", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.tv_product_material).performClick();
        Dialog kinds = ShadowDialog.getLatestDialog();
        ViewGroup list = (ViewGroup) kinds.findViewById(R.id.ll_types);
        assertTrue(UserWalletTest.runUntil(() -> list.getChildCount() == 2, 10_000));
        assertEquals("材质有误", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals("材质有误", ((TextView) page.findViewById(R.id.tv_product_material_label)).getText().toString());

        int before = server.productCorrections.size();
        page.findViewById(R.id.tv_commit).performClick();
        assertTrue(UserWalletTest.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CommitSuccessDialog, 10_000));
        Map<String, String> report = server.productCorrections.get(before);
        assertEquals("749701", report.get("productId"));
        assertEquals("2", report.get("typeId"));
        assertEquals("材质应为羊皮", report.get("content"));
    }
}

package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import shopserver.ShopServer;

/** A consigned item's appraisal report: it opens on the item asked for among its order's items, shows why it failed, and paging on shows the next item's passed report. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellAuthResultTest {
    private static final long FAILED_ID = 7481;

    @Before
    public void twoReportsOfOneOrder() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        server.packSellAuthReports.put(FAILED_ID, report(FAILED_ID, 0, "refuseReason", "走线与正品不符"));
        server.packSellAuthReports.put(7482L, report(7482L, 1, "degree", "九成新"));
    }

    private static Map<String, Object> report(long id, int result, String key, String value) {
        Map<String, Object> report = new ConcurrentHashMap<>();
        report.put("orderId", 748);
        report.put("id", id);
        report.put("brand", "Atelier");
        report.put("type", "手袋");
        report.put("result", result);
        report.put(key, value);
        return report;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void failedReportShowsItsReasonAndPagingShowsTheNext() throws Exception {
        // As the waiting list and the consigned orders open it: "procId" in "param".
        Bundle param = new Bundle();
        param.putLong("procId", FAILED_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellAuthResultActivity.class).putExtra("param", param);
        PackOffSellAuthResultActivity page = Robolectric.buildActivity(PackOffSellAuthResultActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) page.findViewById(R.id.view_pager);
        assertTrue(UserWalletTest.runUntil(() -> pager.getChildCount() > 0
                && UserWalletTest.texts(pager).contains("走线与正品不符"), 10_000));
        assertEquals("1", text(page.getWindow().getDecorView(), R.id.tv_cur_num));
        assertEquals(" / 2", text(page.getWindow().getDecorView(), R.id.tv_cur_total));
        assertTrue(UserWalletTest.texts(pager).contains("鉴别未达标"));

        pager.setCurrentItem(1, false);
        assertEquals("2", text(page.getWindow().getDecorView(), R.id.tv_cur_num));
        assertTrue(UserWalletTest.runUntil(() -> UserWalletTest.texts(pager).contains("九成新"), 10_000));
        assertTrue(UserWalletTest.texts(pager).contains("鉴别达标"));
    }
}

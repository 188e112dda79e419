package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.DevelopEnvBean;

import app.dialog.ConfirmDialog;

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
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The settings screen's entries, the search page and the publish page's price dialog show their words; the entries open their screens (the address list allowing deletion); clearing the cache asks first, then clears and says so. */
@RunWith(RobolectricTestRunner.class)
public class SettingEntriesTest {

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static String opened(SettingActivity page, int entry) {
        page.findViewById(entry).performClick();
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreens() {
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();

        assertEquals(AccountSettingActivity.class.getName(), opened(page, R.id.tv_account_setting));
        assertEquals(NotificationSettingActivity.class.getName(), opened(page, R.id.tv_notification_setting));
        assertEquals(PrivateSettingsActivity.class.getName(), opened(page, R.id.tv_privacy_setting));
        assertEquals(AboutZhierActivity.class.getName(), opened(page, R.id.tv_about_zhier));
        assertEquals(UserInfoActivity.class.getName(), opened(page, R.id.tv_mine_info));
        assertEquals(UserCardManagerActivity.class.getName(), opened(page, R.id.tv_mine_account));
        assertEquals(HelpFeedbackActivity.class.getName(), opened(page, R.id.tv_feedback_zhier));

        page.findViewById(R.id.tv_mine_address).performClick();
        Intent address = shadowOf(page).getNextStartedActivity();
        assertEquals(AddressManagerActivity.class.getName(), address.getComponent().getClassName());
        assertTrue(address.getBundleExtra("param").getBoolean("canDeleteAddress"));
    }

    @Test
    public void entriesShowTheirWords() {
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();

        int[] entries = {R.id.tv_mine_info, R.id.tv_mine_address, R.id.tv_mine_account, R.id.tv_account_setting,
                R.id.tv_notification_setting, R.id.tv_privacy_setting, R.id.tv_about_zhier, R.id.tv_feedback_zhier,
                R.id.tv_clear_cache, R.id.btn_logout};
        String[] words = {"我的资料", "收货地址", "我的账户", "账户与安全", "通知设置", "隐私设置", "关于", "帮助与反馈", "清除缓存", "退出登录"};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(words[i], ((TextView) page.findViewById(entries[i])).getText().toString());
        }
        assertEquals("设置", ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString());
    }

    @Test
    public void searchPageAndPublishPriceDialogShowTheirWords() {
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class).setup().get();
        assertEquals("搜索", ((TextView) search.findViewById(R.id.searchMsgView)).getText().toString());
        assertEquals("取消", ((TextView) search.findViewById(R.id.cancelMsgView)).getText().toString());

        // As the sell start page opens the publish page: the chosen category; its price entry opens the dialog.
        Bundle param = new Bundle();
        param.putSerializable("category", new ClothingTypeBean(7_533, "外套"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishProductActivity.class).putExtra("param", param);
        Robolectric.buildActivity(PublishProductActivity.class, intent).setup().get().findViewById(R.id.tv_product_prices).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        assertEquals("取消", ((TextView) price.findViewById(R.id.tv_price_cancel)).getText().toString());
        assertEquals("确定", ((TextView) price.findViewById(R.id.tv_price_confirm)).getText().toString());
    }

    @Test
    public void clearCacheAsksThenClears() throws Exception {
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();

        page.findViewById(R.id.tv_clear_cache).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();

        assertTrue(runUntil(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast())));
    }
}

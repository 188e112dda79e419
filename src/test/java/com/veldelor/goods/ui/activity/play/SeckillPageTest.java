package com.veldelor.goods.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.widget.dialog.SeckillResultDialog;
import com.veldelor.goods.util.ClickUtils;

import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.After;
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * The flash-sale order page asks for the subtotal of the batch and product it was opened with (batch ids are longs) and shows it,
 * less the wallet when the user ticks it; its draw wins while the product has stock (then the user's chance is used) and loses when sold out.
 */
@RunWith(RobolectricTestRunner.class)
public class SeckillPageTest {
    private static final String SUBTOTAL = "/activity/app/v1/seckill/subtotal";
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static String text(ProductSeckillNewActivity page, int id) {
        return String.valueOf(((TextView) page.findViewById(id)).getText());
    }

    @Test
    public void tickingTheWalletTakesItFromTheAmountToPay() throws Exception {
        long userId = 7000 + 431, productId = 7431, batchId = 3_000_000_431L;
        UserBean user = new UserBean();
        user.setId(userId);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", userId);
        account.put("wallet", "30.00");
        server.users.put(userId, account);
        Map<String, Object> detail = new ConcurrentHashMap<>();
        detail.put("id", productId);
        detail.put("name", "Silk scarf");
        detail.put("brand", "Atelier");
        detail.put("price", "120.50");
        server.products.put(productId, Map.of("detail", detail));
        server.seckillScenes.put(batchId, List.of(productId));
        Bundle param = new Bundle();
        param.putLong("batchId", batchId);
        param.putLong("productId", productId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSeckillNewActivity.class);
        intent.putExtra("param", param);

        ProductSeckillNewActivity page = Robolectric.buildActivity(ProductSeckillNewActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> text(page, R.id.txt_total_price).equals("￥120.5")));
        assertEquals("￥120.5", text(page, R.id.txt_actual_payment));
        assertEquals("余额￥30", text(page, R.id.txt_bloney_un_use));

        page.findViewById(R.id.chk_balance).performClick();
        assertTrue(runUntil(() -> text(page, R.id.txt_actual_payment).equals("￥90.5")));
        assertEquals("1", server.lastQuery(SUBTOTAL).get("useWallet"));
        assertEquals("-￥30", text(page, R.id.txt_balance_detail));
    }

    @Test
    public void productRowShowsTheBrandAndTheName() throws Exception {
        long userId = 74321, productId = 74322, batchId = 3_000_000_432L;
        UserBean user = new UserBean();
        user.setId(userId);
        AppConfig.setUser(user);
        server.users.put(userId, new ConcurrentHashMap<>(Map.of("id", userId)));
        server.products.put(productId, Map.of("detail", Map.of("id", productId, "name", "Silk scarf", "brand", "Atelier", "price", "80")));
        server.seckillScenes.put(batchId, List.of(productId));
        Bundle param = new Bundle();
        param.putLong("batchId", batchId);
        param.putLong("productId", productId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSeckillNewActivity.class).putExtra("param", param);

        ProductSeckillNewActivity page = Robolectric.buildActivity(ProductSeckillNewActivity.class, intent).setup().get();
        ViewGroup rows = (ViewGroup) page.findViewById(R.id.glv);
        assertTrue(runUntil(() -> rows.getChildCount() > 0));
        assertEquals("Atelier", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_product_brand)).getText().toString());
        assertEquals("Silk scarf", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_product_name)).getText().toString());
    }

    @Test
    public void subtotalIsAskedForTheBatchTheOrderWasOpenedWith() throws Exception {
        Bundle param = new Bundle();
        param.putLong("batchId", 3_000_000_001L);
        param.putLong("productId", 4711L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSeckillNewActivity.class);
        intent.putExtra("param", param);
        int asked = server.calls(SUBTOTAL);

        Robolectric.buildActivity(ProductSeckillNewActivity.class, intent).setup();
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && server.calls(SUBTOTAL) == asked) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(server.calls(SUBTOTAL) > asked);
        Map<String, String> query = server.lastQuery(SUBTOTAL);
        assertEquals("3000000001", query.get("batchId"));
        assertEquals("4711", query.get("productId"));
    }

    /** Puts a product priced 200 with the stock given alone in the batch, with no draws yet. */
    private void seckillProduct(long productId, long batchId, int stock) {
        server.products.put(productId, Map.of("detail", Map.of("id", productId, "name", "Silk scarf", "price", "200", "stock", stock)));
        server.seckillScenes.put(batchId, List.of(productId));
        server.seckillDraws.remove(batchId);
    }

    /** Signs in a user with a default address and the wallet given and opens the batch's draw page, waiting for its price and address. */
    private ProductSeckillNewActivity openDrawPage(long userId, long productId, long batchId, String wallet) throws Exception {
        UserBean user = new UserBean();
        user.setId(userId);
        AppConfig.setUser(user);
        server.users.put(userId, new ConcurrentHashMap<>(Map.of("id", userId, "wallet", wallet)));
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("id", userId * 10);
        address.put("consignee", "周女士");
        address.put("mobile", "13800007481");
        address.put("province", Map.of("id", 51, "name", "四川省"));
        address.put("city", Map.of("id", 5101, "name", "成都市"));
        address.put("district", Map.of("id", 510107, "name", "武侯区"));
        address.put("address", "春熙路 1 号");
        address.put("isDefault", 1);
        server.addresses.put(userId, new java.util.concurrent.CopyOnWriteArrayList<>(List.of(address)));
        Bundle param = new Bundle();
        param.putLong("batchId", batchId);
        param.putLong("productId", productId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSeckillNewActivity.class).putExtra("param", param);
        ProductSeckillNewActivity page = Robolectric.buildActivity(ProductSeckillNewActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> text(page, R.id.txt_total_price).equals("￥200") && text(page, R.id.tv_name_mobile).startsWith("周女士")));
        return page;
    }

    /** Taps 立即抽取 and answers the result dialog's line and button once it shows. */
    private static String draw(ProductSeckillNewActivity page) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.btn_confirm).performClick();
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() instanceof SeckillResultDialog && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog result = ShadowDialog.getLatestDialog();
        return ((TextView) result.findViewById(R.id.tv_seckill_result)).getText() + "/" + ((TextView) result.findViewById(R.id.btn_seckill_result)).getText();
    }

    @Test
    public void drawPaidByTheWalletWinsAndUsesTheChance() throws Exception {
        seckillProduct(7481, 3_000_000_481L, 1);
        ProductSeckillNewActivity page = openDrawPage(7481, 7481, 3_000_000_481L, "250.00");
        page.findViewById(R.id.chk_balance).performClick();
        assertTrue(runUntil(() -> text(page, R.id.txt_actual_payment).equals("￥0")));

        assertEquals("抽取成功/查看订单", draw(page));
        assertTrue(runUntil(() -> text(page, R.id.btn_confirm).equals("今日机会已用完")));
        assertTrue(text(page, R.id.txt_bloney_un_use).startsWith("余额￥50"));
    }

    @Test
    public void drawWinsWhileInStockThenLosesOnceSoldOut() throws Exception {
        seckillProduct(7482, 3_000_000_482L, 1);
        assertEquals("抽取成功/去支付", draw(openDrawPage(7482, 7482, 3_000_000_482L, "0")));

        assertEquals("很遗憾，未抽中/查看订单", draw(openDrawPage(7483, 7482, 3_000_000_482L, "0")));
    }
}

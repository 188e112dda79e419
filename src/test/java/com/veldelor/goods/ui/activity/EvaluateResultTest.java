package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import popup.NewCouponPopup;
import shopserver.ShopServer;

/** The valuation result names what was valued (brand, series, size), and a signed-in user's "consign it" opens adding that item to a consignment; a first-time seller sees the first-sale coupon. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateResultTest {
    private static final int CATEGORY = 7291;
    private ShopServer server;

    @Before
    public void signedInWithSeries() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        server.evaluateCategories.removeIf(c -> Integer.valueOf(CATEGORY).equals(c.get("typeId")));
        server.evaluateCategories.add(EvaluateFirstPageTest.category(CATEGORY, "包袋", 0));
        Map<String, Object> series = new LinkedHashMap<>();
        series.put("seriesId", 73041L);
        series.put("seriesName", "Puzzle");
        series.put("seriesImage", "series/73041.png");
        series.put("categoryId", CATEGORY);
        series.put("brandId", 7307);
        series.put("brandName", "Loewe");
        series.put("sizes", List.of(Map.of("yardId", 41, "yardName", "小号"), Map.of("yardId", 42, "yardName", "中号")));
        server.evaluateSeries.put(73041L, series);
        UserBean user = new UserBean();
        user.setId(7291);
        AppConfig.setUser(user);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
        server.sellFirstCoupon.clear();
    }

    /** A user who has not sold anything yet gets the first-sale coupon picture over the result; a tap on it closes it. */
    @Test
    public void firstTimeSellerSeesTheFirstSaleCoupon() throws Exception {
        server.sellFirstCoupon.put("image", "coupon/sell-first.png");
        openResult();
        assertTrue("no first-sale coupon", EvaluateFirstPageTest.runUntil(() -> latestPopup() instanceof NewCouponPopup && latestPopup().isShowing()));
        PopupWindow coupon = latestPopup();
        coupon.getContentView().performClick();
        assertFalse(coupon.isShowing());
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the result as the valuation page does once series, degree and size are picked. */
    private static EvaluateResultActivity openResult() {
        Bundle param = new Bundle();
        param.putInt("categoryId", CATEGORY);
        param.putInt("secondCategoryId", -1);
        param.putInt("brandId", 7307);
        param.putLong("seriesId", 73041L);
        param.putLong("sizeId", 42L);
        param.putLong("degreeId", 2L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateResultActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(EvaluateResultActivity.class, intent).setup().get();
    }

    @Test
    public void showsWhatWasValuedAndConsignOpensAddingIt() throws Exception {
        EvaluateResultActivity page = openResult();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_recommend_list);
        RecyclerView.ViewHolder[] header = new RecyclerView.ViewHolder[1];
        assertTrue(EvaluateFirstPageTest.runUntil(() -> (header[0] = list.findViewHolderForAdapterPosition(0)) != null
                && UserWalletTest.texts(header[0].itemView).contains(" / 中号")));
        List<String> shown = UserWalletTest.texts(header[0].itemView);
        assertTrue(shown.toString(), shown.contains("Loewe") && shown.contains("Puzzle"));

        page.findViewById(R.id.tv_evaluate_confirm).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PackOffSellAddProductActivity.class.getName(), next.getComponent().getClassName());
        Bundle add = next.getBundleExtra("param");
        assertTrue(add.getString("evaluateId").startsWith("EV"));
        assertEquals(CATEGORY, add.getInt("categoryId"));
        assertEquals(7307, add.getInt("brandId"));
        assertEquals("Puzzle", add.getString("seriesName"));
        assertEquals("中号", add.getString("sizeName"));
    }
}

package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.DegreeBean;
import com.veldelor.goods.bean.SellTypeImageBean;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/**
 * Choosing what to sell: the categories load, a platform one opens the pack-off product form; a C2C one opens publishing for a
 * user allowed to sell C2C, and the product published there shows in the seller's consigned items list, where its 编辑 changes
 * its price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class SellSelectCategoryTest {
    static final List<Map<String, Object>> SELL_CATEGORIES = List.of(Map.of("id", 7_453, "name", "手袋", "c2c", false, "childList", List.of()),
            Map.of("id", 7_454, "name", "闲置衣物", "c2c", true, "childList", List.of(), "imageList", List.of(Map.of("id", "front", "name", "正面", "mustRequired", true))));

    private static final long SELLER = 7_452;
    private ShopServer server;

    @Before
    public void sellerAndCategories() throws Exception {
        server = BuyOrderListTest.signIn(SELLER);
        // The app keeps the clothing types a day: every test reading them serves the same list.
        server.clothingTypes.clear();
        server.clothingTypes.add(SizeGuideTest.WOMEN);
        server.clothingTypes.addAll(SELL_CATEGORIES);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** As the user's sell tab opens it: no extras; the tapped category's started screen. */
    private static Intent chooseCategory(String name) throws Exception {
        SellSelectCategoryActivity page = Robolectric.buildActivity(SellSelectCategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SellSelectCategoryActivity.class)).setup().get();
        ViewGroup grid = (ViewGroup) page.findViewById(R.id.awv_sell_categories);
        assertTrue(UserWalletTest.runUntil(() -> UserWalletTest.texts(grid).containsAll(List.of("手袋", "闲置衣物")), 10_000));
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (UserWalletTest.texts(item).contains(name)) item.performClick();
        }
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void platformCategoryOpensTheProductForm() throws Exception {
        Intent form = chooseCategory("手袋");
        assertEquals(PackOffSellAddProductActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(7_453, ((ClothingTypeBean) form.getBundleExtra("param").getSerializable("category")).getId());
    }

    @Test
    public void c2cCategoryOpensPublishingForAnAllowedSeller() throws Exception {
        server.users.get(SELLER).put("c2cApplyStatus", 2);
        Intent publish = chooseCategory("闲置衣物");
        assertEquals(PublishProductActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(7_454, ((ClothingTypeBean) publish.getBundleExtra("param").getSerializable("category")).getId());
    }

    @Test
    public void aPublishedC2CProductShowsInTheConsignedListAndItsPriceEditsThere() throws Exception {
        server.users.get(SELLER).put("c2cApplyStatus", 2);
        server.categories.put(7_454, List.of(Map.of("id", 7_455, "name", "衬衫", "parent", 7_454)));
        server.packSellSaleOrders.remove(SELLER);
        server.evaluateCategories.removeIf(c -> Integer.valueOf(7_454).equals(c.get("typeId")));
        server.evaluateCategories.add(Map.of("typeId", 7_454, "degrees", List.of(Map.of("degreeId", 32, "degreeName", "九成新"))));
        PublishProductActivity page = Robolectric.buildActivity(PublishProductActivity.class, chooseCategory("闲置衣物")).setup().get();
        ClothingTypeBean shirt = new ClothingTypeBean(7_455, "衬衫");
        shirt.setParent(7_454);
        answer(page, R.id.tv_select_category, new Intent().putExtra("category", shirt));
        answer(page, R.id.tv_select_brand, new Intent().putExtra("brand", new BrandBean(41, "Atelier", 0, 0)));
        answer(page, R.id.tv_select_degree, new Intent().putExtra("degree", new DegreeBean(32, "九成新")));
        // The photo picker hands the slots back with the front's picture taken.
        page.findViewById(R.id.iv_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        List<SellTypeImageBean> slots = (List<SellTypeImageBean>) picker.intent.getBundleExtra("param").getSerializable("selectImgData");
        File photo = File.createTempFile("front", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        slots.get(0).setImgPath(photo.getPath());
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("result", new ArrayList<>(slots)));
        ((EditText) page.findViewById(R.id.et_product_name)).setText("白衬衫");
        ((EditText) page.findViewById(R.id.et_product_desc)).setText("穿过两次");
        publish(page, "200");
        ActivityController<PackOffSellOutOrderActivity> lists = Robolectric.buildActivity(PackOffSellOutOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PackOffSellOutOrderActivity.class)).setup();
        View list = PackOffSellOutActionsTest.list(lists.get());
        assertTrue(UserWalletTest.runUntil(() -> UserWalletTest.texts(list).containsAll(List.of("Atelier", "衬衫", "在售中", "¥200")), 10_000));

        // Its row's 编辑 loads the product as published, and the new price shows on the row when the list reloads.
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        PackOffSellOutActionsTest.button(list, R.id.tv_black_bound_operation, "编辑").performClick();
        PublishProductActivity edit = Robolectric.buildActivity(PublishProductActivity.class, shadowOf(lists.get()).getNextStartedActivity()).setup().get();
        assertTrue(UserWalletTest.runUntil(() -> "白衬衫".equals(((EditText) edit.findViewById(R.id.et_product_name)).getText().toString()), 10_000));
        assertEquals("收入 ¥200", ((TextView) edit.findViewById(R.id.tv_product_income)).getText().toString());
        publish(edit, "150");
        lists.pause().resume();
        assertTrue(UserWalletTest.runUntil(() -> UserWalletTest.texts(list).contains("¥150"), 10_000));
    }

    /** Enters the prices (the market price 300) and submits the page until it says 提交成功. */
    private static void publish(PublishProductActivity page, String sellPrice) throws InterruptedException {
        page.findViewById(R.id.tv_product_prices).performClick();
        Dialog prices = ShadowDialog.getLatestDialog();
        ((EditText) prices.findViewById(R.id.et_market_price)).setText("300");
        ((EditText) prices.findViewById(R.id.et_sell_price)).setText(sellPrice);
        prices.findViewById(R.id.tv_price_confirm).performClick();
        ShadowToast.reset();
        page.findViewById(R.id.tv_publish).performClick();
        assertTrue(UserWalletTest.runUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10_000));
    }

    /** Taps a field of the publishing page and answers the picker it opens with this result. */
    private static void answer(PublishProductActivity page, int field, Intent result) {
        page.findViewById(field).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }
}

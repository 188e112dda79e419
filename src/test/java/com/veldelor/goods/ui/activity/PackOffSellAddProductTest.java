package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.SellTypeImageBean;
import com.veldelor.goods.db.CommonDBHelper;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** Adding a product to a pack-off sell: the seller picks the brand on the add-brand screen and the required photo, and the product goes in for review; without a brand nothing is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp", shadows = com.veldelor.goods.testing.ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class PackOffSellAddProductTest {
    private static final long SELLER = 7_384;
    private static final int CATEGORY = 7_385;
    private static final String ADD = AppConfig.apiVersion + "/packSell/addProduct";
    private ShopServer server;

    @Before
    public void signedInSeller() throws Exception {
        server = BuyOrderListTest.signIn(SELLER);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** As the sell start page opens it: the chosen category, whose type asks for a front photo. */
    private static PackOffSellAddProductActivity open() {
        ClothingTypeBean.Image front = new ClothingTypeBean.Image();
        front.setId("front");
        front.setName("正面");
        front.setMustRequired(true);
        ClothingTypeBean category = new ClothingTypeBean(CATEGORY, "手袋");
        category.setImageList(List.of(front));
        Bundle param = new Bundle();
        param.putSerializable("category", category);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellAddProductActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(PackOffSellAddProductActivity.class, intent).setup().get();
    }

    private static void tap(Activity page, int id) throws InterruptedException {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        UserWalletTest.runUntil(() -> false, 600);
        page.findViewById(id).performClick();
    }

    @Test
    public void productWithBrandAndPhotoGoesInForReview() throws Exception {
        BrandBean acne = new Gson().fromJson("{\"id\":7386,\"name\":\"Acne\",\"extName\":\"Acne\",\"category\":\"[\\\"" + CATEGORY + "\\\"]\",\"status\":1}", BrandBean.class);
        CommonDBHelper.getDBHelper().getDao(BrandBean.class).deleteBuilder().delete();
        CommonDBHelper.saveBrands(Arrays.asList(acne));
        PackOffSellAddProductActivity page = open();

        // The brand: the add-brand screen, searched by name.
        tap(page, R.id.fl_remind_input);
        ShadowActivity.IntentForResult brandAsk = shadowOf(page).getNextStartedActivityForResult();
        PackOffSellAddBrandActivity brands = Robolectric.buildActivity(PackOffSellAddBrandActivity.class, brandAsk.intent).setup().get();
        ((EditText) brands.findViewById(R.id.et_add_clothing)).setText("Acne");
        RecyclerView found = (RecyclerView) brands.findViewById(R.id.search_layout);
        assertTrue(UserWalletTest.runUntil(() -> found.getChildCount() > 0, 10_000));
        found.getChildAt(0).findViewById(R.id.tv_brand_name).performClick();
        assertTrue(brands.isFinishing());
        shadowOf(page).receiveResult(brandAsk.intent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        assertTrue(UserWalletTest.texts(page.findViewById(R.id.fl_brand)).contains("Acne"));

        // The photo: the picker answers with the slot filled from a file on the phone.
        ViewGroup slots = (ViewGroup) page.findViewById(R.id.vg_image_container);
        slots.getChildAt(0).findViewById(R.id.iv_image).performClick();
        ShadowActivity.IntentForResult photoAsk = shadowOf(page).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "front.jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        ArrayList<SellTypeImageBean> picked = new ArrayList<>((List<SellTypeImageBean>) photoAsk.intent.getBundleExtra("param").getSerializable("selectImgData"));
        picked.get(0).setImgPath(photo.getAbsolutePath());
        shadowOf(page).receiveResult(photoAsk.intent, Activity.RESULT_OK, new Intent().putExtra("result", picked));

        tap(page, R.id.tv_commit);
        assertTrue(UserWalletTest.runUntil(page::isFinishing, 10_000));
        assertEquals("提交成功，赶紧免费预约顺丰寄出宝贝吧！", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> submitted = server.packSellSubmitted.get(SELLER);
        assertEquals(1, submitted.size());
        Map<String, Object> product = submitted.get(0);
        assertEquals(7386, product.get("brandId"));
        assertEquals(CATEGORY, product.get("categoryId"));
        assertEquals("review", product.get("state"));
        String url = String.valueOf(((Map<?, ?>) ((List<?>) product.get("images")).get(0)).get("url"));
        assertEquals("front.jpg", server.packSellUploads.get(url));
    }

    @Test
    public void productWithoutBrandIsNotSent() throws Exception {
        PackOffSellAddProductActivity page = open();
        int sent = server.calls(ADD);

        tap(page, R.id.tv_commit);
        assertEquals("请补充品牌", ShadowToast.getTextOfLatestToast());
        UserWalletTest.runUntil(() -> false, 500);
        assertEquals(sent, server.calls(ADD));
    }
}

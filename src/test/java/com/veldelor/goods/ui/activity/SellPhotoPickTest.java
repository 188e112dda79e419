package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.SellTypeImageBean;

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
import java.io.FileOutputStream;
import java.util.List;

/** Picking a sell photo from the phone's album: the picture, cropped, fills the slot, the complete screen shows it and its 完成 hands it back to the product form; with a required slot empty the picker's 完成 stays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class SellPhotoPickTest {
    private static final long SELLER = 7_431;

    /** The phone's pictures, as MediaStore answers the album's query. */
    public static class PhonePictures extends ContentProvider {
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void sellerWithAPictureOnThePhone() throws Exception {
        signIn(SELLER);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bag.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhonePictures.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(PhonePictures.class, "media");
    }

    /** Signs the seller in against ShopServer, with the camera and storage allowed. */
    public static void signIn(long seller) throws Exception {
        BuyOrderListTest.signIn(seller);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** The product form of a category asking for a front photo; its slot opens the picker. */
    public static PackOffSellAddProductActivity productForm() {
        ClothingTypeBean.Image front = new ClothingTypeBean.Image();
        front.setId("front");
        front.setName("正面");
        front.setMustRequired(true);
        ClothingTypeBean category = new ClothingTypeBean(7_432, "手袋");
        category.setImageList(List.of(front));
        Bundle param = new Bundle();
        param.putSerializable("category", category);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellAddProductActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(PackOffSellAddProductActivity.class, intent).setup().get();
    }

    public static ShadowActivity.IntentForResult tapSlot(Activity form) {
        ViewGroup slots = (ViewGroup) form.findViewById(R.id.vg_image_container);
        slots.getChildAt(0).findViewById(R.id.iv_image).performClick();
        return shadowOf(form).getNextStartedActivityForResult();
    }

    @Test
    public void albumPictureCroppedFillsTheSlotAndGoesBackToTheForm() throws Exception {
        PackOffSellAddProductActivity form = productForm();
        ShadowActivity.IntentForResult ask = tapSlot(form);
        SellPhotoPickActivity picker = Robolectric.buildActivity(SellPhotoPickActivity.class, ask.intent).setup().get();
        ((ViewPager) picker.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerView);
        assertTrue(UserWalletTest.runUntil(() -> grid.getChildCount() > 0, 10_000));

        grid.getChildAt(0).findViewById(R.id.iv_picture).performClick();
        ShadowActivity.IntentForResult cropAsk = shadowOf(picker).getNextStartedActivityForResult();
        SellPhotoCropActivity crop = Robolectric.buildActivity(SellPhotoCropActivity.class, cropAsk.intent).setup().visible().get();
        UserWalletTest.runUntil(() -> false, 1_000);
        crop.findViewById(R.id.cb_img_check).performClick();
        assertTrue(UserWalletTest.runUntil(crop::isFinishing, 5_000));
        String cropped = shadowOf(crop).getResultIntent().getStringExtra("file");
        assertTrue(new File(cropped).length() > 0);
        while (shadowOf(picker).getNextStartedActivity() != null) { }
        shadowOf(picker).receiveResult(cropAsk.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        UserWalletTest.runUntil(() -> false, 500);
        assertEquals("选择成功", ShadowToast.getTextOfLatestToast());
        // Every slot filled: the complete screen shows the photos; its 完成 closes the picker with them.
        Intent shown = shadowOf(picker).getNextStartedActivity();
        SellPhotoPickCompleteActivity complete = Robolectric.buildActivity(SellPhotoPickCompleteActivity.class, shown).setup().get();
        complete.findViewById(R.id.tv_complete).performClick();
        assertTrue(complete.isFinishing());
        assertTrue(picker.isFinishing());
        List<SellTypeImageBean> result = (List<SellTypeImageBean>) shadowOf(picker).getResultIntent().getSerializableExtra("result");
        assertEquals(cropped, result.get(0).getImgPath());
        shadowOf(form).receiveResult(ask.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        View slot = ((ViewGroup) form.findViewById(R.id.vg_image_container)).getChildAt(0);
        assertEquals(View.VISIBLE, slot.findViewById(R.id.iv_del).getVisibility());
    }

    @Test
    public void requiredSlotEmptyKeepsThePickerOpen() throws Exception {
        SellPhotoPickActivity picker = Robolectric.buildActivity(SellPhotoPickActivity.class, tapSlot(productForm()).intent).setup().get();
        ((ViewPager) picker.findViewById(R.id.viewPager)).setCurrentItem(1);
        UserWalletTest.runUntil(() -> false, 300);

        picker.findViewById(R.id.titleRight).performClick();
        assertEquals("请拍摄正面", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }
}

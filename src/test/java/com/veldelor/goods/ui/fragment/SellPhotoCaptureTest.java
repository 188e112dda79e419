package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.SellTypeImageBean;
import com.veldelor.goods.ui.activity.PackOffSellAddProductActivity;
import com.veldelor.goods.ui.activity.SellPhotoPickActivity;
import com.veldelor.goods.ui.activity.SellPhotoPickTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Taking a sell photo with the camera: the shot, confirmed, fills the slot the product form asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class SellPhotoCaptureTest {

    @Before
    public void sellerWithCamera() throws Exception {
        SellPhotoPickTest.signIn(7_447);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void confirmedShotFillsTheFormsSlot() throws Exception {
        PackOffSellAddProductActivity form = SellPhotoPickTest.productForm();
        ShadowActivity.IntentForResult ask = SellPhotoPickTest.tapSlot(form);
        SellPhotoPickActivity picker = Robolectric.buildActivity(SellPhotoPickActivity.class, ask.intent).setup().visible().get();
        runUntil(() -> false, 700);

        picker.findViewById(R.id.iv_capture).performClick();
        View confirm = picker.findViewById(R.id.iv_confirm);
        assertTrue(runUntil(() -> confirm.getVisibility() == View.VISIBLE, 5_000));
        confirm.performClick();

        assertTrue(picker.isFinishing());
        List<SellTypeImageBean> slots = (List<SellTypeImageBean>) shadowOf(picker).getResultIntent().getSerializableExtra("result");
        assertTrue(new File(slots.get(0).getImgPath()).length() > 0);
        shadowOf(form).receiveResult(ask.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        View slot = ((ViewGroup) form.findViewById(R.id.vg_image_container)).getChildAt(0);
        assertEquals(View.VISIBLE, slot.findViewById(R.id.iv_del).getVisibility());
    }

    @Test
    public void cameraAllowedWithoutStorageStillTakesTheShot() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult ask = SellPhotoPickTest.tapSlot(SellPhotoPickTest.productForm());
        SellPhotoPickActivity picker = Robolectric.buildActivity(SellPhotoPickActivity.class, ask.intent).setup().visible().get();
        runUntil(() -> false, 700);

        picker.findViewById(R.id.iv_capture).performClick();
        View confirm = picker.findViewById(R.id.iv_confirm);
        assertTrue(runUntil(() -> confirm.getVisibility() == View.VISIBLE, 5_000));
    }
}

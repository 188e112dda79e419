package com.veldelor.goods.start;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The walk from the first screen by touch on a phone of 360 by 740 dp: each control it uses is shown and tappable. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    @Test
    public void walkFromTheFirstScreenByTouch() throws Exception {
        ShopServer server = ShopServer.shared();
        AppStartDriver.pointAppAt(server);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        check("privacy", privacy.getWindow().getDecorView());
        assertTrue(ScreenProbe.tap(privacy.getWindow().getDecorView(), privacy.findViewById(R.id.button_agree)));
        Activity main = AppStartDriver.nextActivity(15000);
        AppStartDriver.runUntil(() -> false, 500);
        check("main", main.getWindow().getDecorView());
        String[] tabs = {"buy", "consign", "store", "me"};
        androidx.recyclerview.widget.RecyclerView bar = main.findViewById(R.id.image_recycler_rv);
        for (int i = 0, tab = 0; i < bar.getChildCount(); i++) {
            View name = bar.getChildAt(i).findViewById(R.id.tvTabName);
            if (name != null && name.getVisibility() == View.VISIBLE) {
                assertTrue(tabs[tab], ScreenProbe.tap(main, bar.getChildAt(i)));
                AppStartDriver.runUntil(() -> false, 500);
                check(tabs[tab++], main.getWindow().getDecorView());
            }
        }
    }

    private static void check(String name, View root) throws Exception {
        ScreenProbe.record(name, root);
        assertEquals(name + " faults", "[]", ScreenProbe.faults(root).toString());
    }
}

package com.veldelor.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.User;
import com.veldelor.goods.bean.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

/** The old home's side menu: its cart entry opens the cart when signed in, and the login screen otherwise; the first-run guide mask keeps its picture across a stop. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
    }

    @After
    public void forgetUser() {
        MyApplication.sUser = null;
    }

    /** Signs in as the old login screen leaves it: the account saved and held by MyApplication. */
    private void signIn() {
        User user = new User();
        user.id = 7;
        user.phone = "13812345678";
        user.token = "token-7";
        UserManager.saveAccount(app, user);
        MyApplication.sUser = user;
    }

    private static View menuRow(View view, String name) {
        if (view instanceof RecyclerView) {
            RecyclerView menu = (RecyclerView) view;
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (hasText(menu.getChildAt(i), name)) return menu.getChildAt(i);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = menuRow(((ViewGroup) view).getChildAt(i), name);
                if (row != null) return row;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Opens the old home, taps the cart entry of its side menu and returns the screen it starts. */
    private String tapCart() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View cart = menuRow(home.getWindow().getDecorView(), "购物车");
        assertNotNull("side menu has a cart entry", cart);
        cart.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    @Test
    public void cartEntryOpensTheCartWhenSignedIn() {
        signIn();
        assertEquals(CartActivity_.class.getName(), tapCart());
    }

    @Test
    public void cartEntryAsksToSignInFirst() {
        assertEquals(LoginActivity_.class.getName(), tapCart());
    }

    @Test
    public void guideMaskKeepsItsPictureWhenTheUserComesBack() {
        org.robolectric.android.controller.ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView mask = home.get().findViewById(R.id.ivMask1);
        mask.setImageResource(R.drawable.default_profile); // the guide picture
        home.pause().stop().restart().start().resume(); // the user switches away and back
        assertNotNull(mask.getDrawable());
    }
}

package com.veldelor.goods.ui.fragment.home;

import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.veldelor.goods.ui.fragment.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import wendu.dsbridge.DWebView;

/** A web page of the home pager, opened as its factory makes it: with its url and place in the pager. */
@RunWith(RobolectricTestRunner.class)
public class HomeWebViewFragmentTest {

    @Test
    public void aPageTheSystemRecreatesStillLoadsItsUrl() throws Exception {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                HomeWebViewFragment.Companion.newInstance("https://shop.test/home", 0, null, null, null), "page").commitNow();
        host.recreate();
        ShadowLooper.idleMainLooper();

        Field view = WebFragment.class.getDeclaredField("dbWebView");
        view.setAccessible(true);
        DWebView web = (DWebView) view.get(host.get().getSupportFragmentManager().findFragmentByTag("page"));
        assertTrue(String.valueOf(web.getUrl()).startsWith("https://shop.test/home"));
    }
}

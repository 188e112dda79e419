package com.veldelor.goods.start;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.veldelor.goods.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/**
 * The README's start command (not a test; surefire runs it only when named with -Dtest): the app
 * under Robolectric against the backend stand-in, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void start() throws Exception {
        try (ShopServer server = ShopServer.start()) {
            server.initConfig.put("storeBubbleRemindText", "New in store today");
            AppStartDriver.pointAppAt(server);
            System.out.println("== backend stand-in at " + server.baseUrl());
            System.out.println("== application: " + RuntimeEnvironment.getApplication().getClass().getName());

            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            print(welcome, welcome.getWindow().getDecorView());
            print(welcome, ShadowDialog.getLatestDialog().getWindow().getDecorView());
            System.out.println("== tapping agree");
            AppStartDriver.agreeToPrivacy();
            Activity next = AppStartDriver.nextActivity(15000);
            System.out.println("== launch config requests: " + server.calls("/guide/api/v1/launch/appLaunch"));
            while (next != null) {
                AppStartDriver.runUntil(() -> false, 500);
                print(next, next.getWindow().getDecorView());
                Activity after = AppStartDriver.nextActivity(1000);
                next = after;
            }
        }
    }

    private static void print(Activity activity, View root) {
        System.out.println("== " + activity.getClass().getSimpleName() + " " + activity.getIntent().getExtras()
                + " shows: " + AppStartDriver.visibleTexts(root));
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    System.out.println("   selected tab page: " + fragment.getClass().getSimpleName());
                }
            }
        }
    }
}

package com.veldelor.goods.start;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.worktask.WeexCacheDownloadWorker;
import com.veldelor.goods.bean.TaskResult;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.ui.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

import app.util.GsonUtils;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coming back to the app runs LifecycleChecker, which ProcessLifecycleOwner moves once the manifest's androidx.startup
 * provider has run its initializers. The class has a sandbox (class loader) of its own, so the app starts as a new
 * process does: androidx.startup, ProcessLifecycleOwner and WorkManager keep their state per process, and in the shared
 * sandbox that state belongs to an earlier test's app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.startup")
public class ForegroundReturnTest {
    private static final String LAUNCH = "/guide/api/v1/launch/appLaunch";
    private static final String SELLER_COUNT = "/consign/api/product/productBargain/waitSellerProcessCount";

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void comingBackAfterTenSecondsReloadsTheLaunchConfigTheWeexPackageAndTheSellerCount() throws Exception {
        ShopServer server = ShopServer.shared();
        AppStartDriver.pointAppAt(server);
        Context app = RuntimeEnvironment.getApplication();
        // What the system does as the process starts (Robolectric installs no manifest provider).
        Robolectric.setupContentProvider(InitializationProvider.class, "com.veldelor.goods.androidx-startup");
        // The phone is online: WorkManager's network constraint wants a validated network.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // A signed-in user, who agrees to the privacy terms on the welcome screen.
        UserBean user = new UserBean();
        user.setId(7);
        AppConfig.setUser(user);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppStartDriver.agreeToPrivacy();
        AppStartDriver.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTabsActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainTabsActivity> main = Robolectric.buildActivity(MainTabsActivity.class, next).setup();
        welcome.pause().stop();
        AppStartDriver.runUntil(() -> server.calls(SELLER_COUNT) > 0, 5000);
        int launches = server.calls(LAUNCH);
        int counts = server.calls(SELLER_COUNT);

        main.pause().stop();
        // LifecycleChecker skips a return within 10 s of the start.
        AppStartDriver.runUntil(() -> false, 10500);
        main.start().resume();

        String weexWorker = WeexCacheDownloadWorker.class.getName();
        assertTrue(AppStartDriver.runUntil(() -> server.calls(LAUNCH) > launches && server.calls(SELLER_COUNT) > counts
                && !finished(app, weexWorker).isEmpty(), 10000));
        WorkInfo weex = finished(app, weexWorker).get(0);
        assertEquals(WorkInfo.State.SUCCEEDED, weex.getState());
        assertTrue(GsonUtils.fromJson(weex.getOutputData().getString("OUTPUT_KEY"), TaskResult.class).isSucesss());
    }

    /** The finished runs of a worker class (WorkManager tags each request with its worker's class name). */
    private static List<WorkInfo> finished(Context app, String worker) {
        try {
            List<WorkInfo> infos = new java.util.ArrayList<>(WorkManager.getInstance(app).getWorkInfosByTag(worker).get());
            infos.removeIf(info -> !info.getState().isFinished());
            return infos;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.activity.TagDetailActivity;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A product list with nothing to show (here a tag's) shows the empty panel, whose "create wish list" stores a wish list of the list's filter under the typed name. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2", qualifiers = "h2400dp")
public class SearchEmptyCreateWishTest {
    private static final long TAG_ID = 7_814L;
    private static final long USER_ID = 7_814L;
    private ShopServer server;

    @Before
    public void signedInUserAndTagWithoutProducts() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.wishLists.put(USER_ID, new CopyOnWriteArrayList<>());
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("tagId", TAG_ID);
        tag.put("title", "Rare finds");
        server.tags.put(TAG_ID, tag);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void emptyPanelCreatesAWishListOfTheListsFilter() throws Exception {
        // As UserAttentionTagsFragment opens it: "tagId" in "param".
        Bundle param = new Bundle();
        param.putLong("tagId", TAG_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailActivity.class);
        intent.putExtra("param", param);
        TagDetailActivity page = Robolectric.buildActivity(TagDetailActivity.class, intent).setup().get();
        assertTrue("empty panel never shown", runUntil(() -> {
            View create = page.findViewById(R.id.tv_created_wish);
            return create != null && create.isShown();
        }));

        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.tv_created_wish).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("no naming sheet", sheet != null && sheet.isShowing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ((EditText) sheet.findViewById(R.id.name_text)).setText("稀有款");
        sheet.findViewById(R.id.dlg_title_right_text).performClick();

        List<Map<String, Object>> mine = server.wishLists.get(USER_ID);
        assertTrue("wish list never created", runUntil(() -> mine.size() == 1));
        assertEquals("稀有款", mine.get(0).get("wishListName"));
        assertEquals("18:" + TAG_ID + ";", mine.get(0).get("wishListFilterStr"));
    }
}

package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserHomePageBean;
import com.veldelor.goods.bean.UserIncomeBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import androidx.fragment.app.Fragment;

import com.veldelor.goods.ui.fragment.SharePostersSecondFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import shopserver.ShopServer;

/** Sharing a home page as a poster: another user's poster shows their idle goods and first product and is shared to WeChat; the owner picks between two posters. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class SharePostersTest {

    @Before
    public void signedIn() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean viewer = new UserBean();
        viewer.setId(7401);
        AppConfig.setUser(viewer);
        SharePostersActivity.miniCodeBitmap = null;
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static String text(SharePostersActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void otherUsersPosterShowsTheirGoodsAndIsShared() {
        UserIncomeBean income = new UserIncomeBean();
        income.setPutonNum(3);
        UserHomePageBean owner = new UserHomePageBean();
        owner.setUserId(7402);
        owner.setUserNickname("林小夏");
        owner.setIncome(income);
        ProductBean first = new ProductBean();
        first.setImage("p/97402.jpg");
        first.setBrand("Chanel");
        first.setPrice("8800");
        first.setMarketPrice("39000");
        // As UserHomepageActivity opens it from the share button of someone else's page.
        Bundle param = new Bundle();
        param.putLong("userId", 7402);
        param.putSerializable("product", first);
        param.putSerializable("userInfo", owner);
        param.putBoolean("self", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePostersActivity.class).putExtra("param", param);
        SharePostersActivity page = Robolectric.buildActivity(SharePostersActivity.class, intent).setup().get();

        assertEquals(View.GONE, page.findViewById(R.id.tv_share_pose_one).getVisibility());
        assertEquals("林**夏有 3 件闲置好物", text(page, R.id.tv_title));
        assertEquals("Chanel", text(page, R.id.tv_product_brand));
        assertEquals("¥8800", text(page, R.id.tv_product_price));

        page.findViewById(R.id.tv_share_to_wx).performClick();
        ShadowLooper.idleMainLooper();
        // The poster was captured and handed to the WeChat share, which needs WeChat installed.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownerPicksBetweenTheTwoPosters() {
        UserIncomeBean income = new UserIncomeBean();
        income.setSaleNum(5);
        income.setIncomeMoney("1200");
        UserHomePageBean me = new UserHomePageBean();
        me.setUserId(7401);
        me.setUserNickname("周一一");
        me.setIncome(income);
        // As UserHomepageActivity opens it from the share button of the signed-in user's own page.
        Bundle param = new Bundle();
        param.putLong("userId", 7401);
        param.putSerializable("userInfo", me);
        param.putBoolean("self", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePostersActivity.class).putExtra("param", param);
        SharePostersActivity page = Robolectric.buildActivity(SharePostersActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_share_pose_two).getVisibility());
        assertEquals("我在拾光卖掉 5 件闲置", text(page, R.id.tv_content_a));
        assertEquals("赚了 ¥1200", text(page, R.id.tv_content_b));

        page.findViewById(R.id.tv_share_pose_two).performClick();
        ShadowLooper.idleMainLooper();
        List<Fragment> shown = page.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).collect(Collectors.toList());
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof SharePostersSecondFragment);
    }

    @Test
    public void posterShowsTheMiniProgramCodeOfTheOwnersHomePage() throws Exception {
        UserHomePageBean owner = new UserHomePageBean();
        owner.setUserId(7403);
        owner.setUserNickname("沈知秋");
        owner.setIncome(new UserIncomeBean());
        Bundle param = new Bundle();
        param.putLong("userId", 7403);
        param.putSerializable("userInfo", owner);
        param.putBoolean("self", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePostersActivity.class).putExtra("param", param);
        SharePostersActivity page = Robolectric.buildActivity(SharePostersActivity.class, intent).setup().get();

        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && SharePostersActivity.miniCodeBitmap == null) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        Drawable shown = ((ImageView) page.findViewById(R.id.iv_mini_code)).getDrawable();
        assertTrue(String.valueOf(shown), shown instanceof BitmapDrawable
                && ((BitmapDrawable) shown).getBitmap() == SharePostersActivity.miniCodeBitmap);

        // The code the poster loaded encodes the owner's home page with the scene "viewer:owner".
        ShopServer server = ShopServer.shared();
        String picture = "/pictures/qr-" + server.qrCodes.get() + ".png";
        assertTrue(server.calls(picture) > 0);
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(server.productPictures.get(picture)));
        int[] pixels = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        BinaryBitmap code = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels)));
        assertEquals("modules/user/home-page/home-page?scene=7401%3A7403", new QRCodeReader().decode(code).getText());
    }
}

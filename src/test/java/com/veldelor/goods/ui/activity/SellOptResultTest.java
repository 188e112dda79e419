package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.ui.fragment.SellOptResultFragment;
import com.veldelor.goods.ui.fragment.UserCouponEmptyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

/** A sell result page: the pricing result offers joining a tag; every other result shows the invite coupon above guess-you-like. */
@RunWith(RobolectricTestRunner.class)
public class SellOptResultTest {

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
    }

    private static SellOptResultActivity open(int type) {
        Bundle param = new Bundle();
        param.putInt("type", type);
        param.putLong("procId", 77L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellOptResultActivity.class);
        intent.putExtra("param", param);
        SellOptResultActivity page = Robolectric.buildActivity(SellOptResultActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static boolean hasCoupon(Fragment parent) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (child instanceof UserCouponEmptyFragment || hasCoupon(child)) return true;
        }
        return false;
    }

    private static boolean hasCoupon(FragmentActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (hasCoupon(f)) return true;
        }
        return false;
    }

    @Test
    public void pricingResultOffersTagOthersShowCouponAndGuessYouLike() {
        SellOptResultActivity priced = open(SellOptResultFragment.TYPE_SELL_HANDLE_PRICE_SUCCESS);
        assertEquals(View.VISIBLE, priced.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(View.GONE, priced.findViewById(R.id.fl_container).getVisibility());
        assertFalse(hasCoupon(priced));

        SellOptResultActivity published = open(SellOptResultFragment.TYPE_SELL_PUBLISH_CONFIRM_SUCCESS);
        assertEquals(View.GONE, published.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(View.VISIBLE, published.findViewById(R.id.fl_container).getVisibility());
        assertTrue(hasCoupon(published));
    }
}

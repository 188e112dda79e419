package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.PackSellQuoteBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The other products a pack-off order can send back with it, ticked all at once. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellCommonSelectorTest {

    @Test
    public void selectAllIsDisabledWhenEveryProductAwaitsItsFeedback() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PackOffSellCommonSelectorFragment selector = PackOffSellCommonSelectorFragment.newInstance(PackOffSellCommonSelectorFragment.TYPE_RETURN, "其它不达标的宝贝");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, selector).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        PackSellQuoteBean.SimilarProduct product = new PackSellQuoteBean.SimilarProduct(76_311, null, "Gucci", "包袋");
        product.setHasIdentifyFeedback(true);
        selector.setProducts(Collections.singletonList(product));
        assertFalse(((CheckBox) selector.getView().findViewById(R.id.cb_select_all)).isEnabled());
    }
}

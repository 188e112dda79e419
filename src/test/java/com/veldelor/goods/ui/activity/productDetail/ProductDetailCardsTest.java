package com.veldelor.goods.ui.activity.productDetail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.veldelor.goods.bean.ProductBrandBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Parts of the product page: the brand card shows once its brand arrives. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailCardsTest {

    private static void add(Fragment card) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(card.isHidden());
    }

    @Test
    public void brandCardShowsWhenTheBrandArrives() {
        ProductBrandFragment card = ProductBrandFragment.newInstance();
        add(card);
        ProductBrandBean brand = new ProductBrandBean();
        brand.setName("Gucci");
        card.updateProductBrand(brand);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(card.isHidden());
    }
}

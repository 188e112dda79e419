package com.veldelor.goods.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.veldelor.goods.bean.PackSellCreateBean.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Choosing products in a sell list: timed-out products can't be chosen, and a new list keeps only the choices still in it. */
@RunWith(RobolectricTestRunner.class)
public class SellProductSelectionTest {

    private static Product product(long cartId, boolean timeOut) {
        Product p = new Product();
        p.setCartId(cartId);
        p.setTimeOut(timeOut);
        return p;
    }

    private static List<Long> ids(List<Product> products) {
        List<Long> ids = new ArrayList<>();
        for (Product p : products) ids.add(p.getCartId());
        return ids;
    }

    @Test
    public void selectAllSkipsTimedOutAndNewListKeepsStillListedChoices() {
        SellProductStateAdapter adapter = new SellProductStateAdapter(RuntimeEnvironment.getApplication(), true, false, false);
        adapter.setProducts(new ArrayList<>(Arrays.asList(product(1, false), product(2, true), product(3, false))));
        adapter.selectAll();
        assertEquals(Arrays.asList(1L, 3L), ids(adapter.getSelectedProducts()));

        adapter.setProducts(new ArrayList<>(Arrays.asList(product(3, false), product(4, false))));
        assertEquals(Arrays.asList(3L), ids(adapter.getSelectedProducts()));

        adapter.setProducts(new ArrayList<>(Arrays.asList(product(5, true))));
        assertFalse(adapter.hasSelectableProducts());
        assertEquals(0, adapter.getSelectedProducts().size());
    }
}

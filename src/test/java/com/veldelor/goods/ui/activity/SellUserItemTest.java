package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.SellDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

/** My entries of a sell order: the brands the seller entered with their total count; tapping the label folds the list away. */
@RunWith(RobolectricTestRunner.class)
public class SellUserItemTest {

    private static SellDetailBean.UserAdd entry(int brandId, String brand, int number) {
        SellDetailBean.UserAdd add = new SellDetailBean.UserAdd();
        add.setBrandId(brandId);
        add.setBrand(brand);
        add.setNumber(number);
        return add;
    }

    @Test
    public void showsEnteredBrandsAndFoldsThem() {
        SellDetailBean detail = new SellDetailBean();
        detail.setUserItem(List.of(entry(71, "Atelier", 2), entry(72, "Maison", 3)));
        // As the sell order's detail list opens it: the order as "sellDetail".
        Bundle param = new Bundle();
        param.putSerializable("sellDetail", detail);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellUserItemActivity.class);
        intent.putExtra("param", param);
        SellUserItemActivity page = Robolectric.buildActivity(SellUserItemActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(((TextView) page.findViewById(R.id.tv_clothing_num)).getText().toString().contains("5"));
        ListView list = (ListView) page.findViewById(R.id.list_clothing);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(UserWalletTest.texts(list).contains("Atelier"));
        assertTrue(list.getGlobalVisibleRect(new Rect()));

        page.findViewById(R.id.tv_clothing_label).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(list.getGlobalVisibleRect(new Rect()));
    }
}

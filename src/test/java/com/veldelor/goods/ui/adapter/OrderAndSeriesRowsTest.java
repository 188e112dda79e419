package com.veldelor.goods.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.bean.SellDiscountBean;
import com.veldelor.goods.bean.SeriesInfo;
import com.veldelor.goods.ui.activity.WebLoadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** List rows: an order's products offer their actions, a hot-sale series card opens its series, a price row reports its tap. */
@RunWith(RobolectricTestRunner.class)
public class OrderAndSeriesRowsTest {
    private BaseConfig configBefore;

    @Before
    public void config() {
        configBefore = AppConfig.baseConfig;
        AppConfig.baseConfig = new BaseConfig();
    }

    @After
    public void restore() {
        AppConfig.baseConfig = configBefore;
    }

    @Test
    public void receivedOrderOffersAfterSalesForAReturnableProduct() {
        BuyOrderDetailBean.BuyProductBean product = new BuyOrderDetailBean.BuyProductBean();
        product.setCanReturnGoods(true);
        BuyOrderProductDetailListAdapter adapter = new BuyOrderProductDetailListAdapter();
        adapter.setOrderStatus(3);
        adapter.setItems(Collections.singletonList(product));
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_apply_for_return).getVisibility());
    }

    @Test
    public void receivedC2COrderOffersAnAppealOnceItsSellerIsKnown() {
        BuyOrderDetailBean.BuyProductBean product = new BuyOrderDetailBean.BuyProductBean();
        product.setC2C(true);
        BuyOrderProductDetailListAdapter adapter = new BuyOrderProductDetailListAdapter();
        adapter.setOrderStatus(3);
        adapter.setSellerId(31);
        adapter.setItems(Collections.singletonList(product));
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("申诉", ((android.widget.TextView) row.findViewById(R.id.tv_apply_for_return)).getText().toString());
    }

    @Test
    public void tappingAHotSaleSeriesCardOpensTheSeries() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        HotSaleBrandProductsAdapter adapter = new HotSaleBrandProductsAdapter();
        adapter.setData(Collections.singletonList(new SeriesInfo("88", "a.jpg", "Speedy")));
        HotSaleBrandProductsAdapter.HotProductViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(page), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();
        assertEquals(WebLoadActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAPriceRowReportsIt() {
        SellDiscountBean.Discount price = new SellDiscountBean.Discount();
        price.setSalePrice("99");
        SalePricesListAdapter adapter = new SalePricesListAdapter();
        AtomicReference<SellDiscountBean.Discount> tapped = new AtomicReference<>();
        adapter.setOnItemClickListener((position, bean) -> tapped.set(bean));
        adapter.setItems(Collections.singletonList(price));
        adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication())).findViewById(R.id.item).performClick();
        assertEquals(price, tapped.get());
    }
}

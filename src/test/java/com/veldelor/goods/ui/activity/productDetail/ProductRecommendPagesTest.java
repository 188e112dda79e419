package com.veldelor.goods.ui.activity.productDetail;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.bean.ProductBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The product page's recommendations: pages of 6, a short last page only when over 3, and each item's tag order. */
@RunWith(RobolectricTestRunner.class)
public class ProductRecommendPagesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void defaultConfigAsAtStart() {
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
    }

    private static List<ProductBean> products(int n) {
        List<ProductBean> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ProductBean p = new ProductBean();
            p.setBrand("brand" + i);
            p.setPrice("" + (100 + i));
            list.add(p);
        }
        return list;
    }

    private static int pages(int n) {
        return new ProductRecommendFragment.RecommendPagerAdapter(products(n)).getCount();
    }

    @Test
    public void aRemainderOfOneToThreeGetsNoPageOfItsOwn() {
        assertEquals(1, pages(5));
        assertEquals(1, pages(9));
        assertEquals(2, pages(10));
        assertEquals(2, pages(12));
        assertEquals(2, pages(15));
    }

    @Test
    public void theLastPageHoldsTheClampedSlice() {
        ProductRecommendFragment.RecommendPagerAdapter adapter =
                new ProductRecommendFragment.RecommendPagerAdapter(products(10));
        ViewGroup container = new FrameLayout(context);
        ProductDetailRecommendView second = (ProductDetailRecommendView) adapter.instantiateItem(container, 1);
        assertEquals(4, second.getChildCount());
        assertEquals("brand6", ((TextView) second.getChildAt(0).findViewById(R.id.tv_brand)).getText().toString());
    }

    @Test
    public void reduceTagComesLastAndOnlyWhileFewerThanThreeTags() {
        ProductBean full = new ProductBean();
        full.setIsSellerBearPromotion(1);
        full.setGiftText("赠品");
        full.setMarketingSimpleInfo("满减");
        full.setReduceScope("50");
        assertEquals("促销,赠品,满减", tags(full));

        ProductBean two = new ProductBean();
        two.setIsSellerBearPromotion(1);
        two.setReduceScope("50");
        assertEquals("促销,直降", tags(two));

        ProductBean zero = new ProductBean();
        zero.setReduceScope("0");
        assertEquals("", tags(zero));
    }

    private String tags(ProductBean bean) {
        List<ProductBean> one = new ArrayList<>();
        one.add(bean);
        ProductDetailRecommendView view = new ProductDetailRecommendView(context, one);
        ViewGroup wrap = view.getChildAt(0).findViewById(R.id.wl_tags);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < wrap.getChildCount(); i++) {
            View tag = wrap.getChildAt(i);
            if (sb.length() > 0) sb.append(',');
            sb.append(((TextView) tag).getText());
        }
        return sb.toString();
    }
}

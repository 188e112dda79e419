package com.veldelor.goods.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.bean.SellDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The seller's screening sums: return fees for unchosen items, capped at maxReturnPrice, and cost prices for chosen ones. */
@RunWith(RobolectricTestRunner.class)
public class PriceUtilTest {
    private BaseConfig configBefore;

    @Before
    public void setConfig() {
        configBefore = AppConfig.baseConfig;
        BaseConfig config = new BaseConfig();
        config.setRejectReturnPrice(10f);
        config.setAcceptReturnPrice(4f);
        config.setMaxReturnPrice(25f);
        AppConfig.baseConfig = config;
    }

    @After
    public void restoreConfig() {
        AppConfig.baseConfig = configBefore;
    }

    @Test
    public void cancelAllUnchecksEveryItemAndChargesItsFeeUpToTheCap() {
        List<SellDetailBean.ScreenData> items = Arrays.asList(item(true, 1, 50f, true), item(true, 0, 80f, true));
        assertEquals(-14f, PriceUtil.cancelAllMoney(items), 0.001f);
        assertTrue(PriceUtil.isAllNoChecked(items));

        // three reject fees of 10 with a cap of 25 give -25, not -30
        assertEquals(-25f, PriceUtil.cancelAllMoney(
                Arrays.asList(item(true, 1, 0f, true), item(true, 1, 0f, true), item(true, 1, 0f, true))), 0.001f);
    }

    @Test
    public void selectAllChecksOnlyHandledItemsAndAddsCostOfAcceptedOnes() {
        SellDetailBean.ScreenData accepted = item(true, 0, 80f, false);
        SellDetailBean.ScreenData rejected = item(true, 1, 50f, false);
        SellDetailBean.ScreenData unhandled = item(false, 0, 30f, false);

        assertEquals(80f, PriceUtil.selectAllMoney(Arrays.asList(accepted, rejected, unhandled)), 0.001f);
        assertTrue(accepted.isFlag());
        assertTrue(rejected.isFlag());
        assertFalse(unhandled.isFlag());
    }

    @Test
    public void totalAddsCheckedCostsDeductsUncheckedFeesAndCapsOnlyANetDeduction() {
        assertEquals(80f - 10f, PriceUtil.calTotalMoney(Arrays.asList(
                item(true, 0, 80f, true),     // checked, accepted: + cost
                item(true, 1, 50f, true),     // checked, rejected: + 0
                item(true, 1, 50f, false),    // unchecked, rejected: - reject fee
                item(false, 0, 999f, true))), // not handled: ignored
                0.001f);
        // a positive total above the cap is not capped
        assertEquals(100f, PriceUtil.calTotalMoney(Arrays.asList(item(true, 0, 100f, true))), 0.001f);
        assertEquals(-25f, PriceUtil.calTotalMoney(Arrays.asList(
                item(true, 1, 0f, false), item(true, 1, 0f, false), item(true, 1, 0f, false))), 0.001f);
    }

    @Test
    public void allNoCheckedIsTrueForAnEmptyListAndFalseOnceOneIsChecked() {
        assertTrue(PriceUtil.isAllNoChecked(new ArrayList<>()));
        assertFalse(PriceUtil.isAllNoChecked(Arrays.asList(item(true, 0, 1f, false), item(true, 0, 1f, true))));
    }

    private static SellDetailBean.ScreenData item(boolean handled, int reject, float costPrice, boolean flag) {
        SellDetailBean.ScreenData data = new SellDetailBean.ScreenData();
        data.setHandled(handled);
        data.setReject(reject);
        data.setCostPrice(costPrice);
        data.setFlag(flag);
        return data;
    }
}

package com.veldelor.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.Region;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import shopserver.ShopServer;

/** A new address takes its province, city and district from the stored regions; saving it without a consignee is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddressOperateActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pointAppAtServerAndStoreRegions() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();

        Region shenzhen = region("440300", "深圳市", region("440305", "南山区"), region("440304", "福田区"));
        UserManager.saveRegion(app, new ArrayList<>(Arrays.asList(region("440000", "广东省", shenzhen))));
    }

    private static Region region(String id, String name, Region... children) {
        Region r = new Region();
        r.setId(id);
        r.setName(name);
        r.setChildList(new ArrayList<>(Arrays.asList(children)));
        return r;
    }

    /** Opens the editor as the address list's add button does and taps the region line. */
    private AddressOperateActivity openRegionPicker() {
        AddressOperateActivity page = Robolectric.buildActivity(AddressOperateActivity_.class,
                AddressOperateActivity_.intent(app).get()).setup().get();
        page.findViewById(R.id.tvDeliver).performClick();
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static View picker() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String confirmedRegion(AddressOperateActivity page) {
        picker().findViewById(R.id.tvConfirm).performClick();
        ShadowLooper.idleMainLooper();
        return ((TextView) page.findViewById(R.id.tvDeliver)).getText().toString();
    }

    @Test
    public void pickedDistrictShowsWithItsProvinceAndCity() {
        AddressOperateActivity page = openRegionPicker();
        ((WheelView) picker().findViewById(R.id.idDistrict)).setCurrentItem(1);
        assertEquals("广东省  深圳市  福田区", confirmedRegion(page));
    }

    @Test
    public void cityWithoutDistrictsDropsTheDistrictPickedBefore() {
        Region dongguan = region("441900", "东莞市");
        dongguan.setChildList(null);
        Region shenzhen = region("440300", "深圳市", region("440305", "南山区"), region("440304", "福田区"));
        UserManager.saveRegion(app, new ArrayList<>(Arrays.asList(region("440000", "广东省", shenzhen, dongguan))));
        AddressOperateActivity page = openRegionPicker();
        ((WheelView) picker().findViewById(R.id.idCity)).setCurrentItem(1);
        assertEquals("广东省  东莞市", confirmedRegion(page));
    }

    @Test
    public void pickerOpensWithNoStoredRegions() {
        UserManager.saveRegion(app, new ArrayList<Region>());
        AddressOperateActivity page = openRegionPicker();
        confirmedRegion(page);
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingWithoutConsigneeIsRefused() {
        AddressOperateActivity page = openRegionPicker();
        confirmedRegion(page);
        ((TextView) page.findViewById(R.id.etPhone)).setText("13812345678");
        ((TextView) page.findViewById(R.id.etAddress)).setText("科技园一路1号");
        page.findViewById(R.id.saveBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}

/*
 * Bottom sheet with three linked wheels for picking a province, a city and a district. The
 * constructor starts loadData, which requests the region tree from a background task. Fresh or
 * cached data is stored in the regions field, and a message to handler then fills the wheels.
 * Changing the province rebuilds the city and district adapters from its children, and changing
 * the city rebuilds the district adapter. Confirm passes the selected beans to OnSelectListener,
 * and newly downloaded regions are also cached as an AreaBean.
 */
package com.veldelor.goods.ui.widget.picker.selectCity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.AreaBean;
import com.veldelor.goods.bean.RegionBean;
import com.veldelor.goods.cache.CacheHelper;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.AppService;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.widget.picker.datepicker.OnWheelChangedListener;
import com.veldelor.goods.ui.widget.picker.datepicker.WheelView;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.ScreenUtil;
import com.veldelor.goods.util.ThreadUtil;
import com.veldelor.goods.util.TimeUtil;

import java.util.List;

public class SelectRegionDialog extends Dialog implements View.OnClickListener{

    private BaseActivity context;
    private TextView tv_cancel;
    private TextView tv_ok;

    private WheelView wheel_province;
    private WheelView wheel_city;
    private WheelView wheel_district;
    private SelectRegionAdapter provinceAdapter;
    private SelectRegionAdapter cityAdapter;
    private SelectRegionAdapter districtAdapter;
    /**
     * Top level of the region tree; the request callbacks write it and handler reads it, and each
     * bean's getChildList gives the next level down.
     */
    private List<RegionBean> regions = null;

    private OnSelectListener onSelectListener;

    public SelectRegionDialog(BaseActivity context) {
        super(context, R.style.float_bottom_dialog_dim_style);
        setContentView(R.layout.dialog_select_region_layout);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        initView();
        loadData();
    }

    private void initView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        wheel_province = (WheelView) findViewById(R.id.wheel_province);
        wheel_city = (WheelView) findViewById(R.id.wheel_city);
        wheel_district = (WheelView) findViewById(R.id.wheel_district);

        wheel_province.setVisibleItems(7);
        wheel_city.setVisibleItems(7);
        wheel_district.setVisibleItems(7);

        wheel_province.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int index, int newIndex) {
                // Null until handler installs the first adapters, so scrolling before the data
                // arrives changes nothing.
                if (provinceAdapter != null) {
                    // Resets the city wheel to its first row before swapping adapters, so an index
                    // from the previous province cannot point past the new list. Example: with
                    // city 12 selected, moving to a province with 5 cities starts at city 0.
                    wheel_city.setCurrentItem(0);
                    RegionBean province = provinceAdapter.getSelectedRegion(wheel_province.getCurrentItem());
                    wheel_city.setAdapter(cityAdapter = new SelectRegionAdapter(province.getChildList()));

                    wheel_district.setCurrentItem(0);
                    // Reads from the cityAdapter just assigned above, so the districts follow the
                    // new province's first city.
                    RegionBean city = cityAdapter.getSelectedRegion(wheel_city.getCurrentItem());
                    wheel_district.setAdapter(districtAdapter = new SelectRegionAdapter(city.getChildList()));
                }
            }
        });

        wheel_city.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int index, int newIndex) {
                // Waits for handler to set up the adapters, as the province listener does;
                // newIndex is the city just scrolled to.
                if (districtAdapter != null) {
                    wheel_district.setCurrentItem(0);
                    RegionBean city = cityAdapter.getSelectedRegion(newIndex);
                    wheel_district.setAdapter(districtAdapter = new SelectRegionAdapter(city.getChildList()));
                }
            }
        });

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                dismiss();
                if(onSelectListener!=null){
                    // Each level is null if data never loaded, and the district also when the city has
                    // none; otherwise it is the item under that wheel.
                    RegionBean province = provinceAdapter==null?null:provinceAdapter.getSelectedRegion(wheel_province.getCurrentItem());
                    RegionBean city = cityAdapter==null?null:cityAdapter.getSelectedRegion(wheel_city.getCurrentItem());
                    RegionBean district = districtAdapter==null || city == null || DataUtil.isEmpty(city.getChildList())?null:districtAdapter.getSelectedRegion(wheel_district.getCurrentItem());
                    onSelectListener.onConfirm(province, city, district);
                }
                break;
        }
    }

    public interface OnSelectListener{
        void onConfirm(RegionBean province, RegionBean city, RegionBean district);
    }

    public void setOnSelectListener(OnSelectListener listener){
        this.onSelectListener = listener;
    }

    private void loadData(){
        // The callbacks below never touch views: they only store regions and post message 1, and
        // handler updates the wheels.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                AppService.getInstance().getRegion(new BaseRequestListener<ResultObject>(context) {
                    @Override
                    public void success(ResultObject response) {
                        regions = (List<RegionBean>) response.getData();
                        // An empty list leaves the wheels untouched and nothing is cached.
                        if(!DataUtil.isEmpty(regions)){
                            handler.sendEmptyMessage(1);
                            saveAreaToLocal();
                        }
                    }

                    @Override
                    public void fromCache(ResultObject response) {
                        // Cached data arrives wrapped in an AreaBean, the same shape that
                        // saveAreaToLocal stores. It is posted without an emptiness check, which
                        // handler then makes.
                        AreaBean area = (AreaBean) response.getData();
                        regions = area.getRegions();
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void error(ErrorBean err) {

                    }
                });
            }
        });
    }

    /**
     * Built with the no-argument constructor during field initialization, so it is bound to the
     * Looper of the thread constructing the dialog; message 1 is the only one handled.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if(!DataUtil.isEmpty(regions)) {
                        // Defaults every level to its first entry: the first province, its first
                        // city and that city's districts. This requires the first province to have
                        // at least one city.
                        wheel_province.setAdapter(provinceAdapter = new SelectRegionAdapter(regions));
                        RegionBean province = regions.get(0);
                        wheel_city.setAdapter(cityAdapter = new SelectRegionAdapter(province.getChildList()));
                        RegionBean city = province.getChildList().get(0);
                        wheel_district.setAdapter(districtAdapter = new SelectRegionAdapter(city.getChildList()));
                    }
                    break;
            }
        }
    };

    private void saveAreaToLocal(){
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                AreaBean area = new AreaBean();
                area.setRegions(regions);
                // Stored under the key "area" for thirty times TimeUtil.DAY, on its own ThreadUtil
                // task.
                CacheHelper.getCommonACache().put("area", area, (int)(TimeUtil.DAY*30));
            }
        });
    }
}

package com.veldelor.goods.app.coms;

import androidx.annotation.Keep;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.coms.resources.AreaDataManager;
import com.veldelor.goods.app.coms.resources.BrandDataManager;
import com.veldelor.goods.app.coms.resources.OnAreaDataLinsener;
import com.veldelor.goods.app.coms.resources.OnBrandDataLinsener;
import com.veldelor.goods.bean.RegionBean;
import com.veldelor.goods.util.LogUtils;

import java.util.List;

@Keep
public class ResourceComponent {

    /**
     * Only starts the brand and area loads. Their results and errors go to empty listeners and are
     * ignored.
     */
    public static void init() {
        LogUtils.logInfo("ZhierComponent", "ResourceComponent init");
        // Without a base config neither load starts. Each load also needs its own zip resource
        // entry.
        if(AppConfig.getBaseConfig()!=null){
            //品牌数据
            if(AppConfig.getBaseConfig().getZipBrandResource()!=null){
                // 品牌
                BrandDataManager.Companion.instance().getBradnData(new OnBrandDataLinsener() {
                    @Override
                    public void onGetBrandError(String msg) {

                    }
                    @Override
                    public void onGetBrandJsonCall(String infile) {

                    }
                });
            }
            //地区数据
            if(AppConfig.getBaseConfig().getZipAreaResource()!=null){
                // 地址信息数据
                AreaDataManager.Companion.instance().getAreaData(new OnAreaDataLinsener() {
                    @Override
                    public void onGetAreaCall(List<? extends RegionBean> areaList) {

                    }

                    @Override
                    public void onGetAreaError(String errmsg) {

                    }
                });
            }
        }
    }
}

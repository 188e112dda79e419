/*
 * Startup screen that fills the local cache with the app's reference data, then opens either the
 * guide screen or the main screen. A WeakRefHander is built in init with this activity as its
 * callback, and each message it delivers runs initData. initData starts every fetch, each of which
 * saves its own response through UserManager. It moves on only when config, brands, categories,
 * sizes, deliveries and regions are all already cached. Brand data is merged with what is stored
 * rather than replaced, and the merge time is saved as the brand version for the next request.
 */
package com.veldelor.goods;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.veldelor.goods.ui.activity.NavActivity;
import com.veldelor.goods.bean.Bank;
import com.veldelor.goods.bean.Brand;
import com.veldelor.goods.bean.Category;
import com.veldelor.goods.bean.Config;
import com.veldelor.goods.bean.Delivery;
import com.veldelor.goods.bean.Region;
import com.veldelor.goods.bean.Size;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.common.WeakRefHander;
import com.veldelor.goods.http.HttpClient;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity implements Handler.Callback {
    /**
     * Page name reported to the Umeng page start and end calls in onResume and onPause.
     */
    private final String mPageName = "SplashActivity";

    private static final int TIME_UPDATE = 1000;

    WeakRefHander mWeakRefHandler;

    /**
     * Captured when the activity is created, so the brand version that saveOrUpdateBrand stores is
     * this creation time, not the time a brand response arrived.
     */
    Date date = new Date();

    /**
     * 处理消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Every message, whatever its content, runs a full pass of fetches plus the readiness
        // check; returning true marks it handled.
        initData();
        return true;
    }

    // 创建定时处理的 Handler
    @AfterViews
    void init() {
        // The handler gets this activity as its callback together with TIME_UPDATE; start, stop
        // and clear follow onResume, onPause and onDestroy.
        mWeakRefHandler = new WeakRefHander(this, TIME_UPDATE);
    }


    @Override
    public void onResume() {
        super.onResume();
        mWeakRefHandler.start();
        MobclickAgent.onPageStart(mPageName); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWeakRefHandler.stop();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        mWeakRefHandler.clear();
        super.onDestroy();
    }

    /**
     * 加载主界面显示
     */
    void updateView() {
        //需要显示引导页则进入引导页面,否则进入应用主页面
        if (UserManager.needDisplayGuide(this)) {
            // Chosen when UserManager reports that the guide still has to be shown; otherwise the
            // main screen opens.
            startActivity(new Intent(this, NavActivity.class));
        } else {
            // 主页
            Intent in = new Intent(this, MainActivity.class);
            startActivity(in);
        }
        // The transition is set right after startActivity so it applies to this switch, and finish
        // removes the splash so Back from the next screen does not return here.
        overridePendingTransition(R.anim.scroll_in, R.anim.scroll_out);
        finish();
    }

    void initData() {
        // Each get call below only starts a request, and results are saved in callbacks. The check
        // that follows therefore sees only what was cached before this pass, unless a callback has
        // already run.
        getConfig();    //获取基本配置
        getBrandVersion();
        getCategoryList();   //获取商品分类
        getSize();  //获取商品尺码
        getDelivery();//获取配送方式
        getRegion();//获取地址信息
        getBankList(); //获取银行列表
        getReasonList(); //获取退换货原因

        // Bank and return-reason lists are fetched but not part of this check. Example: if regions
        // are still empty, updateView is skipped, and navigation waits for a later message after
        // the region response has been saved.
        if (UserManager.getConfig(this) != null &&
                UserManager.getBrand(this).size() > 0 &&
                UserManager.getCategoryList(this).size() > 0 &&
                UserManager.getSize(this).size() > 0 &&
                UserManager.getDelivery(this).size() > 0 &&
                UserManager.getRegion(this).size() > 0) {
            updateView();
        }
    }

    // 获取配置
    private void getConfig() {
            // Fetched on every pass with no cache check. A non-null result replaces both
            // MyApplication.sConfig and the stored copy, and errors are ignored, so the last
            // cached config stays.
            HttpClient.getConfig(new HttpClient.IMessageResponse<Config>() {
                @Override
                public void onData(Config data) {
                    if (data != null) {
                        MyApplication.sConfig = data;
                        UserManager.saveConfig(SplashActivity.this, data);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                }
            });
    }

    // 获取分类列表
    private void getCategoryList() {
        // Categories are requested on every pass with an empty update time. Sizes, deliveries,
        // regions, banks and reasons are requested only while their cache is empty.
        String updateTime = "";
        HttpClient.getCategories(updateTime, new HttpClient.IMessageResponse<ArrayList<Category>>() {
            @Override
            public void onData(ArrayList<Category> data) {
                if (data != null) {
                    UserManager.saveCategoryList(SplashActivity.this, data);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    // 获取商品尺码
    private void getSize() {
        // Fetched only while nothing is stored; a null or empty response is not saved, so the next
        // pass asks again.
        if (UserManager.getSize(this).size() <= 0) {
            String updateTime = "";
            HttpClient.getSizeList(updateTime, new HttpClient.IMessageResponse<ArrayList<Size>>() {
                @Override
                public void onData(ArrayList<Size> data) {
                    if (data != null && data.size() > 0) {
                        UserManager.saveSize(SplashActivity.this, data);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                }
            });
        }
    }

    //获取品牌版本
    private void getBrandVersion() {
        String updateTime = "";
        // The saved brand version, when present, is sent as updateTime; with none saved, an empty
        // string is sent.
        if (!StringUtils.isEmpty(UserManager.getBrandVersion(this))) {
            updateTime = UserManager.getBrandVersion(this);
        }
        getBrand(updateTime);
    }

    // 获取品牌列表  同步品牌方法
    private void getBrand(final String updateTime) {
        // Brand type is fixed at 1 and sent as the string "1".
        int type = 1;
        HttpClient.getBrandList(updateTime, String.valueOf(type), new HttpClient.IMessageResponse<ArrayList<Brand>>() {
            @Override
            public void onData(ArrayList<Brand> data) {
                if (data != null) {
                    saveOrUpdateBrand(data);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * 删除或者保存在本地数据
     * @param data 服务端返回的品牌列表
     */
    private void saveOrUpdateBrand(ArrayList<Brand> data ) {
        // Merges by id. Example: stored [A id 1, B id 2] and incoming [B id 2 status 0, C id 3
        // status 1]. B matches, so it is dropped from both lists, and it is not re-added because
        // its status is 0. C has no match and is appended, giving [A, C].
        ArrayList<Brand> souData = UserManager.getBrand(this);
        ArrayList<Brand> editData = new ArrayList<>();
        // With nothing stored, incoming brands are kept only when their status is 1, and no id
        // matching is done.
        if(souData.size() == 0) {
            for(Brand brand:data){
                if(brand.getStatus() == 1)
                    souData.add(brand);
            }
        }else{
            Iterator<Brand> dataIt = data.iterator();
            while(dataIt.hasNext()){
                Brand tarBrand = dataIt.next();
                Iterator<Brand> souIt = souData.iterator();
                while(souIt.hasNext()) {
                    Brand brand = souIt.next();
                    if (brand.getId() ==  tarBrand.getId()) {
                        if(tarBrand.getStatus() == 1) {
                            editData.add(tarBrand);
                        }
                        // Both iterators remove the matched pair, so each stored brand pairs with
                        // at most one incoming brand. What is left in data afterwards is only the
                        // unmatched incoming brands.
                        souIt.remove();
                        dataIt.remove();
                        break;
                    }

                }
            }
            // Result order is unmatched saved brands, then updated ones, then incoming brands with
            // no saved match, added only when their status is 1.
            if(editData.size()>0)
                souData.addAll(editData);
            if(data.size()>0) {
                for(Brand brand:data){
                    if(brand.getStatus() == 1)
                        souData.add(brand);
                }
            }

        }
        // The version is saved even when the incoming list was empty, in whole seconds: 12,345,678
        // ms from date becomes "12345".
        UserManager.saveBrand(this,souData);
        UserManager.saveBrandVersion(this,String.valueOf(date.getTime()/1000));
    }
    // 获取配送方式
    private void getDelivery() {
        // Same rule as sizes: a request goes out only when no deliveries are cached, and an empty
        // response leaves the cache empty for the next pass.
        if (UserManager.getDelivery(this).size() <= 0) {
            String updateTime = "";
            HttpClient.getDeliveryList(updateTime, new HttpClient.IMessageResponse<ArrayList<Delivery>>() {
                @Override
                public void onData(ArrayList<Delivery> data) {
                    if (data != null && data.size() > 0) {
                        UserManager.saveDelivery(SplashActivity.this, data);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                }
            });
        }
    }

    //获取地址信息
    private void getRegion() {
        if (UserManager.getRegion(this).size() <= 0) {
            String updateTime = "";
            HttpClient.getRegionList(updateTime, new HttpClient.IMessageResponse<ArrayList<Region>>() {
                @Override
                public void onData(ArrayList<Region> data) {
                    if (data != null && data.size() > 0) {
                        UserManager.saveRegion(SplashActivity.this, data);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                }
            });
        }
    }

    private void getBankList(){
        if(UserManager.getBank(this).size() <= 0 ){
            String updateTime = "";
            HttpClient.getBankList(updateTime,new HttpClient.IMessageResponse<ArrayList<Bank>>(){

                @Override
                public void onData(ArrayList<Bank> data) {
                    if(data!=null && data.size()>0){
                        UserManager.saveBank(SplashActivity.this,data);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {

                }
            });
        }
    }

    //获取退换货原因列表
    private void getReasonList(){
        // Reasons are requested without an update time; a null or empty response is not saved, so
        // the request repeats on the next pass.
        if(UserManager.getReturnReason(this).size() <= 0){
            HttpClient.getReasonList(new HttpClient.IMessageResponse<ArrayList<Map>>() {

                @Override
                public void onData(ArrayList<Map> reData) {
                    if(reData != null && reData.size() > 0 ){
                        UserManager.saveReturnReason(SplashActivity.this, reData);
                    }

                }

                @Override
                public void onError(String errorCode, String errorMessage) {

                }
            });
        }
    }




}

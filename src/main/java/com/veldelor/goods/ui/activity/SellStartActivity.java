/*
 * Sell landing screen that shows the clothing categories from the server and sends each tap into
 * one of two publishing flows. loadData starts three independent requests: categories fill the
 * AutoWrapView and are then cached, the C2C rank decides whether the C2C flow may open, and brands
 * are stored in the local database. The shared field c2cRank is written only by the rank callback
 * and read by onCategorySelected, so a tap that arrives before that callback has returned only
 * shows a toast. The activity is registered on EventBus from beforeInitView to onDestroy so a
 * ReloadEvent can refresh the rank. On destroy it deletes the files in the app's external pictures
 * directory.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.event.ReloadEvent;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppUrls;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.bean.BrandsBean;
import com.veldelor.goods.bean.C2CRankBean;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.LocalCacheClothingType;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.db.CommonDBHelper;
import api.BrandApi;
import network.ClothingTypeApi;
import com.veldelor.goods.service.ConversionApi;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ThreadUtils;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.LoadTask;
import com.veldelor.goods.ui.fragment.SellStartGuideFragment;
import com.veldelor.goods.ui.widget.AutoWrapView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SellStartActivity extends LoadDataBaseActivity {

    private ImageView headerLeftImage;
    private Toolbar toolbar;

    private TextView topRemindText;
    private TextView q1Text, q2Text, q3Text;

    private AutoWrapView categoriesView;

    private TextView c2cDescText;

    private LayoutInflater layoutInflater;

    /**
     * Holds the list from the last successful category request; it stays null until that callback
     * runs and is not changed on error.
     */
    private List<ClothingTypeBean> clothingTypes;



    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        // Paired with the unregister in onDestroy; without it the bus would keep a reference to
        // this finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // This only starts the cleanup; the deleting runs on a ThreadUtils thread and may finish
        // after the activity is gone.
        clearPictureCache();
        super.onDestroy();
    }

    /**
     * The guide fragment is committed with commitNowAllowingStateLoss, so it is attached at once,
     * before initCategoryView runs, and even if state has already been saved.
     */
    @Override
    public void initView() {
        super.initView();
        layoutInflater = getLayoutInflater();

        headerLeftImage = findView(R.id.iv_header_left, ImageView.class);
        headerLeftImage.setOnClickListener(this);

        toolbar = findView(R.id.toolbar, Toolbar.class);
        toolbar.setOnClickListener(this);

        topRemindText = findView(R.id.tv_sell_start_top_remind, TextView.class);
        q1Text = findView(R.id.tv_sell_start_q1, TextView.class);
        q2Text = findView(R.id.tv_sell_start_q2, TextView.class);
        q3Text = findView(R.id.tv_sell_start_q3, TextView.class);
        categoriesView = findView(R.id.awv_sell_categories, AutoWrapView.class);
        c2cDescText = findView(R.id.tv_enable_c2c_desc, TextView.class);

        q1Text.setOnClickListener(this);
        q2Text.setOnClickListener(this);
        q3Text.setOnClickListener(this);
        // Built from HTML so that the two figures are drawn in orange inside the sentence.
        topRemindText.setText(Html.fromHtml("<font color='#FF5C00'>90%</font>的闲置再<font color='#FF5C00'>30</font>天内售出"));

        //初始化向导Fragment
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_guide, SellStartGuideFragment.newInstance())
                .commitNowAllowingStateLoss();

        initCategoryView();
    }

    /**
     * Only sets the item factory and click listener; items appear later, when refreshCategories
     * hands the list to setData.
     */
    private void initCategoryView() {
        categoriesView.setOnGetView(new AutoWrapView.ItemViewFactory<ClothingTypeBean>() {
            @Override
            public View createItemView(int position, final ClothingTypeBean bean) {
                return createCategoryView(bean);
            }
        });
        categoriesView.setOnItemClickListener(new AutoWrapView.OnItemClickListener<ClothingTypeBean>() {
            @Override
            public void onItemClick(View itemView, int position, ClothingTypeBean bean) {
                // The second argument is the inverse of isC2c: a category with isC2c false goes
                // straight to the pack-off flow, and one with isC2c true must pass the rank check.
                onCategorySelected(bean, !bean.isC2c());
            }
        });
    }

    private View createCategoryView(final ClothingTypeBean bean) {
        // Inflated with no parent, so the layout parameters on the item's root element are not
        // applied here.
        View view = layoutInflater.inflate(R.layout.sell_start_item_layout, null, false);
        final ImageView image = (ImageView) view.findViewById(R.id.iv_category_image);
        TextView nameText = (TextView) view.findViewById(R.id.tv_category_name);
        TextView publishTagText = (TextView) view.findViewById(R.id.tv_publish_tag);
        nameText.setText(bean.getName());
        // Posting the load defers it to a later pass of the main thread instead of running it
        // while the item is being built.
        view.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.load(AppConfig.baseConfig.getImageUrlMin(bean.getImage()), image);
            }
        });
        // The publish tag appears only on C2C categories, the same flag that routes the tap in
        // onCategorySelected.
        publishTagText.setVisibility(bean.isC2c() ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Null until loadC2cRank gets a non-error reply; an error reply keeps the previous value.
     */
    private C2CRankBean c2cRank;

    /**
     * A logged-out user is always sent to login first and nothing else runs. Example: logged in,
     * isPackOff false, rank loaded with getIsC2C true opens PublishProductActivity with the
     * category in the bundle under "category"; with getIsC2C false it shows the server's message
     * instead.
     */
    private void onCategorySelected(ClothingTypeBean category, boolean isPackOff) {
        if (!LoginHelper.isLogin()) {
            LoginHelper.goLogin(false);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        if (isPackOff) {
            gotoActivityWithBundle(PackOffSellAddProductActivity.class, bundle);
        } else {
            // Since login was already checked, null here means the rank reply has not arrived yet
            // or came back without data.
            if (c2cRank == null) {
                makeToast("正在加载数据...");
                return;
            }
            if (c2cRank.getIsC2C()) {
                gotoActivityWithBundle(PublishProductActivity.class, bundle);
            } else {
                makeToast(c2cRank.getMsg());
            }
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_sell_start_q1) {
            gotoWeb(AppUrls.SELL_START_Q1, "");
        } else if (i == R.id.tv_sell_start_q2) {
            gotoWeb(AppUrls.SELL_START_Q2, "");
        } else if (i == R.id.tv_sell_start_q3) {
            gotoWeb(AppUrls.SELL_START_Q3, "");
        } else if (i == R.id.iv_header_left) {
            AppManager.getInstance().finishActivity(this);

        }
    }

    /**
     * This is the only place that marks the load view as successful, so it is reached only after a
     * successful category request.
     */
    private void refreshCategories() {
        categoriesView.setData(clothingTypes);
        setLoadViewSuccess();
    }

    @Override
    public void loadData(boolean showProgress) {
        //加载品类
        ClothingTypeApi.getInstance().getClothingTypes(new HttpCallback<ResultObject>() {
            @Override
            public void onSuccess(ResultObject resultObject) {
                // The payload is cast without a check; a payload of another type would throw
                // ClassCastException here.
                clothingTypes = (List<ClothingTypeBean>) resultObject.getData();
                refreshCategories();
                // The list is cached after the grid is refreshed, so the UI does not wait on the
                // cache write.
                cacheClothingTypes(clothingTypes);
            }
        });

        //加载c2c排名
        loadC2cRank();

        loadBrands();
    }

    /**
     * Wraps the list in a LocalCacheClothingType and stores it under the key "clothingTypes" from
     * a doTask background task.
     */
    private void cacheClothingTypes(final List<ClothingTypeBean> clothingTypes) {
        doTask(new LoadTask() {

            @Override
            public boolean doInBackground() {
                // 数据缓存
                LocalCacheClothingType cache = new LocalCacheClothingType(clothingTypes);
                // The cast applies to CACHE_TIME alone before the multiplication; for example, a
                // value of 3600 becomes the int 3600 and then 14400.
                CacheManager.getInstance().put("clothingTypes", cache, (int) DateUtil.CACHE_TIME * 4);
                return false;
            }
        });
    }


    /**
     * Reloads only the rank, and only for a logged-in user; the dialog it shows is hidden by the
     * rank callback on success or on error.
     */
    @Subscribe
    public void onEventMainThread(ReloadEvent reload){
        if(!LoginHelper.isLogin())
            return;
        showProcessDialogMode();
        loadC2cRank();
    }

    /**
     * Returns at once when logged out, which leaves c2cRank null.
     */
    private void loadC2cRank(){
        if(!LoginHelper.isLogin())
            return;
        ConversionApi.getInstance().getC2CRank(new HttpCallback(this) {
            @Override
            public void onSuccess(Object resultObject) {
                handleResult((ResultObject)resultObject);
            }

            public void handleResult(ResultObject resultObject) {
                // Also runs on the first load from loadData, where no dialog was shown.
                SellStartActivity.this.hideProcessDialog();
                c2cRank = (C2CRankBean)resultObject.getData();
                // With null data the description keeps the visibility it had before.
                if (c2cRank != null) {
                    c2cDescText.setVisibility(View.VISIBLE);
                    c2cDescText.setText(c2cRank.getDesc());
                }
            }

            @Override
            public void onError(ErrorBean error) {
                SellStartActivity.this.hideProcessDialog();
                SellStartActivity.this.makeToast(error.getMsg());
            }
        });
    }

    /**
     * Lists the directory on the calling thread and deletes on a background thread. Only one level
     * of subdirectory is emptied. File.delete removes a directory only when it is empty, and the
     * returned results are not checked.
     */
    private void clearPictureCache(){
        final File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is not available, and then nothing
        // is deleted.
        if(dir != null){
            final File[] files = dir.listFiles();
            if(files.length > 0){
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        for(File file : files){
                            if(file.isFile()){
                                file.delete();
                            }else{
                                File[] fs = file.listFiles();
                                if(fs.length > 0){
                                    for(File f : fs){
                                        f.delete();
                                    }
                                }
                                file.delete();
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Brand errors are dropped without a message; only a successful reply reaches cacheBrands.
     */
    private void loadBrands(){
        BrandApi.getInstance().getBrands(new HttpCallback<ResultObject>() {
            @Override
            public void onSuccess(ResultObject resultObject) {
                final BrandsBean data = (BrandsBean) resultObject.getData();
                cacheBrands(data);
            }

            @Override
            public void onError(ErrorBean error) {

            }
        });
    }

    private void cacheBrands(final BrandsBean data){
        // Null data or an empty list writes nothing, so the earlier timestamp and stored brands
        // stay in place.
        if(data == null || ListUtils.isEmpty(data.getList()))
            return;

        doTask(new LoadTask(){

            @Override
            public boolean doInBackground() {
                // The timestamp and the brand rows are written in one background task, with the
                // timestamp first.
                CacheManager.getInstance().put("brandUpdateTime", data.getTimestamp());
                CommonDBHelper.saveBrands(data.getList());
                return false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_start_layout;
    }
}

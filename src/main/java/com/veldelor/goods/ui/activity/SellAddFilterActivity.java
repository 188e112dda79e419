/*
 * Lets the user preview colour filters on an image and save the chosen result. initView wires the
 * views and starts two loads. A background task builds one thumbnail per filter from the small
 * image, and ImageLoader loads the full image asynchronously into originBitmap. Picking a filter
 * runs FilterBitmapTask on a copy of originBitmap and stores the result in filterBitmap. Holding
 * the compare button shows the original. Completing either posts the original path or saves the
 * filtered bitmap to a JPEG and posts that path in an EditModeEvent. All bitmaps are held through
 * SoftReferences, so every reader goes through the getReal* helpers and handles null.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.FilterDataHolder;
import com.veldelor.goods.bean.SellFilterDataBean;
import com.veldelor.goods.ui.adapter.SellAddFilterAdapter;
import com.veldelor.goods.ui.widget.linearlistview.LinearListView;
import com.veldelor.goods.util.ImageFileUtils;
import com.veldelor.goods.util.ImageLoader;

import events.EditModeEvent;

import com.veldelor.goods.ui.BackgroundTask;

import colorfilter.ColorMatrixHelper;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 添加滤镜
 */
public class SellAddFilterActivity extends BaseActivity {
    /**
     * Bundle key for the full-size image URL; SIMPLE_IMG is the key for the smaller image used for
     * thumbnails.
     */
    public static final String IMG = "img";
    public static final String SIMPLE_IMG = "simpleImg";
    private String mainImgUrl;
    private String simpleImgUrl;
    private String filteredImgPath;
    private ImageView iv_display;
    private List<SellFilterDataBean> filterDataList;
    private SellAddFilterAdapter addFilterAdapter;
    /**
     * Holds the last filtered full-size result. A null reference, a cleared reference or a
     * collected bitmap all mean "no filter applied" to onFilterComplete.
     */
    private SoftReference<Bitmap> filterBitmap;
    private SoftReference<Bitmap> originBitmap;
    private SoftReference<Bitmap> originSimpleBitmap;

    private View.OnTouchListener filterChangeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Press shows the unfiltered image and release restores the filtered one. If no filter
            // is applied, the release leaves the original in view.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (getRealOriginBitmap() != null)
                        iv_display.setImageBitmap(getRealOriginBitmap());
                    break;
                case MotionEvent.ACTION_UP:
                    if (getRealFilterBitmap() != null)
                        iv_display.setImageBitmap(getRealFilterBitmap());
                    break;
            }
            // Returning true consumes ACTION_DOWN, which is needed for ACTION_UP to reach this
            // listener.
            return true;
        }
    };

    @Override
    public void beforeInitView() {
        BaseBundle bundle = getParam();
        if (bundle != null) {
            mainImgUrl = bundle.getString(IMG, "");
            simpleImgUrl = bundle.getString(SIMPLE_IMG, "");
        }
        filterDataList = FilterDataHolder.getFilterDataList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_add_filter;
    }

    @Override
    public void initView() {
        findView(R.id.iv_cancel, ImageView.class).setOnClickListener(this);
        findView(R.id.tv_complete, TextView.class).setOnClickListener(this);
        iv_display = findView(R.id.iv_display, ImageView.class);
        findView(R.id.iv_show_origin, ImageView.class).setOnTouchListener(filterChangeTouchListener);
        LinearListView listView = findView(R.id.ll_filter, LinearListView.class);
        addFilterAdapter = new SellAddFilterAdapter(this);
        addFilterAdapter.setFilterSelectListener(filterSelectListener);
        listView.setAdapter(addFilterAdapter);
        loadFilterImgs();
        loadMainImgBitmap(mainImgUrl);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_complete:
                onFilterComplete();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private Bitmap getRealFilterBitmap() {
        if (filterBitmap == null) return null;
        return filterBitmap.get();
    }

    private Bitmap getRealOriginBitmap() {
        if (originBitmap == null) return null;
        return originBitmap.get();
    }

    private Bitmap getRealOriginSimpleBitmap() {
        if (originSimpleBitmap == null) return null;
        return originSimpleBitmap.get();
    }

    private Bitmap getColorFilterBitmap(Bitmap origin, int filterType) {
        // Type 0 means "no filter": the input bitmap itself is returned, with no copy made.
        if (filterType == 0) {
            return origin;
        }
        float[] colorMatrix = ColorMatrixHelper.getInstance().getColorMatrix(filterType);

        // The output is a new ARGB_8888 bitmap of the same size. The colour matrix is applied
        // through the Paint when the source is drawn onto it at 0,0.
        Bitmap filteredBitmap = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix cm = new ColorMatrix();
        cm.set(colorMatrix);

        Canvas canvas = new Canvas(filteredBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

        canvas.drawBitmap(origin, 0, 0, paint);
        return filteredBitmap;
    }

    private void loadFilterImgs() {
        showProcessDialog();
        doTask(new BackgroundTask() {
            @Override
            public boolean exe() {
                // Runs off the UI thread. If the small image fails to load, the task reports false
                // and the list still receives filterDataList, with no thumbnails set.
                originSimpleBitmap = new SoftReference<>(ImageLoader.loadBitmap(simpleImgUrl));
                if (originSimpleBitmap.get() == null) return false;
                for (SellFilterDataBean filterDataBean : filterDataList) {
                    // Each filter gets its own mutable RGB_565 copy of the small image, so filters
                    // never draw into a shared bitmap.
                    Bitmap copyBitmap = Bitmap.createBitmap(getRealOriginSimpleBitmap()
                            .copy(Bitmap.Config.RGB_565, true));
                    filterDataBean.setFilterBitmap(getColorFilterBitmap(copyBitmap, filterDataBean.getFilterType()));
                }
                return true;
            }

            @Override
            public void onExeFinish(boolean success) {
                hideProcessDialog();
                addFilterAdapter.setItems(filterDataList);
            }
        });

    }

    private SellAddFilterAdapter.FilterSelectListener filterSelectListener = new SellAddFilterAdapter.FilterSelectListener() {
        @Override
        public void onFilterSelect(int idx) {
            // The full image loads asynchronously, so selection is refused with a toast until
            // onLoadComplete has stored it.
            if (getRealOriginBitmap() == null) {
                makeToast("图片正在加载中，请稍后");
                return;
            }
            SellFilterDataBean filterDataBean = filterDataList.get(idx);
            if (filterDataBean.getFilterType() == 0) {
                iv_display.setImageBitmap(getRealOriginBitmap());
                // Clearing the reference makes getRealFilterBitmap return null, so completing
                // afterwards posts the original path.
                if (filterBitmap != null)
                    filterBitmap.clear();
            } else {
                // A new task is started for every selection. Results are applied in onPostExecute
                // in completion order, replacing whatever filterBitmap held.
                new FilterBitmapTask().execute(filterDataBean.getFilterType());
            }
        }
    };

    private final class FilterBitmapTask extends AsyncTask<Integer, Void, Bitmap> {
        private Bitmap sourceBitmap;

        @Override
        protected Bitmap doInBackground(Integer... params) {
            int filterType = params[0];
            // sourceBitmap belongs to this task instance, and each selection creates a new
            // instance.
            if (sourceBitmap != null && !sourceBitmap.isRecycled())
                sourceBitmap.recycle();
            Bitmap origin = getRealOriginBitmap();
            if (origin == null) return null;
            // The filter draws from a mutable ARGB_8888 copy, so originBitmap itself stays
            // untouched for the compare button and later filters.
            sourceBitmap = Bitmap.createBitmap(origin
                    .copy(Bitmap.Config.ARGB_8888, true));
            return getColorFilterBitmap(sourceBitmap, filterType);
        }

        @Override
        protected void onPreExecute() {
            showProcessDialog();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                // Drops the reference to the previous result before storing the new one.
                if (getRealFilterBitmap() != null)
                    filterBitmap.clear();
                filterBitmap = new SoftReference<>(bitmap);
                iv_display.setImageBitmap(bitmap);
            } else {
                makeToast("处理失败");
            }
            hideProcessDialog();
        }
    }

    private void loadMainImgBitmap(String url) {
        ImageLoader.loadBitmapAsync(url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadFail() {

            }

            @Override
            public void onLoadComplete(Bitmap bitmap) {
                // Shown directly as well, so the unfiltered image appears as soon as it arrives.
                // onLoadFail leaves the view and originBitmap unchanged.
                originBitmap = new SoftReference<>(bitmap);
                iv_display.setImageBitmap(bitmap);
            }
        });
    }


    private void onFilterComplete() {
        if (getRealFilterBitmap() == null) {
            String filePath = mainImgUrl;
            if (filePath.startsWith("file://")) {
                filePath = filePath.replace("file://", "");
            }
            EventBus.getDefault().post(new EditModeEvent(filePath));
            AppManager.getInstance().finishActivity(this);
            return;
        }
        doTask(new BackgroundTask() {
            @Override
            public boolean exe() {
                try {
                    // Files are named "filter_pic_" plus the current milliseconds plus ".jpg",
                    // placed in the app's external Pictures directory.
                    String fileName = "filter_pic_" + String.valueOf(System.currentTimeMillis());
                    File filterImgFile = new File(SellAddFilterActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                            fileName + ".jpg");
                    filteredImgPath = filterImgFile.getPath();
                    ImageFileUtils.saveBitmap(getRealFilterBitmap(), filterImgFile);
                    return true;
                } catch (Exception ex) {
                    return false;
                }
            }

            @Override
            public void onExeFinish(boolean success) {
                if (success) {
                    // filteredImgPath was set in exe before saving, so it names the file just
                    // written.
                    EventBus.getDefault().post(new EditModeEvent(filteredImgPath));
                    AppManager.getInstance().finishActivity(SellAddFilterActivity.this);
                } else {
                    makeToast("异常");
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. Clearing the SoftReferences drops this activity's
        // references, and each filter bean is asked to release its thumbnail.
        releaseBitmap();
    }

    private void releaseBitmap() {
        try {
            if (originBitmap != null) originBitmap.clear();
            if (originSimpleBitmap != null) originSimpleBitmap.clear();
            if (filterBitmap != null) filterBitmap.clear();
            for (SellFilterDataBean filterBean : filterDataList) {
                filterBean.releaseBitmap();
            }
        } catch (Exception ex) {
        }
    }


}

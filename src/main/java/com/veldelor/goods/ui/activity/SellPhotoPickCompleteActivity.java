/*
 * Shows a full-width preview of one picked image above a horizontal strip of all picked images,
 * and reports the user's choices over EventBus. initView relies on beforeInitView having filled
 * imageList and showImgId from the launch Bundle, because it uses them for the preview URL and the
 * strip's items. Tapping a thumbnail posts an ImageSelectEvent. The close button, once confirmed,
 * posts EditModeEvent(false) and finishes; the complete button posts EditModeEvent(true) and
 * finishes.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.SellTypeImageBean;
import com.veldelor.goods.ui.adapter.SellTypeImgListAdapter;
import com.veldelor.goods.ui.widget.MyHorizontalScrollView;
import com.veldelor.goods.ui.widget.linearlistview.LinearListView;
import com.veldelor.goods.util.ImageLoader;

import event.EditModeEvent;
import event.ImageSelectEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SellPhotoPickCompleteActivity extends BaseActivity {
    /**
     * Bundle key for the serializable list of SellTypeImageBean items shown in the strip; the
     * preview id is read separately under "showImgId".
     */
    public static final String IMG = "img";
    private ImageView iv_display;
    private HorizontalScrollView scrollView;
    private List<SellTypeImageBean> imageList;
    private SellTypeImgListAdapter imgListAdapter;
    private String showImgId;//当前预览的图片id

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_photo_pick_complete;
    }

    @Override
    public void beforeInitView() {
        Bundle param = getParam();
        if (param != null) {
            // Unchecked cast: the caller must put a List of SellTypeImageBean under IMG. If there
            // is no param Bundle, both fields stay null.
            imageList = (List<SellTypeImageBean>) param.getSerializable(IMG);
            showImgId = param.getString("showImgId");
        }
    }

    @Override
    public void initView() {
        scrollView = findView(R.id.scrollView, MyHorizontalScrollView.class);
        findView(R.id.ivClose, ImageView.class).setOnClickListener(this);
        findView(R.id.tv_complete, TextView.class).setOnClickListener(this);
        iv_display = findView(R.id.iv_display, ImageView.class);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_display.getLayoutParams();
        // Makes the preview as tall as the screen is wide, e.g. on a 1080 px wide screen the
        // preview is 1080 px tall.
        params.height = displayMetrics.widthPixels;
        iv_display.setLayoutParams(params);

        String lastImgUrl = getLastImgUrl();
        // The preview stays blank when no item matches showImgId.
        if (!TextUtils.isEmpty(lastImgUrl)) {
            ImageLoader.display(lastImgUrl, iv_display);
        }
        LinearListView pick_img_container = findView(R.id.pick_img_container, LinearListView.class);
        imgListAdapter = new SellTypeImgListAdapter(getApplicationContext());
        imgListAdapter.setSelectable(false);
        pick_img_container.setAdapter(imgListAdapter);
        imgListAdapter.setImgSelectListener(imgSelectListener);
        imgListAdapter.setItems(imageList);
        // Waits 200 ms, after the items have been set, and then scrolls the strip to its right end
        // so the last images are in view.
        pick_img_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        }, 200);
    }

    private SellTypeImgListAdapter.ImgSelectListener imgSelectListener = new SellTypeImgListAdapter.ImgSelectListener() {
        @Override
        public void onImgSelect(int position) {
            // Forwards the tapped strip position with -1 as the first argument; this screen itself
            // does not change the preview.
            EventBus.getDefault().post(new ImageSelectEvent(-1,position));
        }
    };

    /**
     * Returns the URL of the first item whose id equals showImgId, or "" when none matches. Any
     * exception during the scan, such as one from a null imageList, is swallowed and also yields
     * "".
     */
    private String getLastImgUrl() {
        String imgUrl = "";
        try {
            for (SellTypeImageBean item : imageList) {
                if (TextUtils.equals(item.getImgId(), showImgId)) {
                    imgUrl = item.getImageUrl();
                    break;
                }
            }
        } catch (Exception e) {
        }
        return imgUrl;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                // Closing asks for confirmation first. Only the confirm button posts
                // EditModeEvent(false) and finishes; the other option has no listener.
                showCommonRemind("取消编辑图片？", null, "再考虑一下", null, "确定", new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new EditModeEvent(false));
                        AppManager.getInstance().finishActivity(SellPhotoPickCompleteActivity.this);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                break;
            case R.id.tv_complete:
                EventBus.getDefault().post(new EditModeEvent(true));
                AppManager.getInstance().finishActivity(SellPhotoPickCompleteActivity.this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

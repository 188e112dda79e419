/*
 * Full-screen screen that switches between a camera-capture page and a gallery page, and first
 * checks camera permission. beforeInitView reads the launch extras, and the pager adapter passes
 * them to each fragment when it first creates that fragment. onResume runs the full permission
 * check once per visible period, because onStop resets needRequestPermission. A grant reaches the
 * fragments through notifyPermissionAllow, and a denial opens a dialog that offers the app
 * settings page. An EditModeEvent either returns the capture fragment's selected images as a
 * RESULT_OK result or closes the screen. The back key goes to a cancel confirmation first.
 */
package com.veldelor.goods.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.SellTypeImageBean;
import com.veldelor.goods.ui.fragment.SellPhotoCaptureFragment;
import com.veldelor.goods.ui.fragment.SellPhotoPickFragment;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

import event.EditModeEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 拍照或相册选图
 */
public class SellPhotoPickActivity extends LoadDataBaseActivity {

    /**
     * Keys for the launch extras read in beforeInitView: the selected image id, a serialized list
     * of SellTypeImageBean, and the C2C flag.
     */
    public static final String SELECT_IMG_ID = "selecImgId";
    public static final String SELECT_IMG_DATA = "selectImgData";
    public static final String SELECT_IMG_C2C = "selectImgC2C";
    /**
     * Request code sent with the camera request and matched in onRequestPermissionsResult.
     */
    private final static int REQUEST_CAMERA_PERMISSION = 1;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    private String selectImgId;
    private List<SellTypeImageBean> typeImageList;
    private boolean isC2C;
    /**
     * True means the next onResume runs the full check and may ask for permission. onResume clears
     * it, and onStop and the settings button set it again.
     */
    private boolean needRequestPermission = true;
    /**
     * Stops openPermissionDialog from stacking a second dialog while one is open. Either dialog
     * button clears it.
     */
    private boolean isRemindDialogShow = false;

    /**
     * Set the first time the pager adapter's getItem asks for each page, and null until then. Kept
     * here so that permission grants, stopCamera and photoPickComplete can reach the fragments.
     */
    private SellPhotoCaptureFragment mSellPhotoCaptureFragment;
    private SellPhotoPickFragment mSellPhotoPickFragment;


    /**
     * Returns whether the camera may be used. For one device brand below API 23 the normal check
     * does not apply, so the code opens the camera and reads its private mHasPermission field by
     * reflection. A false value there also opens the settings dialog. Otherwise, versions below M
     * count as granted, and newer versions ask ContextCompat.
     */
    private boolean checkCameraPermission() {
        boolean result = false;
        try {
            if (Build.BRAND.equalsIgnoreCase("vivo") && Build.VERSION.SDK_INT < 23) {
                Camera camera = Camera.open();
                Field field = camera.getClass().getDeclaredField("mHasPermission");
                field.setAccessible(true);
                boolean mHasPermission = (boolean) field.get(camera);
                if (!mHasPermission) {
                    openPermissionDialog();
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            // result is still false here, so any exception during the reflective probe counts as
            // no permission, and onResume will then request it.
            return result;
        }

        //6.0以下不用申请权限
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }


    /**
     * Sends a grant to whichever fragments exist: the capture page starts its camera, and the
     * gallery page is told the camera is allowed. A fragment created later gets its permission
     * state from checkCameraPermission in getItem.
     */
    private void notifyPermissionAllow() {
        if (mSellPhotoCaptureFragment != null) {
            mSellPhotoCaptureFragment.startCamera();
        }
        if (mSellPhotoPickFragment != null) {
            mSellPhotoPickFragment.setHasCameraPermission(true);
        }
    }

    /**
     * Cancel confirmation. Only the confirm button has a listener; it logs the close and finishes
     * through AppManager without setting a result.
     */
    private void showRemindDialog() {
        showCommonRemind("取消编辑图片？", null, "再想想", null, "确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                EventTracker.trackClickEvent("关闭", "");
                AppManager.getInstance().finishActivity(SellPhotoPickActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_photo_pick;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // With no params, selectImgId and typeImageList stay null and isC2C stays false. These
        // values go unchanged to both fragments.
        if (getParam() != null) {
            selectImgId = getParam().getString(SELECT_IMG_ID, "");
            // Unchecked cast, so the extra must hold a List; any other serializable type throws
            // ClassCastException here.
            typeImageList = (List<SellTypeImageBean>) getParam().getSerializable(SELECT_IMG_DATA);
            isC2C = getParam().getBoolean(SELECT_IMG_C2C, false);
        }
        // Registered here and unregistered in onDestroy, so EditModeEvent reaches this screen for
        // its whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** The complete screen's answer: done hands the photos back, cancel closes the picker. */
    @Subscribe
    public void onEventMainThread(EditModeEvent event) {
        if (event.isComplete()) {
            photoPickComplete();
        } else {
            finishActivity(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-down exit animation each time finish() runs.
        overridePendingTransition(R.anim.stay, R.anim.push_bottom_out);
    }

    /**
     * true shows the cancel confirmation first. false logs the close and finishes at once, with no
     * result set.
     */
    public void finishActivity(boolean isShouldCheck) {

        if (!isShouldCheck) {
            EventTracker.trackClickEvent("关闭", "");
            AppManager.getInstance().finishActivity(this);
        } else {
            showRemindDialog();
        }
    }


    @Override
    public void initView() {
        mViewPager = findView(R.id.viewPager, ViewPager.class);
        mViewPager.setOnClickListener(this);
        mTabLayout = findView(R.id.tabLayout, TabLayout.class);
        // Each tab selection logs the tab's title, which comes from the adapter's titles, as a
        // click event.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                EventTracker.trackClickEvent(tab.getText().toString(), "");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
        // The adapter is created after beforeInitView has read the extras, so getItem passes the
        // real values to the fragments.
        mViewPager.setAdapter(new PhotoPagerAdapter(getSupportFragmentManager()));

    }

    @Override
    protected boolean enableSlide() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the cancel confirmation instead of super.onKeyDown, so the screen closes
        // only through the dialog's confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showRemindDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // An empty result, as when the request is interrupted, is handled like a denial: both open
        // the settings dialog.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length == 0) {
                openPermissionDialog();
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                notifyPermissionAllow();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                openPermissionDialog();
            } else {
                finishActivity(false);
            }
        }
    }


    /**
     * The first resume in a visible period checks permission and requests it if missing. Later
     * resumes in the same period, such as the one after the system permission prompt closes, only
     * notify the fragments if permission is now granted. This stops the prompt from reopening
     * after a denial.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!needRequestPermission) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                notifyPermissionAllow();
            }
            return;
        }
        // Cleared before the check, so the resume that follows the system prompt does not request
        // again.
        needRequestPermission = false;
        if (!checkCameraPermission()) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        } else {
            notifyPermissionAllow();
        }
    }


    /**
     * Releases the camera while the screen is hidden. Resetting the flag makes a return from
     * settings or the background run the full check again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        needRequestPermission = true;
        if (mSellPhotoCaptureFragment != null)
            mSellPhotoCaptureFragment.stopCamera();
    }

    /**
     * Cancel closes the screen with no result. The settings button opens this app's details page
     * and sets needRequestPermission, so the following onResume checks permission again.
     */
    public void openPermissionDialog() {

        if (isRemindDialogShow) return;
        isRemindDialogShow = true;
        showCommonRemind(null, "拍摄照片需要相机权限，请选择允许，否则该功能无法使用。", "取消",
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        isRemindDialogShow = false;
                        finishActivity(false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                },
                "去设置",
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        needRequestPermission = true;
                        isRemindDialogShow = false;
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }


    /**
     * The result, stored under "result", comes only from the capture fragment. That fragment must
     * already exist, and its list must implement Serializable, or the cast throws.
     */
    public void photoPickComplete() {
        Intent intent = new Intent();
        intent.putExtra("result", (Serializable) mSellPhotoCaptureFragment.getSelectImgs());
        setResult(RESULT_OK, intent);
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * Two pages: capture at 0 and gallery at 1. getItem reuses the cached fragment fields, so this
     * adapter creates each page's fragment at most once, passing the permission state at that
     * moment.
     */
    private class PhotoPagerAdapter extends FragmentPagerAdapter {

        String[] titles = new String[]{"拍照", "相册"};

        public PhotoPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (mSellPhotoCaptureFragment == null) {
                        // The permission check runs when the fragment is created. On the
                        // reflective path it may also open the settings dialog.
                        mSellPhotoCaptureFragment = SellPhotoCaptureFragment.newInstance(checkCameraPermission(), selectImgId, typeImageList, isC2C);
                    }
                    return mSellPhotoCaptureFragment;
                case 1:
                    if (mSellPhotoPickFragment == null) {
                        mSellPhotoPickFragment = SellPhotoPickFragment.newInstance(checkCameraPermission(), selectImgId, typeImageList, isC2C);
                    }
                    return mSellPhotoPickFragment;

                default:
                    break;
            }
            // Positions outside 0 and 1 return null. getCount is 2, so only positions 0 and 1 are
            // expected.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Lets other code return to the capture page. Does nothing if that page is already current;
     * otherwise scrolls to it with animation.
     */
    public void switchCaptureFragment() {
        if (mViewPager.getCurrentItem() == 0) return;
        mViewPager.setCurrentItem(0, true);
    }
}

/*
 * Shows one picked photo either in crop mode, with a square frame and a save button, or in preview
 * mode, with a title and a delete button; the crop parameter chooses the mode. A background task
 * decodes the image, rotates it by its EXIF angle, and hands it to CropImageView. Saving writes a
 * 1200 by 1200 crop, and its path returns to the caller together with the position parameter. Back
 * returns lastPosition from the intent, delete returns an empty result after also closing
 * SellPhotoPickCompleteActivity, and onDestroy recycles the decoded bitmap.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.util.BitmapUtil;
import com.lzy.imagepicker.view.CropImageView;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import app.media2.ImageUtils;
import com.veldelor.goods.util.ImageLoader;

import task.BackgroundTask2;

import java.io.File;

public class SellPhotoCropActivity extends BaseActivity implements CropImageView.OnBitmapSaveCompleteListener {

    /**
     * Read directly from the intent extras with a default of 0, and sent back only through
     * onBackPressed.
     */
    private int lastPosition;
    /**
     * Defaults to -1 when the parameter is missing; it is returned unchanged alongside the saved
     * file path.
     */
    private int position;
    private String imgUrl;
    private boolean crop;
    private int mOutputX = 1200, mOutputY = 1200;

    private TextView cb_img_check;
    private CropImageView mCropImageView;
    private Bitmap mImageBitmap;
    public static final String IMG = "img";
    public static final String POSITION = "position";

    @Override
    public void beforeInitView() {
        BaseBundle extras = getParam();
        if (extras != null) {
            this.imgUrl = extras.getString(IMG, "");
            this.crop = extras.getBoolean("crop");
            this.position = extras.getInt(POSITION, -1);
        }

        Intent intent = getIntent();
        lastPosition = intent.getIntExtra("lastPosition", 0);
    }

    @Override
    public void initView() {

        findView(R.id.tv_title, TextView.class).setVisibility(crop ? View.GONE : View.VISIBLE);
        ImageView iv_delete_img = findView(R.id.iv_delete_img, ImageView.class);
        iv_delete_img.setOnClickListener(this);
        iv_delete_img.setVisibility(crop ? View.GONE : View.VISIBLE);

        mCropImageView = findView(R.id.cropImageView, CropImageView.class);
        mCropImageView.setOnBitmapSaveCompleteListener(this);

        findView(R.id.iv_crop_back, ImageView.class).setOnClickListener(this);
        cb_img_check = findView(R.id.cb_img_check, TextView.class);
        cb_img_check.setOnClickListener(this);
        cb_img_check.setVisibility(crop ? View.VISIBLE : View.GONE);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Style NONE hides the crop frame in preview mode, although the frame size is still set to
        // the screen width minus 60 pixels.
        mCropImageView.setFocusStyle(crop ? CropImageView.Style.RECTANGLE : CropImageView.Style.NONE);
        mCropImageView.setFocusWidth(dm.widthPixels - 60);
        mCropImageView.setFocusHeight(dm.widthPixels - 60);

        loadImageBitmap(imgUrl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_photo_crop;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("lastPosition", lastPosition);
        setResult(RESULT_OK, intent);
        AppManager.getInstance().finishActivity(SellPhotoCropActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_img: //删除
                showCommonRemindOfWarning("", "确认删除吗？", "取消", null, "删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // This empty intent carries no position or file, so after a confirmed
                        // delete the caller receives RESULT_OK with no extras.
                        setResult(RESULT_OK, intent);
                        // SellPhotoPickCompleteActivity is finished along with this screen, so a
                        // delete closes both.
                        AppManager.getInstance().finishActivityByClass(SellPhotoPickCompleteActivity.class);
                        AppManager.getInstance().finishActivity(SellPhotoCropActivity.this);
                    }
                });
                break;
            case R.id.iv_crop_back://返回
                onBackPressed();
                break;
            case R.id.cb_img_check://保存图片
                saveCropImg();
                break;
        }
    }

    private void saveCropImg() {
        // With no decoded bitmap, for example after a failed load, saving just closes the screen
        // without setting a result.
        if (mImageBitmap == null) {
            AppManager.getInstance().finishActivity(this);
            return;
        }

        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "");
        mCropImageView.saveBitmapToFile(file, mOutputX, mOutputY, true);
    }

    @Override
    public void onBitmapSaveSuccess(final File file) {
        backAnimation(file);
    }

    @Override
    public void onBitmapSaveError(File file) {
        makeToast("图片保存失败");
    }

    private void backAnimation(File file) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        if (file != null) {
            intent.putExtra("file", file.getAbsolutePath());
        }
        setResult(RESULT_OK, intent);
        AppManager.getInstance().finishActivity(SellPhotoCropActivity.this);
    }

    private void loadImageBitmap(final String imagePath) {
        showProcessDialog();
        doTask(new BackgroundTask2() {
            @Override
            public boolean exe() {
                try {
                    Bitmap bitmap = ImageLoader.loadBitmap(imagePath);
                    if (bitmap == null) {
                        return false;
                    }
                    // The decoded bitmap is copied into a mutable ARGB_8888 bitmap before it is
                    // rotated.
                    Bitmap bitmapTemp = Bitmap.createBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));

                    int degree = ImageUtils.INSTANCE.getExifRotation(imgUrl.replace("file:///", ""));
                    mImageBitmap = ImageUtils.INSTANCE.rotateBitmap(bitmapTemp, degree);
                } catch (Exception e) {
                    return false;
                }
                return true;
            }

            @Override
            public void onExeFinish(boolean success) {
                hideProcessDialog();
                // Runs after exe finishes; a false result or a missing bitmap shows a toast and
                // leaves the crop view empty.
                if (!success || mImageBitmap == null) {
                    makeToast("图片加载失败");
                    return;
                }
                // The EXIF rotation was already applied on the background thread.
                Bitmap correctBitmap = mImageBitmap;
                mCropImageView.setImageBitmap(correctBitmap);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The bitmap is recycled only if it is not already recycled, and the field is cleared
            // afterwards, so a later pass never touches a recycled bitmap.
            if (mImageBitmap != null && !mImageBitmap.isRecycled()) {
                mImageBitmap.recycle();
                mImageBitmap = null;
            }
        } catch (Exception e) {
        }
    }
}

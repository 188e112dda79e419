/*
 * Collects a front photo and an optional back photo of an item of the chosen clothing type, shows
 * example pictures for that type, and hands the photo files to a listener when Next is tapped.
 * Each photo slot keeps a File and a decoded Bitmap. A take-photo tap starts the picker with
 * request code 100 or 101, onActivityResult stores the returned path in the matching file field,
 * and showPhoto decodes it into that slot's view and reveals its delete button. clearPhoto undoes
 * a slot, and Next reaches the listener only when the front file exists on disk.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PhotoUtils;

import java.io.File;
import java.util.ArrayList;

public class PackOffSellEditProductTakePhotoFragment extends BaseFragmentNoSupport {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_off_sell_edit_product_take_photo_layout;
    }


    public interface OnPhotosTakenListener {
        void onPhotosTaken(File front, File background);
    }
    private OnPhotosTakenListener photoTakeListener;
    /**
     * The clothing type and listener are set as fields, not as arguments, and the bundle stays
     * empty; later type changes go through setClothingType.
     */
    public static PackOffSellEditProductTakePhotoFragment newInstance(ClothingTypeBean clothingType, OnPhotosTakenListener listener) {
        PackOffSellEditProductTakePhotoFragment f = new PackOffSellEditProductTakePhotoFragment();

        Bundle bundle = new Bundle();
        f.setArguments(bundle);

        f.clothingType = clothingType;
        f.photoTakeListener = listener;

        return f;
    }

    private ClothingTypeBean clothingType;


    private ImageView frontExampleView;
    private ImageView frontPhotoView;
    private ImageView frontDeleteView;
    private ImageView backExampleView;
    private ImageView backPhotoView;
    private ImageView backDeleteView;
    private TextView nextView;
    @Override
    public void initViews() {
        // Sets the picker up for one photo at a time before any photo is taken.
        PhotoUtils.init(getActivity(), false);
    }

    @Override
    public void initData() {
        frontExampleView = findView(R.id.iv_example_front, ImageView.class);
        frontPhotoView = findView(R.id.iv_front_take_photo, ImageView.class);
        frontDeleteView = findView(R.id.iv_front_delete, ImageView.class);

        backExampleView = findView(R.id.iv_example_background, ImageView.class);
        backPhotoView = findView(R.id.iv_background_take_photo, ImageView.class);
        backDeleteView = findView(R.id.iv_background_delete, ImageView.class);

        nextView = findView(R.id.tv_next, TextView.class);
        frontPhotoView.setOnClickListener(this);
        frontDeleteView.setOnClickListener(this);
        backPhotoView.setOnClickListener(this);
        backDeleteView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        // Loads the example pictures for a type that was set before the views existed, since
        // refreshExamples skips while frontPhotoView is null.
        refreshExamples();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_front_take_photo:
                trackEvent("Event_ClickPhotograph");
                PhotoUtils.takePhoto(getActivity(), CODE_REQUEST_PHOTO_TAKE_FRONT);
                break;
            case R.id.iv_front_delete:
                clearPhoto(CODE_REQUEST_PHOTO_TAKE_FRONT);
                break;
            case R.id.iv_background_take_photo:
                trackEvent("Event_ClickPhotograph");
                PhotoUtils.takePhoto(getActivity(), CODE_REQUEST_PHOTO_TAKE_BACKGROUND);
                break;
            case R.id.iv_background_delete:
                clearPhoto(CODE_REQUEST_PHOTO_TAKE_BACKGROUND);
                break;
            case R.id.tv_next:
                // The front photo is required and must still exist on disk; backFile may be null
                // and is passed on as is, so the listener has to accept a missing back photo.
                if (frontFile == null || !frontFile.exists()){
                    showToast("请拍摄宝贝正面图");
                    break;
                }

                if (photoTakeListener != null) photoTakeListener.onPhotosTaken(frontFile, backFile);
                break;
        }
    }


    /**
     * These codes route both the picker request and its result to the front or back slot.
     */
    static final int CODE_REQUEST_PHOTO_TAKE_FRONT = 100;
    static final int CODE_REQUEST_PHOTO_TAKE_BACKGROUND = 101;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1004 is the image picker's result code for returned items
        if (data != null && resultCode == 1004) {
            try {
                switch (requestCode) {
                    case CODE_REQUEST_PHOTO_TAKE_FRONT:
                    case CODE_REQUEST_PHOTO_TAKE_BACKGROUND:
                        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        // Only the first returned item is used; an empty or missing list leaves
                        // both slots unchanged.
                        if (ListUtils.isEmpty(images)) return;
                        ImageItem image = images.get(0);
                        if (requestCode == CODE_REQUEST_PHOTO_TAKE_FRONT){
                            frontFile = new File(image.path);
                        }else {
                            backFile = new File(image.path);
                        }

                        // requestCode here is 100 or 101, so showPhoto decodes the slot whose file
                        // was just set.
                        showPhoto(requestCode);
                        break;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Null until the picker returns a path for the slot, and set back to null by clearPhoto.
     */
    private File frontFile;
    private File backFile;

    /**
     * The fragment recycles each slot's decoded bitmap when a new photo replaces it or the slot is
     * cleared.
     */
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    /**
     * Decodes the slot's file at full size with BitmapFactory, freeing the slot's earlier bitmap
     * first; a null or deleted file leaves the view as it was.
     */
    private void showPhoto(int requestCode) {
        try {
            switch (requestCode) {
                case CODE_REQUEST_PHOTO_TAKE_FRONT:
                    if (frontFile == null || !frontFile.exists()) return;
                    if (frontBitmap != null) frontBitmap.recycle();
                    frontBitmap = BitmapFactory.decodeFile(frontFile.getAbsolutePath());
                    frontPhotoView.setImageBitmap(frontBitmap);
                    frontDeleteView.setVisibility(View.VISIBLE);
                    break;
                case CODE_REQUEST_PHOTO_TAKE_BACKGROUND:
                    if (backFile == null || !backFile.exists()) return;
                    if (backBitmap != null) backBitmap.recycle();
                    backBitmap = BitmapFactory.decodeFile(backFile.getAbsolutePath());
                    backPhotoView.setImageBitmap(backBitmap);
                    backDeleteView.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Any code other than 100 clears the back slot. Clearing the front file makes the next Next
     * tap show the toast instead of calling the listener.
     */
    private void clearPhoto(int requestCode){
        if (requestCode == CODE_REQUEST_PHOTO_TAKE_FRONT) {
            frontDeleteView.setVisibility(View.GONE);

            if (frontBitmap != null) {
                frontBitmap.recycle();
                frontBitmap = null;
            }
            frontFile = null;
            frontPhotoView.setImageDrawable(null);
        }else{
            backDeleteView.setVisibility(View.GONE);

            if (backBitmap != null) {
                backBitmap.recycle();
                backBitmap = null;
            }
            backFile = null;
            backPhotoView.setImageDrawable(null);
        }
    }


    public void setClothingType(ClothingTypeBean clothingType){
        // Passing the same object again skips reloading the example images.
        if (clothingType == this.clothingType) return;
        this.clothingType = clothingType;
        refreshExamples();
    }
    private void refreshExamples(){
        // frontPhotoView serves as the sign that initData has found the views, and without a type
        // there is nothing to show; both example images come from the type's image fields through
        // getImageUrlMin.
        if (clothingType == null || frontPhotoView == null) return;
        ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(clothingType.getImage_main()), frontExampleView);
        ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(clothingType.getImage_ext()), backExampleView);
    }
}

package com.veldelor.goods.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;

/**
 * Opens the image picker for a picture from the album or the camera. The picked images come back
 * to the activity's onActivityResult with request code 100 (or the one given to takePhoto), result
 * code 1004 and the list under
 * "extra_result_items". The init forms set the picker to one image at a time; the crop flag of
 * the callers is taken but the picker does not crop.
 */
public class PhotoUtils {

    public static final int REQUEST_CODE_PICK = 100;

    public static void init(Context context, boolean crop) {
        prepareSelect(context, crop, 1);
    }

    public static void initImagePicker(Context context, boolean crop) {
        prepareSelect(context, crop, 1);
    }

    public static void prepareSelect(Context context, boolean crop, int limit) {
        ImagePicker picker = ImagePicker.getInstance();
        picker.setSelectLimit(limit);
        picker.setMultiMode(limit > 1);
    }

    public static void openAlbum(Activity activity) {
        start(activity, false);
    }

    public static void pickFromAlbum(Activity activity) {
        start(activity, false);
    }

    public static void openCamera(Activity activity) {
        start(activity, true);
    }

    public static void takePhoto(Activity activity) {
        start(activity, true);
    }

    /**
     * Takes a photo whose result comes back under requestCode, so a caller with several photo
     * slots can tell them apart.
     */
    public static void takePhoto(Activity activity, int requestCode) {
        start(activity, true, requestCode);
    }

    private static void start(Activity activity, boolean take) {
        start(activity, take, REQUEST_CODE_PICK);
    }

    private static void start(Activity activity, boolean take, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ImageGridActivity.class);
        intent.putExtra(ImageGridActivity.EXTRA_TAKE, take);
        activity.startActivityForResult(intent, requestCode);
    }
}

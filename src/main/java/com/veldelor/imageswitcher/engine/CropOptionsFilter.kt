package com.veldelor.imageswitcher.engine

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.luck.picture.lib.engine.CropFileEngine

/**
 * Crops the picked image with the system crop screen (uCrop is not on the class path), writing
 * to the uri the picker hands in. A circle crop or a non-zero mode asks for a square.
 */
class CropOptionsFilter(
    activity: Activity,
    private val circleCrop: Boolean,
    private val cropMode: Int
) : CropFileEngine {
    override fun onStartCrop(fragment: Fragment, srcUri: Uri, destinationUri: Uri, dataSource: ArrayList<String>?, requestCode: Int) {
        val intent = Intent("com.android.camera.action.CROP")
            .setDataAndType(srcUri, "image/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            .putExtra("crop", "true")
            .putExtra(MediaStore.EXTRA_OUTPUT, destinationUri)
        if (circleCrop || cropMode != 0) {
            intent.putExtra("aspectX", 1).putExtra("aspectY", 1)
        }
        try {
            fragment.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
        }
    }
}

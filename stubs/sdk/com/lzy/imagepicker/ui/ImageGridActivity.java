// Stand-in for the ImagePicker library's picker screen (com.lzy.imagepicker.ui.ImageGridActivity,
// no registry serves the library). It has no grid of its own: it opens the system's image picker
// (or the camera when started with EXTRA_TAKE), copies the picture into the app's cache and answers
// as the library does: result code 1004 with the picked images under "extra_result_items".
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageGridActivity extends Activity {
    public static final String EXTRA_TAKE = "TAKE";
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final int RESULT_CODE_ITEMS = 1004;

    private static final int REQUEST_SYSTEM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent;
        if (getIntent().getBooleanExtra(EXTRA_TAKE, false)) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        try {
            startActivityForResult(intent, REQUEST_SYSTEM);
        } catch (Exception e) {
            // no picker or camera app on the device
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM || resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try {
            if (data.getData() != null) {
                copy(data.getData(), file);
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                // the camera's answer without an output file: its preview bitmap
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else {
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }
        ImageItem item = new ImageItem();
        item.name = file.getName();
        item.path = file.getAbsolutePath();
        item.size = file.length();
        item.mimeType = "image/jpeg";
        item.addTime = file.lastModified();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        Intent result = new Intent();
        result.putExtra(EXTRA_RESULT_ITEMS, items);
        setResult(RESULT_CODE_ITEMS, result);
        finish();
    }

    private void copy(Uri uri, File file) throws Exception {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}

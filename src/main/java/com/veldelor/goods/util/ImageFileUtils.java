package com.veldelor.goods.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes taken or edited pictures to files.
 */
public class ImageFileUtils {

    /** Writes the bytes to file (replacing it); false when writing fails. */
    public static boolean saveBytes(byte[] data, File file) {
        if (data == null || file == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Saves the bitmap as a JPEG (quality 100) to file; false when writing fails. */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            return false;
        }
    }
}

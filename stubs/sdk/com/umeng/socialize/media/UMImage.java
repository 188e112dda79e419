// Stand-in for Umeng share SDK's com.umeng.socialize.media.UMImage: an image from a url, a
// resource, a bitmap or a file.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    /** Size limits the share SDK scales images down to. */
    public static int MAX_HEIGHT;
    public static int MAX_WIDTH;

    /** Format the image is compressed to before it is shared. */
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private Object source;
    private String mediaUrl;
    private String targetUrl;

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public UMImage(Context context, File file) {
        source = file;
    }

    public UMImage(Context context, byte[] data) {
        source = data;
    }

    public Object getSource() {
        return source;
    }

    public void setMediaUrl(String url) {
        mediaUrl = url;
    }

    public void setTargetUrl(String url) {
        targetUrl = url;
    }
}

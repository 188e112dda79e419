/*
 * Recognises base64 image data URIs and decodes the text from the first comma onward into a
 * Bitmap.
 */
package com.veldelor.goods.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ImageDecoder {

    /**
     * True for a data URI that holds a base64 image, such as "data:image/png;base64,...".
     */
    public static boolean isBase64Image(String url) {
        return url != null && url.startsWith("data:image") && url.contains("base64,");
    }

    // 将Base64编码的图片字符串转换为Bitmap
    public static Bitmap decodeBase64Image(String encodedImage) {
        // Any failure is caught and returns null, including null input or a string with no comma;
        // BitmapFactory can also return null for bytes that are not an image.
        try {
            // 移除base64数据前缀
            String base64Data = encodedImage.substring(encodedImage.indexOf(','));

            // 将Base64字符串解码为字节数组
            byte[] decodedBytes = Base64.decode(base64Data, Base64.DEFAULT);

            // 使用BitmapFactory将字节数组解码为Bitmap
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}

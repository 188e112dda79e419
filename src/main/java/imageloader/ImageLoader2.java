package imageloader;

import android.widget.ImageView;

/**
 * What the image preview needs from the app: loading a picture into a view, the "photo guide
 * already shown" flag, and saving a picture to the album.
 */
public interface ImageLoader2 {

    void onLoadingImage(ImageView image, String urlPath);

    boolean getProductDetailPhotoStatus();

    void saveProductDetailPhotoStatus(boolean status);

    void saveImgToAlbum(String path);
}

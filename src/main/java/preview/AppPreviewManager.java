package preview;

import imageloader.ImageLoader2;

/**
 * Holds the ImageLoader2 the app registers for the image preview screens.
 */
public class AppPreviewManager {
    private static volatile AppPreviewManager instance;

    private ImageLoader2 imageLoader;

    private AppPreviewManager() {
    }

    public static AppPreviewManager getInstance() {
        if (instance == null) {
            synchronized (AppPreviewManager.class) {
                if (instance == null) {
                    instance = new AppPreviewManager();
                }
            }
        }
        return instance;
    }

    public ImageLoader2 getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader2 imageLoader) {
        this.imageLoader = imageLoader;
    }
}

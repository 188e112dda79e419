package colorfilter;

import android.graphics.ColorMatrix;

/**
 * The 4x5 colour matrices of the sell-photo filters, by filter type (see FilterDataHolder).
 * Type 0 is the original picture; an unknown type gets the identity matrix.
 */
public class ColorMatrixHelper {

    public static final int TYPE_ORIGIN = 0;
    public static final int TYPE_BRIGHT = 1;
    public static final int TYPE_WARM = 2;
    public static final int TYPE_COOL = 3;
    public static final int TYPE_VIVID = 4;
    public static final int TYPE_MONO = 5;

    private static ColorMatrixHelper instance;

    public static ColorMatrixHelper getInstance() {
        if (instance == null) {
            instance = new ColorMatrixHelper();
        }
        return instance;
    }

    public float[] getColorMatrix(int filterType) {
        ColorMatrix cm = new ColorMatrix();
        switch (filterType) {
            case TYPE_BRIGHT:
                cm.set(new float[]{
                        1.1f, 0, 0, 0, 20,
                        0, 1.1f, 0, 0, 20,
                        0, 0, 1.1f, 0, 20,
                        0, 0, 0, 1, 0});
                break;
            case TYPE_WARM:
                cm.setScale(1.1f, 1.0f, 0.85f, 1f);
                break;
            case TYPE_COOL:
                cm.setScale(0.9f, 1.0f, 1.15f, 1f);
                break;
            case TYPE_VIVID:
                cm.setSaturation(1.5f);
                break;
            case TYPE_MONO:
                cm.setSaturation(0f);
                break;
            default:
                break;
        }
        return cm.getArray();
    }
}

// Stand-in for the ImagePicker library (com.lzy.imagepicker), which no registry serves: an image
// view with a centred focus frame. Saving cuts the framed part of the image, scales it to the asked
// size and writes it as a JPEG into the given folder; the listener hears the file or the failure.
package com.lzy.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE, NONE
    }

    public interface OnBitmapSaveCompleteListener {
        void onBitmapSaveSuccess(File file);

        void onBitmapSaveError(File file);
    }

    private Style focusStyle = Style.RECTANGLE;
    private int focusWidth = 250;
    private int focusHeight = 250;
    private OnBitmapSaveCompleteListener listener;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF focusRect = new RectF();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        maskPaint.setColor(0xAF000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    public void setFocusStyle(Style style) {
        focusStyle = style;
        invalidate();
    }

    public void setFocusWidth(int width) {
        focusWidth = width;
        invalidate();
    }

    public void setFocusHeight(int height) {
        focusHeight = height;
        invalidate();
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        this.listener = listener;
    }

    private void updateFocusRect() {
        float left = (getWidth() - focusWidth) / 2f;
        float top = (getHeight() - focusHeight) / 2f;
        focusRect.set(left, top, left + focusWidth, top + focusHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusStyle == Style.NONE) return;
        updateFocusRect();
        Path hole = new Path();
        if (focusStyle == Style.CIRCLE) {
            hole.addCircle(focusRect.centerX(), focusRect.centerY(), Math.min(focusWidth, focusHeight) / 2f, Path.Direction.CCW);
        } else {
            hole.addRect(focusRect, Path.Direction.CCW);
        }
        Path mask = new Path();
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.op(hole, Path.Op.DIFFERENCE);
        canvas.drawPath(mask, maskPaint);
        canvas.drawPath(hole, borderPaint);
    }

    /**
     * The bitmap turned by degree (clockwise).
     */
    public Bitmap rotate(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Cuts what the focus frame shows (the whole view with Style.NONE), scaled to expectWidth x
     * expectHeight, into a new JPEG file in folder. isSaveRectangle false saves a circle style as a
     * square too; the frame is always saved as a rectangle here.
     */
    public void saveBitmapToFile(File folder, int expectWidth, int expectHeight, boolean isSaveRectangle) {
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || getWidth() == 0 || getHeight() == 0) {
            if (listener != null) listener.onBitmapSaveError(file);
            return;
        }
        Bitmap view = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(view);
        canvas.concat(getImageMatrix());
        drawable.draw(canvas);
        RectF area = new RectF(0, 0, getWidth(), getHeight());
        if (focusStyle != Style.NONE) {
            updateFocusRect();
            area.intersect(focusRect);
        }
        Bitmap cut = Bitmap.createBitmap(view, (int) area.left, (int) area.top, (int) area.width(), (int) area.height());
        if (expectWidth > 0 && expectHeight > 0) {
            cut = Bitmap.createScaledBitmap(cut, expectWidth, expectHeight, true);
        }
        boolean saved = false;
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            saved = cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            saved = false;
        }
        if (listener != null) {
            if (saved) listener.onBitmapSaveSuccess(file);
            else listener.onBitmapSaveError(file);
        }
    }
}

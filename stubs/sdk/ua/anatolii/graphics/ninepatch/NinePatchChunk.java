// Stand-in for ua.anatolii.graphics.ninepatch.NinePatchChunk (NinePatchChunk library, not served by
// any registry). Builds a NinePatchDrawable from a bitmap: a compiled chunk is used as it is; a raw
// .9 image (1px border, black marks) is read: top/left marks stretch, bottom/right marks pad.
package ua.anatolii.graphics.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class NinePatchChunk {

    private static final int NO_COLOR = 0x00000001;

    public static NinePatchDrawable create9PatchDrawable(Context context, Bitmap bitmap, String srcName) {
        if (bitmap == null) {
            throw new IllegalArgumentException("bitmap is null");
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null) {
            return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), srcName);
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w < 3 || h < 3) {
            throw new IllegalArgumentException("not a 9-patch image: " + srcName);
        }
        int[] top = new int[w], bottom = new int[w], left = new int[h], right = new int[h];
        bitmap.getPixels(top, 0, w, 0, 0, w, 1);
        bitmap.getPixels(bottom, 0, w, 0, h - 1, w, 1);
        bitmap.getPixels(left, 0, 1, 0, 0, 1, h);
        bitmap.getPixels(right, 0, 1, w - 1, 0, 1, h);
        List<Integer> xDivs = divs(top), yDivs = divs(left);
        if (xDivs.isEmpty() || yDivs.isEmpty()) {
            throw new IllegalArgumentException("no stretch marks in " + srcName);
        }
        Rect padding = new Rect();
        List<Integer> xPad = divs(bottom), yPad = divs(right);
        if (!xPad.isEmpty()) {
            padding.left = xPad.get(0);
            padding.right = (w - 2) - xPad.get(xPad.size() - 1);
        }
        if (!yPad.isEmpty()) {
            padding.top = yPad.get(0);
            padding.bottom = (h - 2) - yPad.get(yPad.size() - 1);
        }
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, w - 2, h - 2);
        byte[] built = chunk(xDivs, yDivs, padding);
        return new NinePatchDrawable(context.getResources(), content, built, padding, srcName);
    }

    /** Start/end pairs (in content coordinates) of the black runs inside the border line. */
    private static List<Integer> divs(int[] line) {
        List<Integer> out = new ArrayList<>();
        boolean in = false;
        for (int i = 1; i < line.length - 1; i++) {
            boolean black = line[i] == Color.BLACK;
            if (black != in) {
                out.add(i - 1);
                in = black;
            }
        }
        if (in) {
            out.add(line.length - 2);
        }
        return out;
    }

    /** The serialized Res_png_9patch layout that NinePatch reads. */
    private static byte[] chunk(List<Integer> xDivs, List<Integer> yDivs, Rect padding) {
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        ByteBuffer b = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors)).order(ByteOrder.nativeOrder());
        b.put((byte) 1).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) colors);
        b.putInt(0).putInt(0);
        b.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        b.putInt(0);
        for (int x : xDivs) b.putInt(x);
        for (int y : yDivs) b.putInt(y);
        for (int i = 0; i < colors; i++) b.putInt(NO_COLOR);
        return b.array();
    }
}

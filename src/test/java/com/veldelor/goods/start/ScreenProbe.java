package com.veldelor.goods.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Looks at a shown screen as a user would: where each view lies, a picture of it, and a tap at a view's middle. */
final class ScreenProbe {
    private ScreenProbe() {
    }

    /** Prints each shown view's class, id, place and text, and saves a picture to target/screens/NAME.png. */
    static void record(String name, View root) throws IOException {
        StringBuilder out = new StringBuilder("== screen " + name + " " + root.getWidth() + "x" + root.getHeight() + "\n");
        dump(root, 1, out);
        System.out.print(out);
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream file = new FileOutputStream(new File(dir, name + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }

    private static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(' ').append(idName(view))
                .append(" [").append(at[0]).append(',').append(at[1]).append(' ').append(view.getWidth()).append('x')
                .append(view.getHeight()).append(']');
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), depth + 1, out);
            }
        }
    }

    /**
     * The shown views with an id (those the code looks up) that are 0 px or lie outside the screen; a text, picture
     * or container that the code has not filled yet (no text, no drawable, no shown child) is left out.
     */
    static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        collectFaults(root, root, false, faults);
        return faults;
    }

    private static void collectFaults(View root, View view, boolean scrolled, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID && view != root && !unfilled(view)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                faults.add(idName(view) + " is " + view.getWidth() + "x" + view.getHeight());
            } else if (!scrolled && (at[0] >= root.getWidth() || at[1] >= root.getHeight() || at[0] + view.getWidth() <= 0 || at[1] + view.getHeight() <= 0)) {
                faults.add(idName(view) + " lies off the screen at " + at[0] + "," + at[1]);
            }
        }
        if (view instanceof ViewGroup && !(view instanceof com.tencent.smtt.sdk.WebView)) {
            boolean scrolls = scrolled || view instanceof android.widget.ScrollView || view instanceof android.widget.HorizontalScrollView
                    || view instanceof androidx.core.widget.NestedScrollView || view instanceof androidx.recyclerview.widget.RecyclerView
                    || view instanceof androidx.viewpager.widget.ViewPager || view instanceof android.widget.AdapterView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectFaults(root, ((ViewGroup) view).getChildAt(i), scrolls, faults);
            }
        }
    }

    private static boolean unfilled(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() == 0 && ((TextView) view).getHint() == null
                    && ((TextView) view).getBackground() == null;
        }
        if (view instanceof android.widget.ImageView) {
            return ((android.widget.ImageView) view).getDrawable() == null && view.getBackground() == null;
        }
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /** Taps the middle of a view through the window, as a finger would; false if the view is 0 px or off the screen. */
    static boolean tap(Activity activity, View view) {
        return tap(activity.getWindow().getDecorView(), view);
    }

    static boolean tap(View root, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        if (view.getWidth() <= 0 || view.getHeight() <= 0 || x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            return false;
        }
        View hit = hit(root, x, y);
        if (hit == null || !(within(hit, view) || within(view, hit))) {
            System.out.println("== " + idName(view) + " is covered by " + (hit == null ? "nothing that takes a tap" : hit.getClass().getSimpleName() + " " + idName(hit)));
            return false;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        return true;
    }

    /** The topmost clickable view at a point (the one that takes a finger there), or the root. */
    private static View hit(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int[] at = new int[2];
                child.getLocationInWindow(at);
                if (child.getVisibility() == View.VISIBLE && x >= at[0] && y >= at[1] && x < at[0] + child.getWidth() && y < at[1] + child.getHeight()) {
                    View found = hit(child, x, y);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean within(View inner, View outer) {
        for (View at = inner; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at == outer) {
                return true;
            }
        }
        return false;
    }

    /** The first shown view with this id (a screen may hold hidden copies of a layout), or null. */
    static View shown(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + view.getId();
        }
    }
}

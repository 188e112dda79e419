/*
 * Shows and hides the soft keyboard through InputMethodManager, for a given view or for an
 * activity's focused view. hideKeyboardOnTouch combines isTouchInsideView and hideKeyboardIfShown,
 * so a press outside the focused view dismisses the keyboard.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void showKeyboard(final View view){
        // The request runs 100 ms later from the view's message queue, not at call time.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        },100);
    }

    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view, getCurrentFocus returns null. The resulting exception, like
            // any other here, is swallowed and nothing happens.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    public static void hideKeyboardOnView(final View view) {
        // Posting defers the hide until the view's queue runs it, after work already pending on
        // the UI thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
    }

    public static void hideKeyboardIfShown(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the input method is active and some view holds focus; otherwise it
        // returns silently.
        if (imm.isActive()) {
            View focusView = activity.getCurrentFocus();
            if (focusView != null) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void hideKeyboardOnTouch(MotionEvent ev,Activity activity) {
        try {
            // Only ACTION_DOWN is checked, so moves and lifts never hide the keyboard.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View focusView = activity.getCurrentFocus();
                if (focusView != null && focusView.getWindowToken() != null && !isTouchInsideView(ev, focusView)) {
                    KeyboardUtils.hideKeyboardIfShown(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击位置是否在view内
     */
    public static boolean isTouchInsideView(MotionEvent ev, View view) {
        if (ev != null && view != null) {
            float x = ev.getRawX();
            float y = ev.getRawY();
            int[] l = new int[2];
            view.getLocationOnScreen(l);
            // Raw coordinates are screen-based, matching getLocationOnScreen. Edges are inclusive:
            // a 50x40 view at (100,200) covers 100..150 by 200..240, so (150,240) is inside and
            // (151,240) is not. A null event or view returns false.
            RectF rect = new RectF((float)l[0], (float)l[1], (float)l[0] + (float)view.getWidth(), (float)l[1] + (float)view.getHeight());
            return x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
        } else {
            return false;
        }
    }

}

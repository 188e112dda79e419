/*
 * Shows a bottom-anchored, full-width dialog with a text field and a send button for a short
 * comment. It reports submitted text and height changes to a CommentInputListener, and drops these
 * events while no listener is set. show() opens the soft keyboard, then waits 400 ms on the first
 * show and 300 ms after that before it starts keyboard monitoring and measures the height.
 * dismiss() hides the keyboard, stops monitoring and closes the window 100 ms later. Only that
 * delayed show step sets keyboardVisible, and both keyboard-hide paths check it. So the dialog
 * closes itself on a keyboard hide only after the keyboard was marked open.
 */
package com.veldelor.goods.live.livehome.livehome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.KeyboardUtils;
import app.util.ToastUtils;

import com.veldelor.goods.R;
import com.veldelor.goods.live.widget.KeyboardLayout;
import com.veldelor.goods.live.widget.TextEditTextView;
import com.veldelor.goods.util.AndroidUtil;

import java.util.Objects;

public class CommentInputDialog extends Dialog {
    private TextEditTextView inputView;
    private KeyboardLayout keyboardLayout;
    /**
     * True from the end of show()'s delayed step until dismiss() or a key event clears it. While
     * false, keyboard-hide signals are ignored.
     */
    private boolean keyboardVisible = false;
    /**
     * Cached height in pixels. Zero or less means not yet measured, so updateKeyboardHeight
     * computes it once and reuses it on later shows.
     */
    private int keyboardHeight = 0;
    /**
     * True until the first show() call, which selects the 400 ms delay instead of 300 ms.
     */
    private boolean firstShow = true;
    private TextView sendButton;
    private CommentInputListener callback;
    private LinearLayout container;
    private Activity activity;

    public CommentInputDialog(Activity activity) {
        super(activity, R.style.dialog);
        setContentView(R.layout.live_dialog_say_something_2);
        this.activity = activity;

        // Pins the window to the bottom at full screen width. ADJUST_RESIZE lets the window resize
        // for the keyboard, and STATE_HIDDEN keeps the keyboard closed until show() requests it.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = getScreenWidth(activity);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setCancelable(true);

        setCanceledOnTouchOutside(true);

        bindViews();
    }

    /**
     * Estimates the height as screen height minus the decor view's top on screen, minus 14 dp. For
     * example, a 2400 px screen with the decor top at 1500 and 14 dp = 42 px gives 858 px. The
     * result is always reported as a shown height.
     */
    private void updateKeyboardHeight() {
        if (keyboardHeight <= 0) {
            WindowManager windowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
            DisplayMetrics displayMetrics = new DisplayMetrics();
            int screenHeight = 0;
            // API 30 and above read the current window bounds. Older versions read the real
            // display metrics.
            if (Build.VERSION.SDK_INT >= 30) {
                Rect rect = windowManager.getCurrentWindowMetrics().getBounds();
                screenHeight = rect.height();
            } else {
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                screenHeight = displayMetrics.heightPixels;
            }

            View decorView = Objects.requireNonNull(getWindow()).getDecorView();
            int[] location = new int[2];
            decorView.getLocationOnScreen(location);
            keyboardHeight = screenHeight - location[1] - AndroidUtil.dpToPxInt(getContext(), 14);
        }
        notifyHeight(true, keyboardHeight);
    }

    private int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * Submits only when a listener is set and the trimmed text is non-empty. Whitespace-only input
     * does nothing and leaves the dialog open. Clearing the field first means the next show()
     * starts empty.
     */
    private void submitComment() {
        String text = inputView.getText().toString().trim();
        if (callback != null && !TextUtils.isEmpty(text)) {
            callback.onSubmit(text);
            inputView.setText("");
            dismiss();
        }
    }

    private void bindViews() {
        container = findViewById(R.id.container);
        keyboardLayout = findViewById(R.id.keyboardLayout);
        inputView = findViewById(R.id.editText);
        sendButton = findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });
        // 限制输入30个字符
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.length() > 30) {
                    // Detaches this watcher while truncating so that setText does not re-enter
                    // afterTextChanged. For example, pasting 35 characters keeps the first 30 and
                    // puts the cursor at the end.
                    inputView.removeTextChangedListener(this);
                    String limitedText = text.substring(0, 30);
                    inputView.setText(limitedText);
                    inputView.setSelection(30);
                    ToastUtils.showToastWithGravity(activity, "最多只能输入30个汉字哦", Gravity.CENTER);
                    inputView.addTextChangedListener(this);
                }
                // 启用/禁用发送按钮
                sendButton.setEnabled(!TextUtils.isEmpty(text));
            }
        });
        // Any key event reported through this listener dismisses the dialog, but only after
        // show()'s delayed step has set keyboardVisible.
        inputView.setOnKeyBoardHideListener(new TextEditTextView.KeyBoardHideListener() {
            @Override
            public void onKeyEvent(int keyCode, KeyEvent event) {
                if (keyboardVisible) {
                    keyboardVisible = false;
                    dismiss();
                }
            }
        });
        keyboardLayout.setOnChangeListener(new KeyboardLayout.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(int height) {
                // A reported height of 0 means the keyboard closed. It is ignored until
                // keyboardVisible is true, so the closed state before the keyboard opens does not
                // dismiss the dialog.
                if (height == 0 && keyboardVisible) {
                    dismiss();
                }
            }
        });
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submitComment();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Lets the delayed runnable in dismiss() reach Dialog.dismiss, which the override below
     * shadows.
     */
    private void superDismiss() {
        super.dismiss();
    }

    private void notifyHeight(boolean isShow, int height) {
        if (callback != null) {
            if (isShow) {
                callback.onHeightChanged(true, height);
            } else {
                callback.onHeightChanged(false, 0);
            }
        }
    }

    /**
     * Hides the content and keyboard and tells listeners (false, 0) at once. The window itself
     * closes 100 ms later through the edit text's message queue.
     */
    @Override
    public void dismiss() {
        keyboardVisible = false;
        container.setVisibility(View.GONE);
        keyboardLayout.stopMonitoring();
        inputView.clearFocus();

        KeyboardUtils.hideKeyboardOnView(inputView);
        inputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                superDismiss();
            }
        }, 100);

        notifyHeight(false, 0);
    }

    public void setOnCommentListener(CommentInputListener callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        container.setVisibility(View.VISIBLE);
        // Outside-touch cancel stays off until the delayed step turns it back on.
        setCanceledOnTouchOutside(false);
        inputView.requestFocus();
        KeyboardUtils.showKeyboard(inputView);
        inputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCanceledOnTouchOutside(true);
                // Returns early if dismiss() ran during the delay, because dismiss() hides the
                // container. This keeps monitoring from restarting after the dialog is closing.
                if (container.getVisibility() != View.VISIBLE) {
                    return;
                }
                keyboardVisible = true;
                keyboardLayout.startMonitoring();
                updateKeyboardHeight();
            }
        }, firstShow ? 400L : 300L);
        firstShow = false;
    }

    /**
     * onHeightChanged receives (true, estimated height) after show()'s delay and (false, 0) on
     * every dismiss().
     */
    public interface CommentInputListener {
        void onSubmit(String comment);

        void onHeightChanged(boolean isVisible, int height);
    }
}

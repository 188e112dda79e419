package com.veldelor.goods.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z (and #) letter strip beside a sorted list: touching a letter reports it and shows it
 * large in the text view given.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /** The letters on the strip; all of LETTERS unless setBarLetters gave the ones in use. */
    private String[] letters = LETTERS;
    private OnTouchingLetterChangedListener mListener;
    private int mChoose = -1;
    private final Paint mPaint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts with no letter highlighted. */
    public void initLetters() {
        mChoose = -1;
    }

    /** Draws the strip again. */
    public void refresh() {
        invalidate();
    }

    /** Shows only these letters on the strip. */
    public void setBarLetters(String[] barLetters) {
        letters = barLetters == null || barLetters.length == 0 ? LETTERS : barLetters;
        mChoose = -1;
        postInvalidate();
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        int singleHeight = height / letters.length;
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        for (int i = 0; i < letters.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#BF384D") : Color.parseColor("#4D4D4D"));
            float x = width / 2f - mPaint.measureText(letters[i]) / 2f;
            float y = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], x, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int c = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (c != mChoose && c >= 0 && c < letters.length) {
            mChoose = c;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(letters[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(letters[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        return true;
    }
}

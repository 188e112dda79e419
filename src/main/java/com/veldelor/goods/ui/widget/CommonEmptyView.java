/*
 * Builds an empty-state panel in code: a centered vertical column of an image, a description, a
 * remind text and a button. Pixel sizes for the margins and the button are converted from dp once
 * and kept in static fields shared by all instances. The image is lifted by half of the status bar
 * plus action bar height, which is also cached statically. setEmptyContent fills all four parts,
 * while setEmptyBtnText and setEmptyRemindDesc each update one part. A button click is passed to
 * the OnEmptyBtnClickListener.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.util.AndroidUtil;

import app.util.StatusBarUtils;

public class CommonEmptyView extends LinearLayout {
    /**
     * Static, so these are computed from the first instance's context and reused by every later
     * instance.
     */
    private static int sideMargin;
    private static int mediumMargin;
    private static int descTopMargin;
    private static int buttonTopMargin;
    private static int buttonWidth;
    private static int buttonHeight;

    private static int statusBarHeight;


    private ImageView imageView;
    private TextView descView;
    private TextView remindView;
    private TextView buttonView;

    private int imageRes;
    private String descText;
    private String buttonText;
    private String remindText;


    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(final Context context) {
        // A nonzero sideMargin marks all six sizes as computed, so later instances skip the
        // conversion.
        if (sideMargin == 0) {
            sideMargin = AndroidUtil.dpToPxInt(context, 64);
            buttonTopMargin = AndroidUtil.dpToPxInt(context, 32);
            mediumMargin = AndroidUtil.dpToPxInt(context, 16);
            descTopMargin = AndroidUtil.dpToPxInt(context, 12);
            buttonWidth = AndroidUtil.dpToPxInt(context, 130);
            buttonHeight = AndroidUtil.dpToPxInt(context, 44);
        }

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        imageView = new ImageView(context);
        LayoutParams layoutParams = createDefaultLayoutParams();
        // A negative top margin moves the image up by half the status bar plus action bar height;
        // for 24 + 56 px that gives −40 px.
        layoutParams.topMargin = -getStatusBarHeight()/2;
        addView(imageView, layoutParams);

        descView = new TextView(context);
        descView.setLineSpacing(0,1.2f);
        descView.setTextSize(14);
        descView.setTextColor(0xff666666);
        descView.setGravity(Gravity.CENTER);
        layoutParams = createDefaultLayoutParams();
        layoutParams.leftMargin = sideMargin;
        layoutParams.rightMargin = sideMargin;
        layoutParams.topMargin = descTopMargin;
        addView(descView, layoutParams);

        remindView = new TextView(context);
        remindView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        remindView.setTextSize(12);
        remindView.setTextColor(0xffba9c64);
        remindView.setBackgroundResource(2131231059);

        int pX = AndroidUtil.dpToPxInt(context, 21);
        int pBottom = AndroidUtil.dpToPxInt(context, 6);
        // The float conversion allows the 11.5 dp top padding, which is larger than the 6 dp
        // bottom padding.
        int pTop = AndroidUtil.dpToPx(context, 11.5f);
        remindView.setPadding(pX,  pTop, pX,  pBottom);

        layoutParams = createDefaultLayoutParams();
        layoutParams.width = AndroidUtil.dpToPxInt(context, 262);
        layoutParams.topMargin = AndroidUtil.dpToPxInt(context, 16);
        addView(remindView, layoutParams);

        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTextSize(16);
        buttonView.setBackgroundResource(2131230903);
        buttonView.setTextColor(0xffffffff);
        // Hidden until a non-empty button text is supplied.
        buttonView.setVisibility(GONE);
        layoutParams = createDefaultLayoutParams();
        layoutParams.width = buttonWidth;
        layoutParams.height = buttonHeight;
        layoutParams.topMargin = buttonTopMargin;
        addView(buttonView, layoutParams);
    }

    private LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    private int getStatusBarHeight(){
        // A cached value of 0 means not yet computed, so a real height of 0 is looked up again on
        // every call.
        if(statusBarHeight!=0){
            return statusBarHeight;
        }
        statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext()) + StatusBarUtils.getActionBarHeight(getContext());
        return statusBarHeight;
    }

    /**
     * Stores each value as well as showing it. An empty or null remind text hides that row with
     * GONE, freeing its space. An empty button text uses INVISIBLE instead, so the button still
     * takes up room.
     */
    public void setEmptyContent(int imgResId, String descText, String remindString, String btnText) {
        if (imageView != null) {
            imageRes = imgResId;
            imageView.setImageResource(imgResId);
        }
        if (descView != null) {
            this.descText = descText;
            descView.setText(this.descText);
        }
        if (remindView != null) {
            this.remindText = remindString;
            if (!TextUtils.isEmpty(this.remindText)) {
                remindView.setText(this.remindText);
                remindView.setVisibility(VISIBLE);
            } else {
                remindView.setVisibility(GONE);
            }
        }
        if (buttonView != null) {
            buttonText = btnText;
            if (!TextUtils.isEmpty(buttonText)) {
                buttonView.setText(buttonText);
                buttonView.setVisibility(VISIBLE);
                // Each call sets a new click listener. It reads emptyBtnListener at click time, so
                // setOnEmptyBtnClickListener may be called before or after this.
                buttonView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (emptyBtnListener != null) {
                            emptyBtnListener.onButtonClick();
                        }
                    }
                });
            } else {
                buttonView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Returns the live description view; changes made through it are not copied into descText.
     */
    public TextView getTvDesc() {
        return  descView;
    }

    /**
     * Same button handling as in setEmptyContent, leaving the image, description and remind text
     * untouched.
     */
    public void setEmptyBtnText(String btnText) {
        if (buttonView != null) {
            buttonText = btnText;
            if (!TextUtils.isEmpty(buttonText)) {
                buttonView.setText(buttonText);
                buttonView.setVisibility(VISIBLE);
                buttonView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (emptyBtnListener != null) {
                            emptyBtnListener.onButtonClick();
                        }
                    }
                });
            } else {
                buttonView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Same remind handling as in setEmptyContent: non-empty text shows the row, empty text removes
     * it with GONE.
     */
    public void setEmptyRemindDesc(String remindString) {
        if (remindView != null) {
            remindText = remindString;
            if (!TextUtils.isEmpty(remindText)) {
                remindView.setText(remindText);
                remindView.setVisibility(VISIBLE);
            } else {
                remindView.setVisibility(GONE);
            }
        }
    }

    public interface OnEmptyBtnClickListener {
        void onButtonClick();
    }

    private OnEmptyBtnClickListener emptyBtnListener;

    public void setOnEmptyBtnClickListener(OnEmptyBtnClickListener emptyBtnListener) {
        this.emptyBtnListener = emptyBtnListener;
    }

}

/*
 * Shows an inflated block whose check image is visible only while it is checked. The checked state
 * comes from the first BlockCheckView attribute, from setChecked, or from a click. A click while
 * enabled only ever sets the block checked, never clears it, and then notifies the
 * OnCheckChangeListener. setEnable blocks clicks and switches the drawable level of the overlay
 * background.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldelor.goods.R;

/**
 * Block with a check mark. A click marks it checked while enabled and tells the listener.
 */
public class BlockCheckView extends FrameLayout {
    private View contentView;
    private View overlayView;
    private ImageView checkImage;

    private boolean checked=false;
    private boolean enabled=true;

    public BlockCheckView(Context context) {
        this(context, null);
    }

    public BlockCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlockCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with no parent and then added, so the layout root's own layout attributes are
        // not applied.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_block_check, null);
        addView(contentView);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BlockCheckView);
        // Read before initViews, so the first updateCheckImage shows the configured state.
        checked = typedArray.getBoolean(0, false);
        typedArray.recycle();

        initViews();
    }


    private void initViews(){
        overlayView = contentView.findViewById(R.id.view_overlay);
        checkImage = (ImageView)contentView.findViewById(R.id.iv_check);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!enabled){
                    return;
                }
                // Clicking an already checked block still calls the listener with true.
                checked = true;
                updateCheckImage();
                if (listener != null) {
                    listener.onCheckChanged(checked);
                }
            }
        });
        updateCheckImage();
    }
    private void updateCheckImage(){
        checkImage.setVisibility(checked?VISIBLE:GONE);
    }

    public void setChecked(boolean isChecked) {
        checked = isChecked;
        updateCheckImage();
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
        // The overlay background picks its look from this level: 0 when enabled, 1 when disabled.
        overlayView.getBackground().setLevel(enabled?0:1);
    }


    public interface OnCheckChangeListener{
        void onCheckChanged(boolean checked);
    }

    private OnCheckChangeListener listener;

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }
}

/*
 * Shows a photo guide overlay that inflates its layout into itself and starts a breathing-circle
 * animation as soon as it is built. The first touch hides the overlay, stores a preference flag
 * that the guide was shown, and stops the animation.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppPreferences;
import com.veldelor.goods.ui.widget.BreathCircleView;

public class ProductDetailPhotoGuideView extends LinearLayout {

    public ProductDetailPhotoGuideView(Context context) {
        // The shorter constructors chain to the three-argument one, so initView runs exactly once
        // on every path.
        this(context, null);
    }

    public ProductDetailPhotoGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDetailPhotoGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private BreathCircleView breathCircle;

    private void initView(Context context) {
        // With attachToRoot true, the layout is added to this view, and the returned view is this
        // one.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_product_detail_photo_guide, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        breathCircle = (BreathCircleView) view.findViewById(R.id.iv_breath);
        breathCircle.startAnimation();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hiding, saving the flag and stopping the animation all happen on the first touch
                // event of any kind, including a down.
                setVisibility(GONE);
                AppPreferences.setPhotoGuideShown(getContext(), true);
                if(breathCircle!=null){
                    breathCircle.stopAnimation();
                }
                // The touch is not consumed here.
                return false;
            }
        });
    }
}

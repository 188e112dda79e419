/*
 * Builds a round avatar from layers stacked in one FrameLayout: a red oval placeholder at the
 * back, a white ring, the avatar image and a translucent oval mask on top, plus an 18dp red badge
 * with a 9dp icon in the top-right corner. Layer sizes are unknown at construction, so initViews
 * posts a task that runs after layout and sizes each layer from the dp sizes given to the
 * constructor or, without them, from the measured size. setLive shows or hides the badge and
 * placeholder together, and setAvatarUrl loads the picture into the avatar layer.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ImageLoader2;

public class LiveCircleHeadView  extends FrameLayout{

    private View ringView;
    private ImageView avatarImage;
    private View maskView;
    private FrameLayout badgeLayout;
    private ImageView badgeIcon;
    private boolean isLive;
    /**
     * Sizes in dp from the three-argument constructor; the other constructors leave them 0, so the
     * posted sizing falls back to getWidth and getHeight.
     */
    private int widthDp;
    private int heightDp;
    private View placeholderView;

    public LiveCircleHeadView(Context context, int widthDp,int heightDp) {
        super(context);
        this.widthDp=widthDp;
        this.heightDp=heightDp;
        initViews();
    }

    private void initViews() {
        //默认的底图
        placeholderView = new View(getContext());
        placeholderView.setBackground(AndroidUtil.createOvalGradientDrawable(AppApplication.getInstance(), 0xFFBD281E, 0xFFBD281E, GradientDrawable.Orientation.TL_BR));
        addView(placeholderView);
        // INVISIBLE rather than GONE: FrameLayout still measures invisible children, so once sized
        // the placeholder keeps the view at width × height whether live or not.
        placeholderView.setVisibility(INVISIBLE);

        //白色的环
        ringView = new View(getContext());
        ringView.setBackground(AndroidUtil.createOvalDrawable(AppApplication.getInstance(), Color.WHITE, 0, Color.TRANSPARENT));
        addView(ringView);

        //头像
        avatarImage = new ImageView(getContext());
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarImage);

        //半透明的罩
        maskView = new View(getContext());
        maskView.setBackground(AndroidUtil.createOvalDrawable(AppApplication.getInstance(), Color.TRANSPARENT, 1, 0xBFFFFFFF));
        addView(maskView);

        //直播的角标
        badgeLayout = new FrameLayout(getContext());
        badgeLayout.setBackground(AndroidUtil.createOvalGradientDrawable(AppApplication.getInstance(), 0xFFBD281E, 0xFFBD281E, GradientDrawable.Orientation.TL_BR));
        int width = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 18);
        LayoutParams layoutParams = new LayoutParams(width, width);
        // Added last, the badge draws above the mask in the corner.
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

        badgeIcon = new ImageView(getContext());
        int iconSize = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 9);
        LayoutParams iconLayoutParams = new LayoutParams(iconSize, iconSize);
        iconLayoutParams.gravity = Gravity.CENTER;
        badgeLayout.addView(badgeIcon, iconLayoutParams);

        addView(badgeLayout, layoutParams);
        badgeLayout.setVisibility(GONE);

        // Runs after the view is attached and laid out, when getWidth and getHeight hold real
        // values; dp sizes from the constructor override them.
        post(new Runnable() {
            @Override
            public void run() {
                int width = getWidth();
                if(widthDp>0){
                    width = AndroidUtil.dpToPxInt(AppApplication.getInstance(), widthDp);
                }
                int height = getHeight();
                if(heightDp>0){
                    height = AndroidUtil.dpToPxInt(AppApplication.getInstance(), heightDp);
                }
                // With no dp size and no measurement yet, the layers keep their default parameters
                // and this task does not run again.
                if(width ==0 || height ==0){
                    return;
                }
                FrameLayout.LayoutParams placeholderViewLayoutParams = new FrameLayout.LayoutParams(width,height);
                placeholderView.setLayoutParams(placeholderViewLayoutParams);

                // Ring, avatar and mask are square and derived from the width only, so height
                // affects just the placeholder. With 52dp: placeholder 52dp, ring 49dp, avatar and
                // mask 46dp, all but the placeholder centred, leaving 1.5dp of ring around the
                // picture.
                int ringSize = width - AndroidUtil.dpToPxInt(AppApplication.getInstance(), 3);
                LayoutParams ringLayoutParams = new LayoutParams(ringSize, ringSize);
                ringLayoutParams.gravity = Gravity.CENTER;
                ringView.setLayoutParams(ringLayoutParams);

                int avatarSize = width - AndroidUtil.dpToPxInt(AppApplication.getInstance(), 6);
                LayoutParams avatarLayoutParams = new LayoutParams(avatarSize, avatarSize);
                avatarLayoutParams.gravity = Gravity.CENTER;
                avatarImage.setLayoutParams(avatarLayoutParams);

                LayoutParams maskLayoutParams = new LayoutParams(avatarSize, avatarSize);
                maskLayoutParams.gravity = Gravity.CENTER;
                maskView.setLayoutParams(maskLayoutParams);
            }
        });

    }

    /**
     * A null or empty URL is ignored and the current image stays; otherwise the URL passes through
     * getImageUrlMin before loadUrlBlurred fills the avatar layer.
     */
    public void setAvatarUrl(String url) {
        if (avatarImage == null || TextUtils.isEmpty(url))
            return;
        ImageLoader2.loadUrlBlurred(AppConfig.getBaseConfig().getImageUrlMin(url), avatarImage);
    }

    public void setLive(boolean live) {
        if (badgeLayout == null)
            return;
        this.isLive = live;
        badgeLayout.setVisibility(isLive ? VISIBLE : GONE);
        placeholderView.setVisibility(isLive ? VISIBLE : INVISIBLE);

        // The badge icon is loaded only when turning live on; turning it off just hides the badge
        // and placeholder.
        if (isLive) {
            ImageLoader2.loadResource(R.mipmap.ic_live_playing, badgeIcon);
        }
    }

    public LiveCircleHeadView(Context context) {
        super(context);
        initViews();
    }

    public LiveCircleHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveCircleHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}

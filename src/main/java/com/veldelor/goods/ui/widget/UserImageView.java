/*
 * Frame that stacks three children: a centered circular avatar, an optional same-size oval border
 * drawn over it, and a small bold tag at the bottom center. Sizes and limits are fixed from
 * attributes at construction. setAvatarAndTag later loads the picture from an image name and
 * either shows or hides the tag.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ImageLoader2;

/**
 * 用户头像展示 可以配置头像大小，是否展示边框
 * 可以配置头像下方标签文字，标签文字长度限制
 */
public class UserImageView extends FrameLayout {

    /**
     * Diameter of the avatar and border in pixels; 60dp when the attribute is unset.
     */
    private int imageSize;
    private boolean showBorder;
    /**
     * Number of characters kept in the tag; 6 when unset.
     */
    private int maxTagLength;

    private CircleImageView avatarView;
    private View borderView;
    private TextView tagView;

    public UserImageView(Context context) {
        this(context, null);
    }

    public UserImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.UserImageView);
        imageSize = attr.getDimensionPixelSize(R.styleable.UserImageView_imageSize,
                AndroidUtil.dpToPxInt(context, 60));
        showBorder = attr.getBoolean(R.styleable.UserImageView_showBorder, false);
        maxTagLength = attr.getInt(R.styleable.UserImageView_maxTagLength, 6);
        attr.recycle();

        // Lets children draw past their own bounds and over the padding area.
        setClipChildren(false);
        setClipToPadding(false);

        avatarView = new CircleImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams avatarParams = new LayoutParams(imageSize, imageSize);
        avatarParams.gravity = Gravity.CENTER;
        addView(avatarView, avatarParams);

        // Added after the avatar so it is drawn on top. When showBorder is false, borderView stays
        // null.
        if (showBorder) {
            borderView = new View(context);
            GradientDrawable borderDrawable = AndroidUtil.createOvalDrawable(context, Color.TRANSPARENT, 1.0f, 0xBFFFFFFF);
            borderView.setBackground(borderDrawable);
            LayoutParams borderParams = new LayoutParams(imageSize, imageSize);
            borderParams.gravity = Gravity.CENTER;
            addView(borderView, borderParams);
        }

        tagView = new TextView(context);
        tagView.setBackgroundResource(R.mipmap.bg_vip_member_tag);
        tagView.setTextColor(Color.WHITE);
        tagView.setTextSize(10);
        tagView.setGravity(Gravity.CENTER);
        tagView.getPaint().setFakeBoldText(true);
        // TextView applies this filter in setText as well, so with the default limit of 6 a tag
        // ABCDEFGH shows as ABCDEF.
        tagView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTagLength)});
        tagView.setMaxLines(1);
        tagView.setSingleLine();
        int hMargin = AndroidUtil.dpToPxInt(context, 4);
        tagView.setPadding(hMargin, 0, hMargin , 0);
        // Hidden until setAvatarAndTag receives a non-empty tag.
        tagView.setVisibility(GONE);
        LayoutParams tagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        addView(tagView, tagParams);
    }

    public void setAvatarAndTag(String avatar, String tag) {
        if (avatarView != null) {
            // An empty value clears any earlier picture so a reused view does not keep it.
            // Otherwise the value is turned into a full image URL by the app config before
            // loading.
            if (TextUtils.isEmpty(avatar)) {
                avatarView.setImageDrawable(null);
            } else {
                ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMin(avatar), avatarView);
            }
        }
        if (tagView != null) {
            if (TextUtils.isEmpty(tag)) {
                tagView.setVisibility(GONE);
            } else {
                tagView.setText(tag);
                tagView.setVisibility(VISIBLE);
                int length = tag.length();
                tagView.setBackgroundResource(R.mipmap.bg_vip_member_tag);
            }
        }
    }

    /**
     * Sets a local drawable directly, bypassing the URL loader.
     */
    public void setImgRes(int imgRes) {
        avatarView.setImageResource(imgRes);
    }
}

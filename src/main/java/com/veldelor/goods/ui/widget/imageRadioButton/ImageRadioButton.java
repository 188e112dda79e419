/*
 * A checkable LinearLayout that builds an icon view and a text view in code from styled
 * attributes, placing the text below or beside the icon. Icons come either from drawable resources
 * or, in image mode, from two URLs loaded by background tasks. The resource icons stay on screen
 * until both bitmaps have arrived. Clicking an unchecked button checks it and notifies a public
 * listener and a second listener used by ImageRadioGroup. A checked button ignores clicks, so only
 * setChecked can uncheck it. refreshAppearance swaps the icon and text for the current state, and
 * applyCheckedState also resets icon size and text visibility.
 */
package com.veldelor.goods.ui.widget.imageRadioButton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.ImageLoader2;

import task.BackgroundTask;
import task.BackgroundTask2;

public class ImageRadioButton extends LinearLayout implements Checkable {

    private ImageView iconView;
    private TextView textView;

    // 图标尺寸
    private int iconSize;
    /**
     * Icon edge in pixels while text is shown; iconSize is used when text is hidden. A zero means
     * WRAP_CONTENT in the first case and MATCH_PARENT in the second.
     */
    private int checkedIconSize;
    private int iconMargin;

    // 文本
    private CharSequence checkedText;
    /**
     * Starts equal to checkedText when built from attributes; only setIconUrls or setIconRes give
     * the two states different texts.
     */
    private CharSequence uncheckedText;
    private float textSize;
    private int checkedTextColor;
    private int uncheckedTextColor;

    // 资源
    private int checkedIconRes;
    private int uncheckedIconRes;

    // 其他
    private boolean useImages;
    private boolean hasText;
    private int orientation = LinearLayout.VERTICAL;

    /**
     * This constructor uses the default attribute values.
     */
    public ImageRadioButton(Context context) {
        // Passing null attributes means every attribute below takes its default.
        super(context, null);
        initAttributes(context, null);
    }


    public interface CheckedChangeListener {
        void onCheckedChanged(ImageRadioButton button, boolean isChecked);
    }

    private boolean checked;
    private CheckedChangeListener checkListener;
    /**
     * Set by ImageRadioGroup when this button is added to it, and notified after checkListener.
     */
    private CheckedChangeListener widgetCheckListener;

    public ImageRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * A flag becomes true only when a non-null bitmap arrived for the URL that is still current;
     * imagesReady needs both flags.
     */
    private boolean uncheckedImageLoaded, checkedImageLoaded;
    private String uncheckedImageUrl, checkedImageUrl;
    private Bitmap uncheckedBitmap, checkedBitmap;

    /**
     * 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageRadioButton);
        // Attributes are read by index into R.styleable.ImageRadioButton. Both state texts start
        // from the same attribute.
        checkedText = uncheckedText = a.getText(9);

        // Unlike the two sizes below, the default 35 is not converted from dp and is used as raw
        // pixels.
        iconSize = a.getDimensionPixelSize(0, 35);
        checkedIconSize = a.getDimensionPixelSize(1, dp2px(context, 20));
        iconMargin = a.getDimensionPixelSize(2, dp2px(context, 4));

        // The default 12 is applied as pixels, since setTextSize below uses COMPLEX_UNIT_PX.
        textSize = a.getDimension(10, 12);
        uncheckedTextColor = a.getColor(5, Color.BLACK);
        checkedTextColor = a.getColor(8, Color.BLACK);

        // 获取图标资源
        uncheckedIconRes = a.getResourceId(4, 0);
        checkedIconRes = a.getResourceId(7, 0);

        useImages = a.getBoolean(3, false);

        orientation = a.getInt(6, LinearLayout.VERTICAL);

        a.recycle();

        hasText = !TextUtils.isEmpty(checkedText);

        setGravity(Gravity.CENTER);
        setOrientation(orientation);
        iconView = new ImageView(getContext());
        // Example: with text and checkedIconSize at 20dp on a density of 2, the icon is 40x40 px.
        // With no text and iconSize 0, the icon fills the parent in both directions.
        int iconWidthHeight = hasText ? (checkedIconSize == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : checkedIconSize) : (iconSize == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : iconSize);
        iconView.setLayoutParams(new LayoutParams(iconWidthHeight, iconWidthHeight));
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setImageResource(uncheckedIconRes);


        textView = new TextView(getContext());
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margin goes before the text: a left margin in horizontal layout, a top margin in
        // vertical layout.
        textParams.setMargins(orientation == LinearLayout.HORIZONTAL ? iconMargin : 0,
                orientation == LinearLayout.VERTICAL ? iconMargin : 0, 0, 0);
        textView.setLayoutParams(textParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(uncheckedTextColor);
        textView.setText(checkedText);
        textView.setVisibility(hasText ? VISIBLE : GONE);

        addView(iconView);
        addView(textView);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 如果已经选中，不触发切换
                if (checked) {
                    return;
                }
                // toggle does not notify, so listeners are called here explicitly after the state
                // flips to checked.
                toggle();
                notifyListeners();
            }
        });

        // 加载图片（如果使用图片模式）
        loadImages();
    }


    private boolean imagesReady() {
        return uncheckedImageLoaded && checkedImageLoaded;
    }

    /**
     * Each non-empty URL starts its own task. An empty URL never sets its flag, so imagesReady
     * stays false and the resource icons remain. At construction the URLs are still null, so
     * nothing loads until setIconUrls.
     */
    private void loadImages() {
        if (!useImages) {
            return;
        }
        if (!TextUtils.isEmpty(uncheckedImageUrl)) {
            // 加载未选中图片
            final String url = uncheckedImageUrl;
            new BackgroundTask(new BackgroundTask2() {
                private Bitmap bitmap;

                @Override
                public boolean exe() {
                    // exe loads the bitmap and returns whether one came back; onExeFinish receives
                    // that result as ret.
                    bitmap = ImageLoader2.loadBitmap(url);
                    return bitmap != null;
                }

                @Override
                public void onExeFinish(boolean ret) {
                    // The flag is set only when loadBitmap returned a bitmap for the current URL.
                    // Whichever load finishes second triggers the refresh.
                    if (!TextUtils.equals(url, uncheckedImageUrl)) {
                        return;
                    }
                    uncheckedBitmap = bitmap;
                    // A failed load stores false, so the resource icons keep showing.
                    uncheckedImageLoaded = ret;
                    if (imagesReady()) {
                        applyCheckedState();
                        refreshAppearance();
                    }
                }
            }).execute();
        }


        if (!TextUtils.isEmpty(checkedImageUrl)) {
            // 加载选中图片
            final String url = checkedImageUrl;
            new BackgroundTask(new BackgroundTask2() {
                private Bitmap bitmap;

                @Override
                public boolean exe() {
                    bitmap = ImageLoader2.loadBitmap(url);
                    return bitmap != null;
                }

                @Override
                public void onExeFinish(boolean ret) {
                    // A result for a URL replaced since the task started is discarded, so a late
                    // old load cannot overwrite newer images.
                    if (!TextUtils.equals(url, checkedImageUrl)) {
                        return;
                    }
                    checkedBitmap = bitmap;
                    checkedImageLoaded = ret;
                    if (imagesReady()) {
                        applyCheckedState();
                        refreshAppearance();
                    }
                }
            }).execute();
        }
    }

    /**
     * The icon size is recomputed because setIconUrls and setIconRes can change hasText, which
     * selects between iconSize and checkedIconSize.
     */
    private void applyCheckedState() {
        textView.setTextColor(checked ? checkedTextColor : uncheckedTextColor);
        int iconWidthHeight = hasText ? (checkedIconSize == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : checkedIconSize) : (iconSize == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : iconSize);
        iconView.setLayoutParams(new LayoutParams(iconWidthHeight, iconWidthHeight));
        textView.setText(checked ? checkedText : uncheckedText);
        textView.setVisibility(hasText ? VISIBLE : GONE);
    }

    /**
     * 刷新显示：图标 + 文字
     */
    private void refreshAppearance() {
        if (checked) {
            // Until both bitmaps are loaded, the drawable resources are shown even in image mode.
            if (!imagesReady()) {
                iconView.setImageResource(checkedIconRes);
            } else {
                iconView.setImageDrawable(new BitmapDrawable(checkedBitmap));
            }
        } else {
            if (!imagesReady()) {
                iconView.setImageResource(uncheckedIconRes);
            } else {
                iconView.setImageDrawable(new BitmapDrawable(uncheckedBitmap));
            }
        }
        textView.setTextColor(checked ? checkedTextColor : uncheckedTextColor);
        textView.setText(checked ? checkedText : uncheckedText);
    }

    /**
     * Icons from image URLs (the resource icons stay until both images are loaded) and the texts
     * of both states; hasText shows or hides the text.
     */
    public void setIconUrls(String uncheckedUrl, String checkedUrl, String checkedDesc, String uncheckedDesc, boolean hasText) {
        this.uncheckedImageUrl = uncheckedUrl;
        this.checkedImageUrl = checkedUrl;
        this.checkedText = checkedDesc;
        this.uncheckedText = uncheckedDesc;
        this.hasText = hasText;
        this.useImages = true;
        // Resetting both flags keeps the old bitmaps hidden until both new URLs have loaded.
        uncheckedImageLoaded = false;
        checkedImageLoaded = false;
        applyCheckedState();
        refreshAppearance();
        loadImages();
    }

    /**
     * Icons from drawable resources and the texts of both states; hasText shows or hides the text.
     */
    public void setIconRes(int checkedRes, String checkedDesc, int uncheckedRes, String uncheckedDesc, boolean hasText) {
        this.checkedIconRes = checkedRes;
        this.checkedText = checkedDesc;
        this.uncheckedIconRes = uncheckedRes;
        this.uncheckedText = uncheckedDesc;
        this.hasText = hasText;
        // The flags are cleared so refreshAppearance falls back to the resource icons just set.
        this.useImages = false;
        uncheckedImageLoaded = false;
        checkedImageLoaded = false;
        applyCheckedState();
        refreshAppearance();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshAppearance();
        // Listeners are notified even if the value did not change; ImageRadioGroup relies on this
        // callback when it unchecks a button.
        notifyListeners();
    }

    @Override
    public void toggle() {
        // Flips the state and redraws without notifying; callers that need listeners must call
        // notifyListeners themselves.
        checked = !checked;
        refreshAppearance();
    }

    /**
     * 设置选中状态变化监听器
     */
    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.checkListener = listener;
    }

    public void setOnCheckedChangeWidgetListener(CheckedChangeListener listener) {
        this.widgetCheckListener = listener;
    }

    private void notifyListeners() {
        if (checkListener != null) {
            checkListener.onCheckedChanged(this, checked);
        }
        if (widgetCheckListener != null) {
            widgetCheckListener.onCheckedChanged(this, checked);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 20dp at density
     * 1.5 gives 30.5, which becomes 30. A null context gives 0.
     */
    public static int dp2px(Context context, int dipValue) {
        if (context == null) {
            return 0;
        }
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

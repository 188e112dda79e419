package com.veldelor.goods.ui.widget.tagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.veldelor.goods.util.AndroidUtil;

public class PublishProductDescTagView extends WrapLayout {
    private int tagHeight = 0;
    private int textSize = 0;
    private int verticalGap = 0;
    private int lineSpacing = 0;

    public PublishProductDescTagView(Context context) {
        this(context, null);
    }

    public PublishProductDescTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishProductDescTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens(context);
    }

    /**
     * Converts dp to pixels: tag height 32, text 12, gap 2, line spacing 1.
     */
    private void initDimens(Context context) {
        tagHeight = AndroidUtil.dpToPxInt(context, 32);
        textSize = AndroidUtil.dpToPxInt(context, 12);
        verticalGap = AndroidUtil.dpToPxInt(context, 2);
        lineSpacing = AndroidUtil.dpToPxInt(context, 1);
        // Starts GONE, so it takes no layout space until it is shown.
        this.setVisibility(View.GONE);
    }


    public void setOnTagClickListener(OnTagClickListener listener) {

    }

    public interface OnTagClickListener {
    }
}

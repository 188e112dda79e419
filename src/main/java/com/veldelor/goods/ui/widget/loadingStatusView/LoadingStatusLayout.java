/*
 * Overlay that shows a loading GIF, a retry area or an empty-content area in place of page
 * content, and hides itself on success. One layout is inflated into this view at construction, and
 * updateStatus then switches which of its three areas is visible. The empty area holds either the
 * inflated default text or, when the showEmptyView attribute is set, a CommonEmptyView; callers
 * may also swap in their own view or fragment. Taps on the retry icon or text call
 * LoadViewListener.reload(true), and the empty view's button is forwarded to
 * OnEmptyBtnClickListener.
 */
package com.veldelor.goods.ui.widget.loadingStatusView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.CommonEmptyView;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import loadstatus.LoadViewListener;

public class LoadingStatusLayout extends LinearLayout implements View.OnClickListener, CommonEmptyView.OnEmptyBtnClickListener {

    /**
     * Order matches the integer status attribute values 0 to 3 read in readAttributes.
     */
    public enum LoadingStatus {
        LOADING, FAIL, SUCCESS, EMPTY
    }

    private GifImageView loadingGif;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private LinearLayout failLayout;
    private TextView tvCustomText;//自定义信息区域
    private View loadingRoot;
    private TextView retryText;//请重试按钮
    private ImageView retryIcon;//重试图标
    private TextView emptyTextView;
    private CommonEmptyView emptyView;
    private LoadingStatus status;//加载状态
    private LoadingStatus currentStatus;//当前的加载状态
    private LoadViewListener reloadListener;//重试监听
    private boolean showEmptyView = false;//是否加载emptyView
    private int emptyRes;//emptyView显示图像
    private String emptyTitle;//emptyView显示文本
    private String emptyBtnText;//emptyView按钮文本
    private String emptyRemindDesc;//emptyView提醒文本
    private int emptyBgColor = Color.WHITE;//背景色
    private OnEmptyBtnClickListener emptyBtnListener;

    public interface OnEmptyBtnClickListener {
        void onEmptyBtnClick();
    }

    public LoadingStatusLayout(Context context) {
        this(context, null);
    }

    public LoadingStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        status = LoadingStatus.LOADING;
        // currentStatus starts as LOADING, so applying a LOADING initial status in initViews does
        // nothing and the GIF is set separately there.
        currentStatus = LoadingStatus.LOADING;
        initViews(context, attrs);
    }

    /**
     * 读取自定义配置属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingStatusLayout);
        showEmptyView = typedArray.getBoolean(5, false);
        emptyRes = typedArray.getResourceId(3, 0);
        emptyTitle = typedArray.getString(2);
        emptyBtnText = typedArray.getString(6);
        emptyRemindDesc = typedArray.getString(1);
        emptyBgColor = typedArray.getColor(0, Color.WHITE);
        int status = typedArray.getInt(4, 0);
        // Values 0 to 3 map to LOADING, FAIL, SUCCESS, EMPTY; anything else falls back to LOADING.
        switch (status) {
            case 0:
                this.status = LoadingStatus.LOADING;
                break;
            case 1:
                this.status = LoadingStatus.FAIL;
                break;
            case 2:
                this.status = LoadingStatus.SUCCESS;
                break;
            case 3:
                this.status = LoadingStatus.EMPTY;
                break;
            default:
                this.status = LoadingStatus.LOADING;
                break;
        }
        typedArray.recycle();
    }

    private void initViews(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);//读取配置

        loadingRoot = LayoutInflater.from(getContext()).inflate(R.layout.widget_loading_top_layout, null);
        loadingLayout = loadingRoot.findViewById(R.id.loadingLayout);
        loadingGif = loadingRoot.findViewById(R.id.ivLoading);
        failLayout = loadingRoot.findViewById(R.id.failLayout);
        retryIcon = loadingRoot.findViewById(R.id.ivOopsRetry);
        retryText = loadingRoot.findViewById(R.id.tvOopsRetry);
        emptyLayout = loadingRoot.findViewById(R.id.emptyLayout);
        tvCustomText = loadingRoot.findViewById(R.id.tv_cousm_text);
        if (!showEmptyView) {
            emptyTextView = loadingRoot.findViewById(R.id.tv_empty);
        } else {
            // The default empty content is discarded and replaced by a CommonEmptyView filling the
            // area (-1 is MATCH_PARENT).
            emptyLayout.removeAllViews();
            emptyView = new CommonEmptyView(context);
            emptyLayout.addView(emptyView, -1, -1);
            // setEmptyText then writes into the CommonEmptyView's description instead of the
            // default text view.
            emptyTextView = emptyView.getTvDesc();
            emptyView.setEmptyContent(emptyRes, emptyTitle, emptyBtnText, emptyRemindDesc);
            emptyView.setOnEmptyBtnClickListener(this);
        }
        // The attribute color tints the whole inflated root, whereas setEmptyBgColor later tints
        // only the empty area.
        loadingRoot.setBackgroundColor(emptyBgColor);


        retryIcon.setOnClickListener(this);
        retryText.setOnClickListener(this);
        addView(loadingRoot);

        // A clickable view consumes touches, so taps on the overlay do not reach views beneath it.
        setClickable(true);

        // Needed because updateStatus skips LOADING while currentStatus is still LOADING.
        if (currentStatus == LoadingStatus.LOADING) {
            loadingGif.setImageResource(R.drawable.loading_gif_small);
        }
        updateStatus(status);
    }

    private void recycleGif() {
        // A null drawable passes the cast and is skipped; a recycled GIF is replaced when LOADING
        // sets the resource again.
        GifDrawable gifDrawable = (GifDrawable) loadingGif.getDrawable();
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.recycle();
        }
    }

    @Override
    public void onButtonClick() {
        if (emptyBtnListener != null) {
            emptyBtnListener.onEmptyBtnClick();
        }
    }

    public void showFragment(Fragment fragment, FragmentManager fm) {
        if (fragment == null) return;
        // Existing child views are cleared before the fragment is placed into the emptyLayout
        // container; commitAllowingStateLoss lets the commit proceed even after the host state has
        // been saved.
        emptyLayout.removeAllViews();
        fm.beginTransaction().replace(R.id.emptyLayout, fragment).commitAllowingStateLoss();
    }

    /**
     * 根据status更新view状态
     */
    public void updateStatus(LoadingStatus status) {
        // Repeating the current status does nothing, so visibility and the GIF are touched only on
        // real transitions.
        if (currentStatus == status) {
            return;
        }

        currentStatus = status;
        if (status == LoadingStatus.LOADING) {
            setVisibility(VISIBLE);
            loadingLayout.setVisibility(VISIBLE);
            failLayout.setVisibility(GONE);
            emptyLayout.setVisibility(GONE);
            loadingGif.setImageResource(R.drawable.loading_gif_small);
        } else if (status == LoadingStatus.SUCCESS) {
            // SUCCESS hides the whole overlay and frees the GIF; the inner areas keep their last
            // visibility.
            setVisibility(GONE);
            recycleGif();
        } else if (status == LoadingStatus.FAIL) {
            setVisibility(VISIBLE);
            loadingLayout.setVisibility(GONE);
            failLayout.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
            recycleGif();
        } else if (status == LoadingStatus.EMPTY) {
            setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            recycleGif();
        }
    }

    public TextView getTv_cousm_text() {
        return tvCustomText;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivOopsRetry:
            case R.id.tvOopsRetry:
                // Both retry views share this path, and nothing happens until a listener is set.
                if (reloadListener != null) {
                    reloadListener.reload(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置emptyLayout背景色
     */
    public void setEmptyBgColor(int color) {
        // 0 is ignored, so Color.TRANSPARENT cannot be applied through this call; the stored value
        // is not reapplied elsewhere in this class.
        if (color == 0) {
            return;
        }
        this.emptyBgColor = color;
        if (emptyLayout != null) {
            emptyLayout.setBackgroundColor(color);
        }
    }

    /**
     * emptyView的按钮文本
     */
    public void setEmptyBtnText(String text) {
        // Takes effect only when showEmptyView created a CommonEmptyView; otherwise the call is
        // dropped.
        if (emptyView == null) return;
        emptyView.setEmptyBtnText(text);
    }

    public void setEmptyLayout(View parentView) {
        if (parentView == null) return;
        emptyLayout.removeAllViews();
        // A view may have only one parent, so it is detached first; addView would throw otherwise.
        if (parentView.getParent() != null)
            ((ViewGroup) parentView.getParent()).removeView(parentView);
        emptyLayout.addView(parentView);
    }

    /**
     * emptyView的提醒文本
     */
    public void setEmptyRemindDesc(String text) {
        // Same rule as setEmptyBtnText: the call is dropped without a CommonEmptyView.
        if (emptyView == null) return;
        emptyView.setEmptyRemindDesc(text);
    }

    /**
     * 设置empty提示文本，含标签时按Html显示
     */
    public void setEmptyText(String str) {
        if (emptyTextView == null)
            return;
        // Null or empty text leaves the current text in place.
        if (TextUtils.isEmpty(str))
            return;
        // A closing tag marker selects HTML parsing: "<b>Hi</b>" shows bold, while "a < b" is
        // shown as typed.
        if (str.contains("</") || str.contains("/>"))
            emptyTextView.setText(Html.fromHtml(str));
        else
            emptyTextView.setText(str);
    }

    /**
     * 监听重试按钮
     */
    public void setLoadingStatusViewInterface(LoadViewListener listener) {
        this.reloadListener = listener;
    }

    public void setOnEmptyBtnClickListener(OnEmptyBtnClickListener listener) {
        this.emptyBtnListener = listener;
    }
}

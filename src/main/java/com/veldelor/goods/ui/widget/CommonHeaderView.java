/*
 * Builds a title bar from a layout with a status-bar spacer, a back button, a title, and an action
 * icon and text. The constructor sizes the spacer to the system status bar height and reads the
 * CommonHeaderView attributes. applyTheme then picks light or dark icons and text colors, sets the
 * status bar style on the top activity, and shows the title and background. When ActivityStack has
 * no top activity, applyTheme returns early and none of these are applied. Clicks on the back
 * button go to onLeftClick, and clicks on the action icon or text go to onRightClick of the
 * OnHandleListener.
 */
package com.veldelor.goods.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;

import app.util.StatusBarUtils;

public class CommonHeaderView extends FrameLayout implements View.OnClickListener {

    private boolean darkTheme = false;
    private int bgColor = 0;// 背景颜色
    private String title;
    private int iconRes;
    private boolean keepActionTextColor;

    private View headerView, contentView;
    private ImageView backButton;
    private TextView titleView;
    private ImageView actionIcon;
    private TextView actionText;


    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews( context, attrs);
    }

    /***
     * 从项目资源中读取
     *
     * @return
     * 状态栏的高度
     */
    private int getStatusBarHeight(Context context) {
        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                    "android");
            // If the framework dimen is missing, the identifier is 0, this lookup throws, and the
            // catch returns 0.
            return resources.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            return 0;
        }
    }


    private void initViews(Context context,   AttributeSet attrs){
        // Inflated against this for its layout params but not attached; it is added once the
        // spacer height is set.
        headerView = LayoutInflater.from(context).inflate(R.layout.view_common_header, this,false);
        contentView=headerView.findViewById(R.id.pd_common_header_status_space);
        backButton = (ImageView) headerView.findViewById(R.id.iv_back);
        titleView = (TextView) headerView.findViewById(R.id.tv_title);
        actionIcon = (ImageView) headerView.findViewById(R.id.iv_action_icon);
        actionText = (TextView) headerView.findViewById(R.id.tv_action_text);


        backButton.setOnClickListener(this);
        actionIcon.setOnClickListener(this);
        actionText.setOnClickListener(this);

        // 状态栏占位高度
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams)contentView.getLayoutParams();
        layoutParams.height=getStatusBarHeight(context);
        contentView.setLayoutParams(layoutParams);
        addView(headerView);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.CommonHeaderView);
        // Attribute indices: 7 dark theme, 0 background color, 5 title, 2 action icon, 4 keep
        // action text color, 6 title text size, 3 action text size, 1 header height.
        darkTheme = typedArray.getBoolean(7, false);
        bgColor = typedArray.getColor(0, 0x00000000);
        title = typedArray.getString(5);
        iconRes= typedArray.getResourceId(2,0);
        keepActionTextColor= typedArray.getBoolean(4,false);

        // A value of 0 means unset and keeps the layout's size; any other value is applied in sp
        // by setTextSize.
        float tsTitle = typedArray.getFloat(6, 0);
        if(0!=tsTitle){
            titleView.setTextSize(tsTitle);
        }

        float actionTextSize = typedArray.getFloat(3,0);
        if(0!=actionTextSize){
            actionText.setTextSize(actionTextSize);
        }

        // A dimension in pixels, applied only to the rl_header_content row, so the spacer keeps
        // its status bar height.
        float headerHeight=typedArray.getDimension(1,0);

        if(0!=headerHeight){
            RelativeLayout rl=(RelativeLayout)headerView.findViewById(R.id.rl_header_content);
            ViewGroup.LayoutParams lp=rl.getLayoutParams();
            lp.height=(int)headerHeight;
            rl.requestLayout();
        }
        typedArray.recycle();

        applyTheme();
    }

    /**
     * 设置标题栏样式
     */
    private void applyTheme() {
        Activity currentActivity = ActivityStack.getInstance().getTopActivity();
        if(currentActivity==null){
            return;
        }

        // 设置状态栏亮色
        StatusBarUtils.setStatusBarDark(!darkTheme,currentActivity);
        // 主题
        if (!darkTheme) {
            backButton.setImageResource(R.mipmap.icon_back);
            titleView.setTextColor(0xff333333);
            actionIcon.setImageResource(R.mipmap.icon_header_share);
            // When keepActionTextColor is set, the action text keeps its color from the layout in
            // both themes.
            if(!keepActionTextColor){
                actionText.setTextColor(0xff333333);
            }
        } else {
            backButton.setImageResource(R.mipmap.icon_back_white);
            titleView.setTextColor(0xffffffff);
            actionIcon.setImageResource(R.mipmap.icon_header_share);
            if(!keepActionTextColor){
                actionText.setTextColor(0xffffffff);
            }
        }
        // A custom icon replaces the default share icon and is made visible; otherwise the icon's
        // visibility stays as in the layout.
        if(iconRes>0){
            actionIcon.setImageResource(iconRes);
            actionIcon.setVisibility(VISIBLE);
        }

        titleView.setText(title);
        // 背景颜色
        if (bgColor != 0) {
            headerView.setBackgroundColor(bgColor);
        }

    }


    /** The back button goes to onLeftClick; the action icon and text to onRightClick. */
    @Override
    public void onClick(View v) {
        if (onHandleListener == null) return;
        if (v == backButton) {
            onHandleListener.onLeftClick();
        } else if (v == actionIcon || v == actionText) {
            onHandleListener.onRightClick();
        }
    }

    /**
     * Applies immediately, including a color of 0, which applyTheme would skip.
     */
    public void setContentHeaderBgColor(int color) {
        bgColor = color;
        if (headerView != null) {
            headerView.setBackgroundColor(bgColor);
        }
    }

    public void setHeaderTitle(String title) {
        if (titleView == null) {
            return;
        }
        this.title = title;
        titleView.setText(this.title);
    }


    public interface OnHandleListener{
        void onLeftClick();

        void onRightClick();
    }

    private OnHandleListener onHandleListener;

    public void setOnHandleListener(OnHandleListener listener){
        onHandleListener = listener;
    }
    /**
     * true selects the dark theme; the call reapplies themed icons, colors, title and background.
     */
    public void setTheme(boolean theme) {
        darkTheme = theme;
        applyTheme();
    }
}

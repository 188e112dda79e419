/*
 * Shows a points-expiry reminder strip whose text comes from the Point bean given to setData, and
 * keeps the view hidden until that bean carries non-empty tips. Closing it clears the tips on that
 * same bean, hides the view and sends a tracking event, so a later setData with the same object
 * keeps the strip hidden.
 */
package com.veldelor.goods.ui.fragment.mine;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.UserLevelBean;
import com.veldelor.goods.util.DisplayUtil;

import tracking.EventTracker;

/**
 * 我的-积分过期提醒弹框
 */
public class ExpiredIntegralPopView extends FrameLayout {

    private LinearLayout container; // 容器
    private FrameLayout closeArea; // 关闭按钮点击区域
    private UserLevelBean.Point point; // 积分数据
    private TextView tipsText; // 过期提醒文字

    public ExpiredIntegralPopView(Context context) {
        this(context, null);
    }

    public ExpiredIntegralPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpiredIntegralPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.app_layout_expired_integral_pop_view, null);
        addView(rootView);
        // 容器
        container = rootView.findViewById(R.id.ll_container);
        // 过期提醒文字
        tipsText = rootView.findViewById(R.id.tv_tips);
        // 关闭按钮
        closeArea = rootView.findViewById(R.id.fl_close);
        container.setBackground(DisplayUtil.getRoundDrawable(context, 0xffe0b76e, 7.5f, 0f, Color.TRANSPARENT));
        closeArea.setOnClickListener(view -> {
            // 关闭按钮点击，清空过期数据不再显示
            if (point != null) {
                point.setExpiredTips(null);
            }
            setVisibility(GONE);
            // 上报关闭
            reportClose();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Starts hidden, and refreshTips makes it visible only once a bean with text arrives.
        setVisibility(GONE);
        if (point != null) {
            refreshTips();
        }
    }

    public void setData(UserLevelBean.Point point) {
        // 设置积分信息
        this.point = point;
        // Visibility follows the new bean at once: a null bean, or one whose tips are null or
        // empty, falls into the hidden branch through TextUtils.isEmpty.
        refreshTips();
    }
    // 刷新过期提醒文字
    private void refreshTips() {
        if (tipsText == null) {
            return;
        }
        String expiredTips = point != null ? point.getExpiredTips() : null;
        if (TextUtils.isEmpty(expiredTips)) {
            setVisibility(GONE);
        } else {
            tipsText.setText(expiredTips);
            setVisibility(VISIBLE);
        }

    }

    private void reportClose() {
        EventTracker.getInstance().track(2, null);
    }
}

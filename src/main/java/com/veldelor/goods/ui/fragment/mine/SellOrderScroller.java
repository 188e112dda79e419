/*
 * Rotates a list of orders through a fixed-height slot by sliding two reused child rows upward in
 * turn. setOrders resets both rows, binds the first two orders and queues a delayed handler
 * message. Each message runs one 500 ms slide, whose end parks the row that left below the slot,
 * binds it with the order after the visible one and queues the next message. The pending message,
 * currentIndex and the two rows' translations are the shared state; detaching cancels the slide
 * and drops the message, and attaching queues it again.
 */
package com.veldelor.goods.ui.fragment.mine;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.UserLevelBean;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

/**
 * 我的-订单滚动
 */

public class SellOrderScroller extends LinearLayout implements Handler.Callback {
    /**
     * The callback is this view and handleMessage ignores the message's fields, so any message
     * delivered here starts a slide; only what 1 is ever sent.
     */
    private final Handler handler = new Handler(this);
    private ItemClickListener itemClickListener; // 点击事件监听
    /**
     * Fixed at 62 dp converted to pixels; a row waiting below the slot is offset by this much, and
     * each slide moves both rows up by it.
     */
    private final int slideDistance; // 滑动的距离
    private List<UserLevelBean.HandleState> items; // 订单数据
    private int displayMode; // 显示模式
    private boolean animating = false; // 是否正在动画中
    private FrameLayout scrollContainer; // 滚动容器
    /**
     * Index into items of the order now in the slot; it wraps back to 0 after the last order.
     */
    private int currentIndex; // 当前滚动位置下标
    private AnimatorSet slideSet; // 最近一次滚动动画

    public SellOrderScroller(Context context) {
        this(context, null);
    }

    public SellOrderScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SellOrderScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slideDistance = DisplayUtil.dp2px(context, 62);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.app_layout_sell_order_scroller, this, false);
        addView(rootView);
        scrollContainer = rootView.findViewById(R.id.fl_container);
        initChildViews();
    }

    /**
     * Wraps each child in an ItemHolder stored as its tag, which bindItem reads back; the first
     * child stays in the slot and every later one waits one slideDistance below it.
     */
    private void initChildViews() {
        for (int i = 0; i < scrollContainer.getChildCount(); i++) {
            View childView = scrollContainer.getChildAt(i);
            ItemHolder holder = new ItemHolder();
            holder.root = childView;
            holder.image = childView.findViewById(R.id.iv_icon);
            holder.badge = childView.findViewById(R.id.iv_badge);
            holder.title = childView.findViewById(R.id.tv_title);
            holder.subtitle = childView.findViewById(R.id.tv_sub_title);
            holder.timeText = childView.findViewById(R.id.tv_time);
            childView.setTag(holder);

            // 第二个之后设置偏移
            if (i > 0) {
                childView.setTranslationY(slideDistance);
            }
        }
    }

    private void startSlideAnimation() {
        // a is the child in the slot (translation 0) and b the other one, so the container is
        // expected to hold exactly two children.
        int shown = scrollContainer.getChildAt(0).getTranslationY() == 0 ? 0 : 1;
        final View a = scrollContainer.getChildAt(shown);
        final View b = scrollContainer.getChildAt(1 - shown);

        // Both rows move up together: a goes from 0 to -slideDistance and leaves the slot, while b
        // rises from slideDistance into it.
        ObjectAnimator animA = ObjectAnimator.ofFloat(a, "translationY", a.getTranslationY(), a.getTranslationY() - slideDistance);
        ObjectAnimator animB = ObjectAnimator.ofFloat(b, "translationY", b.getTranslationY(), b.getTranslationY() - slideDistance);

        AnimatorSet set = slideSet = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.play(animA).with(animB);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                currentIndex++;
                int dataSize = getDataSize();
                // A size of 0 is raised to 1 so the modulo below cannot divide by zero;
                // currentIndex then becomes 0.
                dataSize = dataSize > 0 ? dataSize : 1;
                currentIndex = currentIndex % dataSize;

                // a is parked back below the slot so the next slide brings it in, and b is set to
                // exactly 0, which the translation test at the start of the next slide relies on.
                a.setTranslationY(slideDistance);
                b.setTranslationY(0);

                // 绑定下一条数据
                int nextIndex = currentIndex + 1 < dataSize ? currentIndex + 1 : 0;
                bindItem(a, nextIndex);
                // 继续下一次滚动
                scheduleNextSlide();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animating = true;
        set.start();
    }

    private int getDataSize() {
        return ListUtils.getSize(items);
    }

    private void scheduleNextSlide() {
        // 清除待处理的消息
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }

        // Removing first keeps at most one pending message, so calls from setOrders,
        // onAttachedToWindow and slide ends never stack up; each row rests 3 s in the slot before
        // its 500 ms slide.
        handler.sendEmptyMessageDelayed(1, 3000);
    }


    private void bindItem(View view, int position) {
        // A null view, an empty list or a position past the end returns early, leaving the row
        // with whatever it was bound to before.
        if (ListUtils.isEmpty(items) || position >= items.size() || view == null) {
            return;
        }
        final UserLevelBean.HandleState item = items.get(position);
        ItemHolder holder = (ItemHolder) view.getTag();
        ImageLoader.loadImage(AppGlobals.baseConfig.getImageUrlMin(item.getImage()), holder.image);
        // Mode 1 selects the title variant requested with true from getStatusTitle.
        holder.title.setText(item.getStatusTitle(displayMode == 1));
        if (displayMode == 1) {
            // 模式1下显示多件标识
            holder.badge.setVisibility(item.isMulti() ? VISIBLE : INVISIBLE);
            if (!TextUtils.isEmpty(item.getSubDesc())) {
                holder.subtitle.setText(item.getSubDesc());
                holder.subtitle.setVisibility(VISIBLE);
            } else {
                holder.subtitle.setVisibility(GONE);
            }
        } else {
            // 隐藏子标题
            holder.subtitle.setVisibility(GONE);
        }
        // 模式0下显示操作时间
        if (displayMode == 0 && item.getOpTime() > 0) {
            String timeString = DateUtil.formatTime(item.getOpTime());
            holder.timeText.setText(timeString);
            holder.timeText.setVisibility(VISIBLE);
        } else {
            holder.timeText.setVisibility(GONE);
        }
        // The listener captures this item, so each rebind replaces it and a click reports the
        // order currently bound to the row.
        holder.root.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Slides stop when the view leaves the window and start again when it comes back.
        if (getDataSize() > 1) {
            scheduleNextSlide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling a running slide ends it, and its end schedules the next one, so the message
        // is removed after it.
        if (slideSet != null) {
            slideSet.cancel();
        }
        handler.removeMessages(1);
    }

    @Override
    public boolean handleMessage(Message msg) {
        startSlideAnimation();
        return false;
    }

    /**
     * Shows the orders from the first one; with more than one they slide up one every 3 s.
     * mode 1 shows the multi-item badge and sub description, mode 0 the operation time.
     */
    public void setOrders(List<UserLevelBean.HandleState> orders, int mode) {
        // Any pending slide is dropped first, so the new list starts with a full 3 s pause.
        handler.removeMessages(1);
        items = orders;
        displayMode = mode;
        currentIndex = 0;
        // All rows return to their start positions, the first in the slot and the rest one
        // slideDistance below, whatever a previous slide left.
        for (int i = 0; i < scrollContainer.getChildCount(); i++) {
            scrollContainer.getChildAt(i).setTranslationY(i > 0 ? slideDistance : 0);
        }
        bindItem(scrollContainer.getChildAt(0), 0);
        // With zero or one order nothing is scheduled, so no slide runs and the second row stays
        // below the slot.
        if (getDataSize() > 1) {
            bindItem(scrollContainer.getChildAt(1), 1);
            scheduleNextSlide();
        }
    }

    public void setOnItemViewClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        /**
         * 订单项点击
         * @param item 订单数据
         */
        void onItemClick(UserLevelBean.HandleState item);
    }

    /**
     * Holds the row's subviews, found once in initChildViews, so bindItem does not search the view
     * tree on every slide.
     */
    class ItemHolder {
        View root; // 根视图
        ImageView image; // 图片
        ImageView badge; // 多件标识
        TextView title; // 标题
        TextView subtitle; // 副标题
        TextView timeText; // 时间
    }
}

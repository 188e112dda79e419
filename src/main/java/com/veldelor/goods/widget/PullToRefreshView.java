package com.veldelor.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Holds one list (or scroll view) between a header and a footer line: pulling down at the top
 * asks the header listener to refresh, pulling up at the bottom asks the footer listener for more,
 * unless setIsDown(true) said the last page is in.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;

    private TextView mHeaderView;
    private TextView mFooterView;
    private OnHeaderRefreshListener mHeaderListener;
    private OnFooterRefreshListener mFooterListener;
    private String mLastUpdated;
    private boolean mIsDown;
    private int mState = STATE_IDLE;
    private float mDownY;
    private final int mTouchSlop;
    private final int mTrigger;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderView = line();
        mFooterView = line();
        addView(mHeaderView, 0);
        addView(mFooterView);
    }

    private TextView line() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setVisibility(GONE);
        return tv;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mHeaderListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mFooterListener = listener;
    }

    public void setLastUpdated(CharSequence lastUpdated) {
        mLastUpdated = lastUpdated == null ? null : lastUpdated.toString();
    }

    /** true once the last page is loaded: pulling up then asks for nothing. */
    public void setIsDown(boolean isDown) {
        mIsDown = isDown;
    }

    public void onHeaderRefreshComplete() {
        mState = STATE_IDLE;
        mHeaderView.setVisibility(GONE);
    }

    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        setLastUpdated(lastUpdated);
        onHeaderRefreshComplete();
    }

    public void onFooterRefreshComplete() {
        mState = STATE_IDLE;
        mFooterView.setVisibility(GONE);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    private boolean atTop() {
        View content = content();
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean atBottom() {
        View content = content();
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            int count = list.getCount();
            if (count == 0) {
                return true;
            }
            View last = list.getChildAt(list.getChildCount() - 1);
            return list.getLastVisiblePosition() == count - 1
                    && last != null && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        if (content instanceof ScrollView) {
            return !content.canScrollVertically(1);
        }
        return content == null || !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mState == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mHeaderListener != null && atTop()) {
                    mState = STATE_PULL_DOWN;
                    return true;
                }
                if (dy < -mTouchSlop && mFooterListener != null && !mIsDown && atBottom()) {
                    mState = STATE_PULL_UP;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - mDownY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mState == STATE_PULL_DOWN) {
                    mHeaderView.setVisibility(VISIBLE);
                    mHeaderView.setText(dy > mTrigger ? "松开刷新" : "下拉刷新");
                } else if (mState == STATE_PULL_UP) {
                    mFooterView.setVisibility(VISIBLE);
                    mFooterView.setText(-dy > mTrigger ? "松开加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_PULL_DOWN && dy > mTrigger) {
                    mState = STATE_REFRESHING;
                    mHeaderView.setText(mLastUpdated == null ? "正在刷新…" : "正在刷新… " + mLastUpdated);
                    mHeaderListener.onHeaderRefresh(this);
                } else if (mState == STATE_PULL_UP && -dy > mTrigger) {
                    mState = STATE_REFRESHING;
                    mFooterView.setText("正在加载…");
                    mFooterListener.onFooterRefresh(this);
                } else {
                    mState = STATE_IDLE;
                    mHeaderView.setVisibility(GONE);
                    mFooterView.setVisibility(GONE);
                }
                return true;
            default:
                return mState == STATE_PULL_DOWN || mState == STATE_PULL_UP;
        }
    }
}

/*
 * Shows an endless vertical pager built from three stacked FrameLayout containers, each holding
 * one page view that the adapter creates. The middle container rests on screen and the other two
 * rest one view height above and below it. Touch handling tracks vertical drags and shifts all
 * three containers by the drag distance; on release, settle() animates them either back or one
 * page over. A container that moves two heights away jumps to the opposite side, so the three
 * containers rotate and no new views are made. Each container's resting translation is kept in its
 * view tag, which offsetChildren, settle and the animator listeners read and update.
 */
package com.veldelor.goods.live.widget.loopview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener, scroll.RectFRegistry {

    /**
     * Positions passed here come from toPageIndex, so they are already wrapped into 0..count-1;
     * the view is the page inside a container and is null if that container is empty.
     */
    public interface PageChangeListener<T extends View> {
        //当页面滑动停下来或释放手指等手势完成停止后
        void onPageSelected(int position, T view, boolean isFromDrag);

        //释放手指后切换页面，动画刚开始运行时，原选中页面暂停
        void onPagePause(int position, T view);

        //始终向前向后滑动，看到即将出现的页面
        void onPagePre(int position, T view);
    }

    /**
     * Lets an adapter reach the pager's pages and refresh callbacks without holding a LoopView
     * reference; it is wired in by setAdapter.
     */
    private interface ChildAccessor {
        View getSelectedChild();

        List<View> getChildPages();

        void onDataChanged();
    }

    /**
     * With no listener set, canDragTo rejects every drag, so paging stays off.
     */
    public interface DragEnableListener {
        boolean enableMoveToNext();

        boolean enableMoveToPrev();
    }

    /**
     * currentPosition is moved by one per page change in settle and is never wrapped itself, so it
     * can go negative or past getCount; toPageIndex does the wrapping.
     */
    public abstract static class LoopAdapter<T extends View> {
        //当前选中页面对应的数据位置
        int currentPosition = 0;

        ChildAccessor childAccessor;

        public LoopAdapter() {
        }

        /**
         * 获取选中的页面视图
         */
        public T getSelectedView() {
            // childAccessor stays null until this adapter is passed to setAdapter.
            if (childAccessor == null) {
                return null;
            }
            return (T) childAccessor.getSelectedChild();
        }

        /**
         * 获取所有的视图列表，0，1，2
         */
        public List<T> getViews() {
            if (childAccessor == null) {
                return null;
            }
            // The list has one entry per container in child order, not in screen order, and an
            // entry is null where a container has no page yet.
            return (List<T>) (List) childAccessor.getChildPages();
        }

        /**
         * 创建渲染视图
         *
         * @param index      视图所处位置的 index: 0, 1, 2
         * @param isSelected 是否是当前选中的页面
         */
        public abstract View createPage(int index, boolean isSelected);

        /**
         * A count of 0 or 1 makes hasMultiplePages false, which turns off all dragging and
         * interception.
         */
        public abstract int getCount();

        /**
         * Only re-fires listener callbacks for the current pages; it does not call createPage
         * again.
         */
        public void notifyDataChanged() {
            if (childAccessor != null) {
                childAccessor.onDataChanged();
            }
        }
    }

    private int childWidth;
    private int childHeight;
    private float downY;
    private int moveDistance;
    private boolean isDragging;
    private boolean isMoving;
    /**
     * 1 means the finger moved up (next page), 2 means it moved down (previous page), 0 means no
     * drag.
     */
    private int moveDirection;
    /**
     * Child index of the container whose resting translation is 0, the one on screen.
     */
    private int selectedIndex = 1;
    /**
     * Set to 12% of the height in onGlobalLayout; a release whose drag is shorter than this snaps
     * back.
     */
    private int slideThreshold;
    private final int touchSlop;
    private LoopAdapter adapter;
    private PageChangeListener pageChangeListener;
    private DragEnableListener dragEnableListener;
    private boolean isAnimating;

    /**
     * Areas where a touch that starts there is left to the children and never starts a page drag.
     */
    private ArrayList<RectF> checkRects = new ArrayList<>();
    private boolean isCheckRectF = true;

    RectF topRect = new RectF(723, 450, 1050, 1080);
    /**
     * Reused for every event as a zero-size rectangle at the touch point.
     */
    RectF touchRect = new RectF();
    private boolean isTouchInRect = false;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The three empty containers are built here; their size and position wait for onGlobalLayout.
     */
    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        init(context);
    }

    private void init(Context context) {
        initChildren(context);
    }

    @Override
    public void addRect(RectF rect) {
        // Duplicates are found by toString, which prints the four coordinates, so a rectangle with
        // the same bounds as a stored one is not added again.
        if (!checkRects.isEmpty()) {
            boolean isAdd = true;
            for (int i = 0; i < checkRects.size(); i++) {
                if (checkRects.get(i).toString().equals(rect.toString()))
                    isAdd = false;
            }
            if (isAdd)
                checkRects.add(rect);
        } else
            checkRects.add(rect);
    }

    @Override
    public void removeRect(RectF rect) {
        checkRects.remove(rect);
    }

    @Override
    public void clearRects() {
        checkRects.clear();
    }

    /**
     * Containment of a zero-size rectangle at the touch point tests whether that point lies inside
     * a stored rectangle, edges included.
     */
    private boolean isInRects(RectF rectF) {
        boolean value = false;
        for (int i = 0; i < checkRects.size(); i++) {
            if (checkRects.get(i).contains(rectF)) {
                value = true;
            }
        }
        return value;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addChildViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself, so sizing runs once and later size changes do not resize
        // the children.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        childWidth = getWidth();
        childHeight = getHeight();
        layoutChildren();
        // For example, a height of 1920 gives (int) 230.4 = 230 pixels.
        slideThreshold = (int) (childHeight * 0.12f);
    }

    /**
     * Places the containers at -height, 0 and +height; with a height of 1000, children 0, 1 and 2
     * get translations -1000, 0 and 1000, which are also stored as their tags.
     */
    private void layoutChildren() {
        if (getChildCount() == 0) {
            initChildren(getContext());
        }
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.getLayoutParams().width = childWidth;
            view.getLayoutParams().height = childHeight;
            int transY;
            view.setTranslationY(transY = (i - 1) * view.getLayoutParams().height);
            view.setTag(transY);
        }
        selectedIndex = 1;
        requestLayout();
    }

    /**
     * removeAllViews also discards any pages already inside the containers.
     */
    private void initChildren(Context context) {
        //layout first
        removeAllViews();
        for (int i = 0; i < 3; ++i) {
            FrameLayout child = new FrameLayout(context);
            addView(child, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        touchRect.set(ev.getX(), ev.getY(), ev.getX(), ev.getY());

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            // Decided only on ACTION_DOWN and kept for the whole gesture until UP or CANCEL clears
            // it.
            if (isCheckRectF && isInRects(touchRect))
                isTouchInRect = true;
            else
                isTouchInRect = false;

        }

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isTouchInRect = false;
        }

        if (isTouchInRect) {
            return super.onInterceptTouchEvent(ev);
        } else if (!isAnimating && hasMultiplePages()) {
            final int action = ev.getAction();
            // Once a drag has started, every later MOVE is taken from the children.
            if (action == MotionEvent.ACTION_MOVE && isDragging) {
                return true;
            }
            if (super.onInterceptTouchEvent(ev)) {
                return true;
            }
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    /*
                     * Remember location of down touch. ACTION_DOWN always refers
                     * to pointer index 0.
                     */
                    downY = (int) ev.getY();
                    // A new gesture starts without a drag until the slop check below passes.
                    isDragging = false;
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    int yDiff = (int) (ev.getY() - downY);

                    // A move counts as a drag only past the touch slop and only in a direction the
                    // DragEnableListener allows.
                    if (Math.abs(yDiff) >= touchSlop && canDragTo(yDiff)) {
                        isDragging = true;
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                /* Release the drag */
                    isDragging = false;
                    break;
            }

            // Returning true here sends the rest of the gesture to onTouchEvent.
            return isDragging;

        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isAnimating && hasMultiplePages()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true on DOWN keeps MOVE and UP events coming to this view.
                    downY = ev.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    moveDistance = (int) (ev.getY() - downY);
                    if (Math.abs(moveDistance) >= touchSlop) {
                        if (canDragTo(moveDistance)) {
                            isDragging = true;
                            isMoving = true;
                            moveDirection = moveDistance >= 0 ? 2 : 1;
                            // The slop is taken off so the pages start from zero offset when the
                            // drag passes the slop; with a slop of 24 and a finger move of -100,
                            // the offset is -76.
                            offsetChildren(moveDistance < 0
                                    ? (moveDistance + touchSlop) : (moveDistance - touchSlop));
                        }
                    }
                    break;
                // A cancelled drag snaps back at once; clearing isMoving keeps the fall-through UP
                // branch from calling settle.
                case MotionEvent.ACTION_CANCEL:
                    if (isMoving) {
                        offsetChildren(0);
                    }
                    isMoving = false;
                    // fall through
                case MotionEvent.ACTION_UP:
                    downY = 0;
                    if (isMoving) {
                        // Uses the same slop-adjusted distance as the last offsetChildren call, so
                        // the animation starts from where the pages are.
                        settle(moveDistance < 0
                                ? (moveDistance + touchSlop) : (moveDistance - touchSlop), moveDirection);
                    }
                    isMoving = false;
                    moveDistance = 0;
                    isDragging = false;
                    moveDirection = 0;
                    break;
            }
            return super.onTouchEvent(ev);
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Each container holds its page as child 0; this returns null for an empty container or a null
     * argument.
     */
    private View getPageView(View parentPageContainer) {
        ViewGroup rootContainer = ((ViewGroup) parentPageContainer);
        return rootContainer != null ? rootContainer.getChildAt(0) : null;
    }

    /**
     * Does not create pages; addChildViews does that on attach.
     */
    public void setAdapter(LoopAdapter adapter) {
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.childAccessor = childAccessor;
        }
    }

    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setOnDragEnableListener(DragEnableListener dragEnableListener) {
        this.dragEnableListener = dragEnableListener;
    }

    /**
     * The sign picks the neighbour of currentPosition and the result is wrapped; with count 5 and
     * currentPosition 0, a negative value gives -1 % 5 = -1, plus 5 = 4.
     */
    private int toPageIndex(int transYratio) {
        if (adapter == null || adapter.getCount() == 0) {
            return 0;
        }
        int pageIndex = adapter.currentPosition;
        if (transYratio < 0) {
            pageIndex--;
        } else if (transYratio > 0) {
            pageIndex++;
        }
        //计算如果为负数时需要求和
        final int count = adapter.getCount();
        pageIndex = pageIndex % count;
        return pageIndex < 0 ? pageIndex + count : pageIndex;
    }

    private boolean canDragTo(int yDiff) {
        if (dragEnableListener == null) {
            return false;
        } else if (yDiff < 0) {
            return dragEnableListener.enableMoveToNext();
        } else if (yDiff > 0) {
            return dragEnableListener.enableMoveToPrev();
        }
        return false;
    }

    private boolean hasMultiplePages() {
        return adapter != null && adapter.getCount() > 1;
    }

    /**
     * Each call sets the offset from the stored rest position, not from the current translation,
     * so offsets do not add up across MOVE events.
     */
    private void offsetChildren(int yDelta) {
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            int childDefLoc = (int) child.getTag();
            child.setTranslationY(childDefLoc + yDelta);
        }
    }

    /**
     * While isAnimating is true, both touch handlers fall through to FrameLayout, so no new drag
     * can start mid-animation.
     */
    private class AnimStateListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isAnimating = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    private void settle(int yDelta, int direction) {
        if (yDelta == 0) {
            return;
        }
        final boolean forward = direction == 1;
        // A page change is decided only by distance; a release below slideThreshold animates every
        // container back to its tag.
        final boolean shouldChangePage = Math.abs(yDelta) >= slideThreshold;
        // currentPosition moves before the animation starts, so the listeners below already see
        // the new position.
        if (shouldChangePage && adapter != null) {
            if (direction == 1) {
                adapter.currentPosition++;
            } else if (direction == 2) {
                adapter.currentPosition--;
            }
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimStateListener());
        AnimatorSet.Builder animatorBuilder = null;
        for (int i = 0; i < getChildCount(); ++i) {
            View view = getChildAt(i);
            int childDefLoc = (int) view.getTag();
            if (shouldChangePage) {
                // Going forward, rests -h, 0 and +h become -2h, -h and 0; the container at -2h is
                // moved to the bottom when its animation ends.
                childDefLoc += direction == 1 ? -childHeight : childHeight;
            }
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
                    "translationY", view.getTranslationY(), childDefLoc);
            objectAnimator.addListener(new PageAnimatorListener(i, view, childDefLoc,
                    shouldChangePage, forward));

            // All three animators are joined with with(), so they run together over the 300 ms.
            if (animatorBuilder == null) {
                animatorBuilder = animatorSet.play(objectAnimator);
            } else {
                animatorBuilder.with(objectAnimator);
            }
        }
        animatorSet.start();
    }

    /**
     * The selected flag holds the page-change decision from settle, not whether this container is
     * on screen.
     */
    private class PageAnimatorListener implements Animator.AnimatorListener {

        private final int index;
        private final View view;
        private final int targetY;
        private final boolean selected;
        private final boolean forward;

        public PageAnimatorListener(int index, View view, int targetY,
                                    boolean selected, boolean forward) {
            this.index = index;
            this.view = view;
            this.targetY = targetY;
            this.selected = selected;
            this.forward = forward;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Fires only for the container that was on screen, and only when the page changes.
            if (pageChangeListener != null && selected && selectedIndex == this.index) {
                int transYRatio = targetY;
                if (Math.abs(targetY) >= childHeight * 2) {
                    if (targetY < 0) {
                        transYRatio = childHeight;
                    } else if (targetY > 0) {
                        transYRatio = -childHeight;
                    }
                }
                // Since currentPosition has already moved, the old page maps back to its own
                // position; with count 5 going forward from 2 to 3, a target of -h gives 3 - 1 =
                // 2.
                int pageIndex = toPageIndex(transYRatio);
                pageChangeListener.onPagePause(pageIndex, getPageView(view));
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            boolean showNext = false;
            int editTargetY = targetY;
            // A container two heights away has left the set and is wrapped to one height on the
            // far side; it then shows the page beyond the new selection.
            boolean isSwitch = Math.abs(editTargetY) >= childHeight * 2;
            if (isSwitch) {//如果已超过两个页面以上，则需要替换为 setTranslationY -childHeight - 0 | 0 - childHeight
                if (targetY < 0) {
                    //如果往上滑，则预加载下面的View
                    editTargetY = childHeight * 1;
                    showNext = true;
                } else if (targetY > 0) {
                    //如果往下滑，则预加载上面的View
                    editTargetY = -childHeight * 1;
                    showNext = true;
                }
            }
            // The tag is updated so the next drag and settle start from the new rest position.
            view.setTag(editTargetY);
            if (editTargetY != targetY) {
                view.setTranslationY(editTargetY);
            }
            // The container now at rest in the middle becomes the selected one used by
            // getSelectedChild and the next onAnimationStart.
            if (editTargetY == 0) {//代表 view 中间位置
                selectedIndex = index;
            }
            // The forward flag is what reaches onPageSelected as its third argument.
            notifyPage(toPageIndex(editTargetY), editTargetY == 0, showNext, forward);
        }

        private void notifyPage(int pageIndex, boolean isSelected, boolean isPreselect, boolean forward) {
            // The two containers that move to -h or to 0 without wrapping get no onPagePre here;
            // only the wrapped one does.
            if (selected && pageChangeListener != null) {
                if (isSelected) {
                    pageChangeListener.onPageSelected(pageIndex, getPageView(view), forward);
                } else {
                    if (isPreselect) {
                        pageChangeListener.onPagePre(pageIndex, getPageView(view));
                    }
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    private final ChildAccessor childAccessor = new ChildAccessor() {
        @Override
        public View getSelectedChild() {
            return getPageView(getChildAt(selectedIndex));
        }

        @Override
        public List<View> getChildPages() {
            List<View> views = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                views.add(getPageView(getChildAt(i)));
            }
            return views;
        }

        @Override
        public void onDataChanged() {
            // Without a listener there is nothing to notify, so the loop is skipped.
            if (adapter == null || getChildCount() <= 0 || pageChangeListener == null) {
                return;
            }
            boolean hasItems = adapter.getCount() > 0;
            for (int i = 0; i < getChildCount(); i++) {
                ViewGroup parentView = (ViewGroup) getChildAt(i);
                View childView = getPageView(parentView);
                if (childView != null) {
                    // A container's current translation picks which neighbour of currentPosition
                    // it shows, as in toPageIndex.
                    int transYRatio = (int) parentView.getTranslationY();
                    int pageIndex = toPageIndex(transYRatio);
                    // With an empty adapter every page is paused, and toPageIndex returns 0 for
                    // each.
                    if (!hasItems) {
                        pageChangeListener.onPagePause(pageIndex, childView);
                    } else {
                        if (i == selectedIndex) {
                            pageChangeListener.onPageSelected(pageIndex, childView, false);
                        } else if (hasMultiplePages()) {
                            pageChangeListener.onPagePre(pageIndex, childView);
                        }
                    }
                }
            }
        }
    };

    /**
     * 页面添加时的回调，告知当前创建视图，允许选中页面视图更新
     */
    private void addChildViews() {
        if (this.getChildCount() <= 0 || adapter == null) {
            return;
        }
        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; i++) {
            // Containers that already hold a page are skipped, so attaching again does not add
            // duplicate pages.
            if (((ViewGroup) this.getChildAt(i)).getChildCount() > 0) {
                continue;
            }
            boolean selected = i == selectedIndex;
            View view = adapter.createPage(i, selected);
            ((ViewGroup) this.getChildAt(i)).addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setIsCheckRectF(boolean isCheckRectF) {
        this.isCheckRectF = isCheckRectF;
    }
}

/*
 * RecyclerView nested inside another RecyclerView that decides, move by move, which of the two may
 * scroll. On first attach it walks up the parent chain to the nearest RecyclerView. During a touch
 * it blocks that parent from intercepting, but lets the parent take over when the parent is not
 * yet at its bottom, when this list is empty, or when this list is at its top and the finger moves
 * down.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 下拉加载的recyclerView
 */
public class NestLoadMoreRecyclerView extends LoadMoreRecyclerView{

    /**
     * The nearest RecyclerView ancestor, or null if there is none; while it is null, the touch
     * handling below is skipped.
     */
    private RecyclerView parentRecyclerView;
    /**
     * Y of the last ACTION_DOWN; moves are compared against this point rather than against the
     * previous move.
     */
    float lastTouchY;
    private boolean parentFound=false;

    public NestLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public NestLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //寻找父view 直到找到为止
    private void findParentView(ViewParent parent){
        if(parent==null){
            return;
        }
        if(parent instanceof RecyclerView){
            parentRecyclerView= (RecyclerView) parent;
        }else{
            findParentView(parent.getParent());
        }
    }

    //是否滑动到底部
    private boolean isAtBottom(RecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(1);
    }

    //是否滑动到了顶部,不能滑动了
    private boolean isAtTop(RecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(-1);
    }

    private boolean hasItems(RecyclerView recyclerView){
        if(recyclerView==null || recyclerView.getAdapter()==null|| recyclerView.getAdapter().getItemCount()<=0){
            return false;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        //判断是否已经滑动到底部
        if(parentRecyclerView!=null){
            int action = MotionEventCompat.getActionMasked(e);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY=e.getY();
                    parentRecyclerView.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    boolean atTop = isAtTop(this);
                    float y = e.getY();
                    if(isAtBottom(parentRecyclerView)&&hasItems(this)){
                        // Example: down at 300 and now at 320, with this list at its top, gives
                        // +20, so the parent may intercept and scroll back up.
                        if(atTop&&(y-lastTouchY>0)){
                            parentRecyclerView.requestDisallowInterceptTouchEvent(false);
                        }else{
                            parentRecyclerView.requestDisallowInterceptTouchEvent(true);
                        }
                    }else {
                        // When the parent is not at its bottom or this list is empty, the parent
                        // scrolls first.
                        parentRecyclerView.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    parentRecyclerView.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The search runs only on the first attach of this instance.
        if(!parentFound){
            parentFound=true;
            findParentView(getParent());
        }
    }
}

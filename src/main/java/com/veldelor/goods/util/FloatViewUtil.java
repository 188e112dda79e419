/*
 * Moves a view between its original parent and a separate top group. showFloatView moves it into
 * topFloatView and leaves a blank view of the same height behind, so the container keeps its size.
 * hideFloatView clears both groups and puts the view back. onTopChange picks one of the two from
 * top and the top group's visibility.
 */
package com.veldelor.goods.util;

import android.view.View;
import android.view.ViewGroup;

public class FloatViewUtil {
    private ViewGroup topFloatView;
    private View floatView;
    private ViewGroup floatViewContainer;

    public FloatViewUtil(ViewGroup topFloatView, View floatView) {
        this.topFloatView = topFloatView;
        this.floatView = floatView;
        // The original parent is captured once here because, after showFloatView, the view's
        // parent is topFloatView.
        this.floatViewContainer = (ViewGroup) floatView.getParent();
    }

    public void onTopChange(int top) {
        // At exactly top == 0 the top group's visibility decides: GONE shows the view, VISIBLE
        // hides it.
        if(top <= 0 && topFloatView.getVisibility() == View.GONE){
            showFloatView(topFloatView,floatView);
        }else if(top >= 0 && topFloatView.getVisibility() == View.VISIBLE){
            hideFloatView(topFloatView,floatViewContainer,floatView);
        }
    }



    public static void showFloatView(ViewGroup topFloatView,View floatView){
        ViewGroup container = (ViewGroup) floatView.getParent();
        // removeAllViews clears every child of the container, not only floatView.
        container.removeAllViews();

        View view = new View(container.getContext());
        container.addView(view);

        view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Once removed, floatView still reports its last laid-out height, which sizes the
        // placeholder.
        view.getLayoutParams().height = floatView.getHeight();

        topFloatView.addView(floatView);
        topFloatView.setVisibility(View.VISIBLE);
    }

    public static void hideFloatView(ViewGroup topFloatView,ViewGroup container,View floatView){
        container.removeAllViews();
        topFloatView.removeAllViews();
        topFloatView.setVisibility(View.GONE);
        container.addView(floatView);
    }
}

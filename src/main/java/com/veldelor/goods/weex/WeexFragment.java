/*
 * Hosts a Weex page in a plain Fragment. onCreateView builds a full-size FrameLayout, wraps it
 * together with renderJs and the optional loader in a WeexAgency, and tries to render at once.
 * Rendering needs both a created view and a true visibility hint, so a page that becomes visible
 * later renders from setUserVisibleHint instead. Lifecycle calls are forwarded to the agency, and
 * render success and exceptions are passed on to the WeexCallback when one is set.
 */
package com.veldelor.goods.weex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class WeexFragment extends Fragment implements IRenderListener {

    /**
     * The arguments Bundle stays empty; renderJs lives only in a field, and render() does nothing
     * while it is null or empty.
     */
    public static WeexFragment newInstance(String renderJs) {
        Bundle args = new Bundle();

        WeexFragment fragment = new WeexFragment();
        fragment.setArguments(args);
        fragment.renderJs = renderJs;
        return fragment;
    }

    /**
     * Same as the one-argument factory but also keeps a loader; the other factory leaves jsLoader
     * null, and that null is passed on to WeexAgency.
     */
    public static WeexFragment newInstance(String renderJs, WeexJSLoader jsLoader) {
        Bundle args = new Bundle();

        WeexFragment fragment = new WeexFragment();
        fragment.setArguments(args);
        fragment.renderJs = renderJs;
        fragment.jsLoader = jsLoader;
        return fragment;
    }

    private String renderJs;
    private WeexAgency weexAgency;
    private boolean autoRender;
    private WeexJSLoader jsLoader;
    private boolean isCreated;
    private boolean isVisible;
    /**
     * Set after the agency renders and cleared for each new view, so setUserVisibleHint renders at
     * most once per view.
     */
    private boolean isRendered;
    private WeexCallback weexCallback;
    private FrameLayout rootView;
    private ViewGroup weeView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(weexAgency != null)weexAgency.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);

        // The container given to the agency is the root layout itself.
        weeView = rootView;
        // Unlike WeexOkFragment, no second host object is given; that argument is null.
        weexAgency = new WeexAgency(WeexAgency.newWeexEntity(this,null, renderJs, (FrameLayout) weeView), jsLoader);
        isCreated = true;
        // Reset for each new view, so a recreated view renders again instead of being treated as
        // done.
        isRendered = false;
        // Does nothing if the visibility hint is still false; setUserVisibleHint renders later in
        // that case.
        render();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (weexAgency != null) {
            weexAgency.onDestroy();
        }
    }

    @Override
    public void onException(String errorCode, String msg) {
        if (weexCallback != null) {
            weexCallback.onException(errorCode,msg);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (weexAgency != null) {
            // Showing the fragment resumes the Weex instance, and hiding it pauses it.
            if (!hidden) {
                weexAgency.onResume();
            } else {
                weexAgency.onPause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (weexAgency != null) {
            weexAgency.onPause();
        }
    }

    @Override
    public void onRenderOk(View view) {
        if (weexCallback != null) {
            weexCallback.onRenderSuccess();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (weexAgency != null) {
            weexAgency.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (weexAgency != null) {
            weexAgency.onStop();
        }
    }

    /**
     * There is no null check: weexAgency exists only after onCreateView, so this must not be
     * called before that.
     */
    public void reLoadJs(){
        weexAgency.reLoadJs();
    }

    public void render() {
        if (TextUtils.isEmpty(renderJs)){
            return;
        }

        // The hint is read fresh here because render() is also called from onCreateView, where the
        // field may be stale.
        isVisible = getUserVisibleHint();
        if (isCreated && isVisible) {
            weexAgency.render();
            isRendered = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        isVisible = isVisibleToUser;
        // Before onCreateView the agency is null, so only the flag is stored; onCreateView later
        // reads getUserVisibleHint() itself.
        if (weexAgency != null) {
            if (isVisibleToUser) {
                // Renders only on the first time it becomes visible after the view is created;
                // later visibility changes just resume.
                if (!isRendered) {
                    render();
                }
                weexAgency.onResume();
            } else {
                weexAgency.onPause();
            }
        }
    }

    public void setWeexCallback(WeexCallback weexCallback) {
        this.weexCallback = weexCallback;
    }
}

/*
 * A base for platform Fragments: it inflates the layout named by getLayoutId, runs initViews, then
 * initData, and then calls onUserVisibleChanged(true) if shouldLoadData returns true. Subclasses
 * override these empty hooks. It records when onDestroy has run, for isDestroy, and offers helpers
 * for toasts, opening activities, typed view lookup and event tracking.
 */
package com.veldelor.goods.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.ToastUtils;
import com.veldelor.goods.ui.DestroyInterface;
import com.veldelor.tracker.ATracker;

import java.util.Map;

public class BaseFragmentNoSupport extends Fragment implements View.OnClickListener,DestroyInterface {
    private boolean destroyed = false;
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        rootView = inflater.inflate(getLayoutId(), null);
        // initViews runs before initData, so data set-up can rely on the views it finds.
        initViews();
        initData();
        if (shouldLoadData()) {
            onUserVisibleChanged(true);
        }
        return rootView;
    }


    public void onUserVisibleChanged(boolean visible) {

    }

    protected boolean shouldLoadData() {
        return false;
    }

    public int getLayoutId() {
        return 0;
    }

    public void initViews() {

    }

    public void initData() {

    }


    @Override
    public void onClick(View v) {

    }

    public void showToast(String string) {
        if (getActivity() != null) {
            ToastUtils.showToastWithGravity(getActivity(), string, 17);
        }

    }

    protected void openActivity(Class<?> cls) {
        // Skipped when the fragment is not attached, since getActivity() would give no context for
        // the Intent.
        if (!isAdded()) return;
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public boolean isDestroy() {
        return destroyed;
    }

    protected <T> T findView(int viewId, Class<T> clz) {
        // Returns null until onCreateView has set rootView. The cast to T is unchecked, so a type
        // mismatch surfaces at the caller.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(viewId);
    }

    protected void trackEvent(String event) {
        trackEventWithParams(event, null);
    }

    protected void trackEventWithParams(String event, Map<String, String> params) {
        // getActivity() is dereferenced, so this must only be called while the fragment is
        // attached.
        ATracker.onEvent(getActivity().getApplicationContext(), event, params);
    }
}

package com.veldelor.goods.http;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.veldelor.goods.ui.DestroyInterface;

import java.lang.ref.WeakReference;

import app.mapnav.ActivityDestroyStatus;

/**
 * Callback of the Volley API calls. The page that made the call is held weakly, and results are
 * dropped once it is gone or closed. Screens override the success and error hooks under the names
 * they were written with: onSuccess -> success -> handleSuccess -> handleResult -> onResult ->
 * onResponse, and onError -> error -> onFailure -> handleError; each one hands on to the next
 * unless it is overridden. It is also a ResultCallback, for the calls that take one.
 */
public class HttpCallback<T> implements RequestListener<T>, ResultCallback<T> {

    private final WeakReference<Object> sourceRef;

    public HttpCallback() {
        sourceRef = null;
    }

    public HttpCallback(Object source) {
        sourceRef = source == null ? null : new WeakReference<>(source);
    }

    protected boolean isSourceGone() {
        if (sourceRef == null) return false;
        Object source = sourceRef.get();
        if (source == null) return true;
        if (source instanceof ActivityDestroyStatus) return ((ActivityDestroyStatus) source).getGetAcitivityIsDestroy();
        if (source instanceof DestroyInterface) return ((DestroyInterface) source).isDestroy();
        if (source instanceof Activity) return ((Activity) source).isFinishing() || ((Activity) source).isDestroyed();
        if (source instanceof Fragment) return !((Fragment) source).isAdded();
        return false;
    }

    @Override
    public void onSuccess(T data) {
        if (!isSourceGone()) success(data);
    }

    @Override
    public void onError(ErrorBean err) {
        if (!isSourceGone()) error(err);
    }

    @Override
    public void onGetDataFromDB(T response) {
    }

    @Override
    public void onGetDataFromCache(T response) {
    }

    public void success(T data) {
        handleSuccess(data);
    }

    public void handleSuccess(T data) {
        handleResult(data);
    }

    public void handleResult(T data) {
        onResult(data);
    }

    public void onResult(T data) {
        onResponse(data);
    }

    public void onResponse(T data) {
    }

    public void error(ErrorBean err) {
        onFailure(err);
    }

    public void onFailure(ErrorBean err) {
        handleError(err);
    }

    public void handleError(ErrorBean err) {
    }
}

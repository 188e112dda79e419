/*
 * Base class for product fragments that open a product screen with no system transition,
 * optionally passing along a snapshot of the tapped view. Both overloads first check that the
 * fragment is attached and the network is available. They then copy the view's drawing cache into
 * a static soft-referenced bitmap and put the view's size, its on-screen position and the product
 * image into the bundle. Finally they start the activity with the bundle under "param". The two
 * overloads differ only in which image field they use and in whether the product itself is added.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.veldelor.goods.bean.ActivityTransitionBean;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.util.AndroidUtil;

import app.util.ToastUtils;

import java.lang.ref.SoftReference;

/**
 * 商品动画基础Fragment
 */
public class ProductAnimationBaseFragment extends OptimizeLazyLoadDataFragment {
    /**
     * Static, so one snapshot is shared by every instance and replaced on each launch; because it
     * is soft, the system may clear it under memory pressure.
     */
    public static SoftReference<Bitmap> shareProductImageBitmap;

    /**
     * 无动画启动Activity
     */
    protected void gotoActivityWithAnimation(Class<?> clazz, Bundle bundle, View view, ProductBean productBean) {
        // Returns here when the fragment is detached, which also keeps getActivity non-null below.
        if (!isAdded()) {
            return;
        }
        Context context = getActivity().getApplicationContext();
        if (!AndroidUtil.isNetworkAvailable(context)) {
            ToastUtils.showToastWithGravity(context, "请连接网络", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(getActivity(), clazz);
        // The bundle must be non-null whenever a view and a product are both given.
        if (view != null && productBean != null) {
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = view.getDrawingCache();
            if (bitmap != null) {
                // A copy is kept because the drawing cache is released once caching is turned off.
                shareProductImageBitmap = new SoftReference<>(Bitmap.createBitmap(bitmap));
                view.setDrawingCacheEnabled(false);

                int[] position = new int[2];
                view.getLocationOnScreen(position);
                ActivityTransitionBean transition = new ActivityTransitionBean(view.getWidth(), view.getHeight(), position[0], position[1], productBean.getImage());
                bundle.putSerializable("transition", transition);
                bundle.putSerializable("productBean", productBean);
            }
            // Caching is switched off on both paths, including when no cache bitmap was produced.
            view.setDrawingCacheEnabled(false);
        }

        // 把数据放入Intent
        intent.putExtra("param", bundle);

        // 启动
        startActivity(intent);
        // Passing zero for both resources removes the default enter and exit animations.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * 无动画启动Activity
     */
    protected void gotoActivityWithAnimation(Class<?> clazz, Bundle bundle, View view, ProductInfoBean productBean) {
        if (!isAdded()) {
            return;
        }
        Context context = getActivity().getApplicationContext();
        if (!AndroidUtil.isNetworkAvailable(context)) {
            ToastUtils.showToastWithGravity(context, "请连接网络", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(getActivity(), clazz);
        if (view != null && productBean != null) {
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = view.getDrawingCache();
            if (bitmap != null) {
                shareProductImageBitmap = new SoftReference<>(Bitmap.createBitmap(bitmap));
                view.setDrawingCacheEnabled(false);

                int[] position = new int[2];
                view.getLocationOnScreen(position);
                // This overload takes the image from getIco and does not add the product to the
                // bundle.
                ActivityTransitionBean transition = new ActivityTransitionBean(view.getWidth(), view.getHeight(), position[0], position[1], productBean.getIco());
                bundle.putSerializable("transition", transition);
            }
            view.setDrawingCacheEnabled(false);
        }

        // 把数据放入Intent
        intent.putExtra("param", bundle);

        // 启动
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }
}

/*
 * Weex module "imgselector" that opens ImagerPreviewActivity on a list of image addresses. Both
 * script methods go through gotoPhotosView. It puts the list under "imgs" and the starting index
 * under "poi" in a Bundle, attaches that Bundle as the "param" extra, and starts the preview from
 * the instance's context. It does nothing for a null or empty list, or when the context is not an
 * Activity.
 */
package com.veldelor.goods.weex.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldelor.goods.ui.activity.imager.ImagerPreviewActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;

public class WXImageSelector extends WXModule {

    public static final String NAME = "imgselector";
    public static final boolean singleInstance = true;

    /**
     * Returns null when the Weex instance is not hosted directly by an Activity, since only an
     * Activity is used to start the preview here.
     */
    private Activity getActivity() {
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity)
            return (Activity) context;
        return null;
    }

    private void gotoPhotosView(ArrayList<String> list, int clickId) {
        if (list == null || list.size() == 0)
            return;
        Activity activity = getActivity();
        if (activity == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imgs", list);
        // clickId is passed through unchecked, so the preview receives whatever index the script
        // sent.
        bundle.putInt("poi", clickId);
        Intent intent = new Intent(activity, ImagerPreviewActivity.class);
        intent.putExtra("param", bundle);
        activity.startActivity(intent);
    }

    /**
     * 多张图片
     */
    @JSMethod
    public void showImages(ArrayList<String> imgList, int clickId) {
        gotoPhotosView(imgList, clickId);
    }

    /**
     * 单张图片
     */
    @JSMethod
    public void showSingleImage(String currentImg) {
        // Wraps the single address as a one-item list opened at index 0. A null address still
        // makes a list of size 1 and passes the empty check.
        ArrayList<String> list = new ArrayList<>();
        list.add(currentImg);
        gotoPhotosView(list, 0);
    }
}

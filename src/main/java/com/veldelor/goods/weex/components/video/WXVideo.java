package com.veldelor.goods.weex.components.video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.VideoView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The "video-view" component: plays the video at "src"; "autoPlay" starts it once set; JS can
 * play and pause it. Fires "finish" when the video has played to the end.
 */
public class WXVideo extends WXComponent<VideoView> {
    private boolean autoPlay;

    public WXVideo(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected VideoView initComponentHostView(Context context) {
        VideoView view = new VideoView(context);
        view.setOnCompletionListener(mp -> {
            if (containsEvent("finish")) {
                fireEvent("finish");
            }
        });
        return view;
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        if (TextUtils.isEmpty(src) || getHostView() == null) {
            return;
        }
        getHostView().setVideoURI(Uri.parse(src));
        if (autoPlay) {
            getHostView().start();
        }
    }

    @WXComponentProp(name = "autoPlay")
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay && getHostView() != null) {
            getHostView().start();
        }
    }

    @JSMethod
    public void play() {
        if (getHostView() != null) {
            getHostView().start();
        }
    }

    @JSMethod
    public void pause() {
        if (getHostView() != null) {
            getHostView().pause();
        }
    }
}

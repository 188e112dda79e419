package com.veldelor.goods.weex;

import android.view.ViewGroup;

import java.util.Map;

/**
 * What one Weex page needs: the render listener, the object the container view carries as its tag
 * (page/alert callbacks for the modules), the JS path, the container the page is drawn into and the
 * params handed to the page.
 */
public class WeexEntity {
    private final IRenderListener renderListener;
    private final Object tag;
    private String renderJs;
    private final ViewGroup container;
    private Map<String, Object> params;

    public WeexEntity(IRenderListener renderListener, Object tag, String renderJs, ViewGroup container) {
        this.renderListener = renderListener;
        this.tag = tag;
        this.renderJs = renderJs;
        this.container = container;
    }

    public IRenderListener getRenderListener() {
        return renderListener;
    }

    public Object getTag() {
        return tag;
    }

    public String getRenderJs() {
        return renderJs;
    }

    public void setRenderJs(String renderJs) {
        this.renderJs = renderJs;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}

// Stand-in for the Weex SDK's com.taobao.weex.InitConfig: the adapters the app hands the engine.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.URIAdapter;

public class InitConfig {
    private final IWXImgLoaderAdapter imgAdapter;
    private final URIAdapter uriAdapter;

    private InitConfig(Builder b) {
        imgAdapter = b.imgAdapter;
        uriAdapter = b.uriAdapter;
    }

    public IWXImgLoaderAdapter getImgAdapter() {
        return imgAdapter;
    }

    public URIAdapter getURIAdapter() {
        return uriAdapter;
    }

    public static class Builder {
        private IWXImgLoaderAdapter imgAdapter;
        private URIAdapter uriAdapter;

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            imgAdapter = adapter;
            return this;
        }

        public Builder setURIAdapter(URIAdapter adapter) {
            uriAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}

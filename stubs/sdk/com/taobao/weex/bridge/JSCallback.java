// Stand-in for the Weex SDK's com.taobao.weex.bridge.JSCallback: answers a page's call; invoke
// answers once, invokeAndKeepAlive may answer again.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}

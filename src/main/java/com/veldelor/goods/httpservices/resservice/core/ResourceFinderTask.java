/*
 * Answers a ResourceFinder by reusing the download flow. A resource without a URL is served from
 * its existing local file; otherwise the parent checks, downloads and hands off to the handler.
 * Its hooks are mapped here: not-updated or handled-ok lead to a find, and a download or handling
 * failure leads to not-found with a message. Results reach the finder on the main thread through
 * ResourceFinderDispatcher.
 */
package com.veldelor.goods.httpservices.resservice.core;

import android.text.TextUtils;

import com.veldelor.goods.httpservices.resservice.core.finder.ResourceFinder;
import com.veldelor.goods.httpservices.resservice.core.handler.ResourceHandler;

import java.io.File;

public class ResourceFinderTask extends ResourceDownloadTask {
    /**
     * Kept here as well because the parent's fields are private.
     */
    private Resource resource;
    private ResourceHandler handler;
    private ResourceFinder resourceFinder;
    private ResourceFinderDispatcher resourceFinderDispatcher;
    ResourceFinderTask(Resource resource, ResourceHandler handler, ResourceFinder resourceFinder) {
        super(resource, handler);
        this.resourceFinderDispatcher = ResourceFinderDispatcher.getInstance();
        this.resource = resource;
        this.handler = handler;
        this.resourceFinder = resourceFinder;
    }

    private void dispatch(Runnable runnable){
        resourceFinderDispatcher.dispatcher(runnable);
    }
    private void onFindDispatch(){
        // resourceFind runs on the pool thread, so any reading of the file stays off the main
        // thread; only onResourceFind is posted.
        final Object result = resourceFinder.resourceFind(resource, handler.getTargetFile());
        dispatch(new Runnable() {
            @Override
            public void run() {
                resourceFinder.onResourceFind(result);
            }
        });
    }

    private void onNotFountDispatch(final String errorMsg){
        dispatch(new Runnable() {
            @Override
            public void run() {
                resourceFinder.onResourceNotFind(resource, errorMsg);
            }
        });
    }

    @Override
    protected void resourceNotUpdate() {
        onFindDispatch();
    }

    @Override
    protected void resourceDownloadFail() {
        onNotFountDispatch("请求下载无响应");
    }
    @Override
    protected void resourceHandleFail() {
        onNotFountDispatch("资源解析失败");
    }

    @Override
    protected void resourceHandleOk() {
        onFindDispatch();
    }

    @Override
    public void run() {
        // Null when ResourceService found no stored resource for the key and the finder supplied
        // no default.
        if(resource == null){
            onNotFountDispatch("resource为空");
            return;
        }
        if(TextUtils.isEmpty(resource.getDownloadUrl())){
            File file = handler.getTargetFile();
            boolean fileIsOk = file!=null&&file.exists();
            if(fileIsOk){
                onFindDispatch();
            }else{
                onNotFountDispatch("本地文件为空");
            }
            return;
        }
        super.run();
    }
}

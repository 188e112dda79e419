/*
 * Performs one resource update on a pool thread. It asks the handler's FileChecker whether the
 * target file is stale and, if so, downloads through DownloadApi. It then blocks until a callback
 * delivers a response or a failure, writes the body to the handler's temporary file, and lets the
 * handler verify it and replace the target. Each outcome ends in one of four protected hooks,
 * which are empty here and overridden by ResourceFinderTask.
 */
package com.veldelor.goods.httpservices.resservice.core;

import com.veldelor.goods.httpservices.resservice.core.filechecker.FileChecker;
import com.veldelor.goods.httpservices.resservice.core.handler.ResourceHandler;

import api.DownloadApi;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ResourceDownloadTask implements Runnable,DownloadApi.DownloadCallback{
    private Resource resource;
    private DownloadApi downloadService;
    private final Object lock = new Object();
    /**
     * Set before notify, so a callback that arrives before blockThread starts waiting is not lost;
     * it is never reset, so an instance serves one download.
     */
    private boolean notified = false;
    private Response<ResponseBody> response;
    private boolean isDownloadOk = false;
    private ResourceHandler handler;
    ResourceDownloadTask(Resource resource, ResourceHandler handler) {
        this.resource = resource;
        this.downloadService = DownloadApi.getInstance();
        this.handler = handler;
    }

    private void blockThread(){
        synchronized (lock) {
            try {
                // An interrupt ends the wait early; the response may then still be null, which run
                // treats as a failed download.
                while (!notified) {
                    lock.wait();
                }
            } catch (InterruptedException e) {

            }
        }
    }

    private void notifyObject() {
        synchronized (lock) {
            notified = true;
            lock.notify();
        }
    }

    @Override
    public void onDownloadSuccess(File file) {
        // Only records the result. run reads isDownloadOk right after writeToFile returns, so the
        // flag counts only if this callback fired before then.
        isDownloadOk = true;
    }

    @Override
    public void onFail(Throwable e) {
        isDownloadOk = false;
        notifyObject();
    }

    @Override
    public void onResponse(Response<ResponseBody> response) {
        this.response = response;
        notifyObject();
    }
    @Override
    public void run() {
        FileChecker fileChecker = handler.getFileChecker();
        // A current target file skips the download: the handler's resourceNotUpdate runs first,
        // then the hook.
        if (!fileChecker.needUpdate(resource.getVerify(), handler.getTargetFile())) {
            handler.resourceNotUpdate(resource,handler.getTargetFile());
            resourceNotUpdate();
            return;
        }

        downloadService.download(resource.getDownloadUrl(), this);
        blockThread();
        if (response == null) {
            resourceDownloadFail();
            return;
        }

        downloadService.writeToFile(handler.getSaveFileTemp(), response, this);

        if (!isDownloadOk) {
            resourceDownloadFail();
            return;
        }

        if (handler.verifyFileAndReplace(resource)) {
            resourceHandleOk();
        } else {
            resourceHandleFail();
        }

    }

    protected void resourceNotUpdate() {
    }

    protected void resourceDownloadFail() {
    }

    protected void resourceHandleFail() {

    }

    protected void resourceHandleOk() {

    }

}

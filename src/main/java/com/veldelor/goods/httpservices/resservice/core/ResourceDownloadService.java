/*
 * Runs each ResourceDownloadTask on a fixed pool of DOWN_THREAD_LIMIT (3) threads, and tasks
 * beyond that wait in the pool's queue; only ResourceService creates it, through the
 * package-private constructor.
 */
package com.veldelor.goods.httpservices.resservice.core;

import com.veldelor.goods.httpservices.resservice.core.handler.ResourceHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceDownloadService {

    private ExecutorService executorService;

    ResourceDownloadService() {
        executorService = Executors.newFixedThreadPool(ResourceService.DOWN_THREAD_LIMIT);
    }

    void exeDownload(Resource resource, ResourceHandler handler) {
        executorService.execute(new ResourceDownloadTask(resource, handler));
    }
}

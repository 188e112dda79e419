/*
 * Runs ResourceFinderTask instances on a fixed pool of FIND_THREAD_LIMIT (2) threads, kept apart
 * from the three download threads, so a lookup does not queue behind background downloads.
 */
package com.veldelor.goods.httpservices.resservice.core;

import com.veldelor.goods.httpservices.resservice.core.finder.ResourceFinder;
import com.veldelor.goods.httpservices.resservice.core.handler.ResourceHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceFinderService {

    private ExecutorService executorService;

    ResourceFinderService() {
        executorService = Executors.newFixedThreadPool(ResourceService.FIND_THREAD_LIMIT);
    }

    void exeFind(Resource resource, ResourceHandler handler, ResourceFinder callback) {
        executorService.execute(new ResourceFinderTask(resource, handler, callback));
    }


}

/*
 * Central singleton that stores known resources, maps resource keys to handler classes and hands
 * work to two thread pools. addDownloadResource records a resource and, unless it is lazy, starts
 * its download at once. findResource looks up the first stored resource for the finder's key, or
 * else the finder's default, and runs a finder task that may download before reporting. Handlers
 * are built fresh for each call and share the service's FileChecker and FileGenerator, so
 * registerHandler and the setters affect only work started after them.
 */
package com.veldelor.goods.httpservices.resservice.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.httpservices.resservice.core.filechecker.DefaultFileChecker;
import com.veldelor.goods.httpservices.resservice.core.filechecker.FileChecker;
import com.veldelor.goods.httpservices.resservice.core.filegenerate.FileGenerator;
import com.veldelor.goods.httpservices.resservice.core.filegenerate.ResourceFileGenerator;
import com.veldelor.goods.httpservices.resservice.core.finder.ResourceFinder;
import com.veldelor.goods.httpservices.resservice.core.handler.DefaultResourceHandler;
import com.veldelor.goods.httpservices.resservice.core.handler.ResourceHandler;
import com.veldelor.goods.localfile.cache.CachePaths;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ResourceService {
    public static final int DOWN_THREAD_LIMIT=3;
    public static final int FIND_THREAD_LIMIT=2;

    /**
     * Used as a list: addResourceByLevel decides the insertion position, and findResource scans
     * from index 0.
     */
    private Stack<Resource> resources;
    private Application context;
    private ResourceDownloadService downloadService;
    private ResourceFinderService finderService;
    private FileGenerator fileGenerator;
    private FileChecker fileChecker;
    private Map<String,Class<? extends ResourceHandler>> handlerMap;
    private static ResourceService _INSTANCE;

    private ResourceService(Application context) {
        this.resources  = new Stack<>();
        this.downloadService = new ResourceDownloadService();
        this.finderService = new ResourceFinderService();
        this.handlerMap=new HashMap<>();
        this.fileChecker = new DefaultFileChecker();
        this.context = context;
        this.fileGenerator = new ResourceFileGenerator(new File(CachePaths.INSTANCE.getResourceCacheDir()));
    }

    /**
     * Without an earlier init, the service is created on first use with the AppApplication
     * instance.
     */
    public static ResourceService getInstance() {
        if (_INSTANCE == null) {
            init(AppApplication.getInstance());
        }
        return _INSTANCE;
    }

    public static void init(Application context) {
        // A repeated init is ignored, so the first Application passed in is the one kept.
        if (_INSTANCE == null) {
            _INSTANCE = new ResourceService(context);
        }
    }

    public void setFileGenerator(FileGenerator fileGenerator) {
        this.fileGenerator = fileGenerator;
    }

    public void setFileChecker(FileChecker fileChecker) {
        this.fileChecker = fileChecker;
    }

    public void addDownloadResource(Resource resource){
        if(resource==null)return;

        addResourceByLevel(resource);
        // Lazy resources are only stored; their download starts when findResource selects them.
        if(!resource.isLazyLoad()){
            ResourceHandler handler = getHandler(resource);
            handler.setFileGenerator(fileGenerator);
            downloadService.exeDownload(resource,handler);
        }
    }

    public void addDownloadResource(List<Resource> resourceList){
        if(resourceList==null||resourceList.size()==0)return;

        for (Resource r : resourceList){
            addDownloadResource(r);
        }
    }

    private void addResourceByLevel(Resource resource){

        // Level-0 resources, and the first resource of any level, go to the front, so the latest
        // level-0 resource for a key is the one findResource meets first.
        if(resource.getLevel() == 0||this.resources.size()==0){
            this.resources.add(0,resource);
            return;
        }

        //按优先级排列
        for(int i = 0;i< this.resources.size();i++){
            Resource r = this.resources.get(i);
            // Example: starting from [A level 0], adding B level 2 gives [A, B]; then C level 1 is
            // placed after A, giving [A, C, B]. A resource whose level is not above any stored
            // level is appended.
            if(resource.getLevel()>r.getLevel()){
                this.resources.add(i + 1,resource);
                return;
            }
        }
        this.resources.add(resource);

    }

    public void findResource(ResourceFinder resourceFinder){
        if(resourceFinder == null)return;
        Resource targetResource = null;

        if(resources!=null&&!resources.isEmpty()){
            for (int i=0;i<resources.size();i++){
                Resource resource = resources.get(i);
                if(TextUtils.equals(resource.getResKey(), resourceFinder.getResKey())){
                    targetResource = resource;
                    break;
                }
            }
        }
        // Without a stored match the finder's default is used. If that is null too, the handler
        // stays null and the task reports the resource as missing.
        if(targetResource == null){
            targetResource = resourceFinder.getDefaultResource();
        }

        ResourceHandler resourceHandler = null;
        if(targetResource!=null){
            resourceHandler= getHandler(targetResource);
            resourceHandler.setFileGenerator(fileGenerator);
        }
        finderService.exeFind(targetResource,resourceHandler,resourceFinder);

    }

    public void registerHandler(String type, Class<? extends ResourceHandler> resourceHandlerClass){
        // A second registration for the same key replaces the first; handlers that were already
        // built keep their class.
        handlerMap.put(type,resourceHandlerClass);
    }

    private ResourceHandler getHandler(Resource resource) {
        Class<? extends ResourceHandler> targetHandler = handlerMap.get(resource.getResKey());
        if(targetHandler==null)return new DefaultResourceHandler(context,resource,fileChecker);
        try {
            // getConstructor finds only a public (Context, Resource, FileChecker) constructor. A
            // missing constructor, or any exception while constructing, falls back to
            // DefaultResourceHandler, as does an unregistered key.
            Constructor<? extends ResourceHandler> constructor = targetHandler.getConstructor(Context.class,Resource.class,FileChecker.class);
            constructor.setAccessible(true);
            return constructor.newInstance(context, resource, fileChecker);
        } catch (Exception e) {
            return new DefaultResourceHandler(context,resource,fileChecker);
        }
    }
}

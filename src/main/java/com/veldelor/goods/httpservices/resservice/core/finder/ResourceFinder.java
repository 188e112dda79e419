/*
 * Holds a resource key and declares lookup callbacks; the type parameter ties the value returned
 * by resourceFind to the value passed to onResourceFind.
 */
package com.veldelor.goods.httpservices.resservice.core.finder;

import com.veldelor.goods.httpservices.resservice.core.Resource;

import java.io.File;

/**
 * 查找资源<p>
 */

public abstract class ResourceFinder<T> {
    private String resKey;

    public ResourceFinder(String resKey) {
        this.resKey = resKey;
    }

    /**
     * Creates a new Resource on each call, with only the key set.
     */
    public Resource getDefaultResource() {
        Resource def = new Resource();
        def.setResKey(resKey);
        return def;
    }

    public String getResKey() {
        return resKey;
    }

    public abstract T resourceFind(Resource resource, File saveFile);

    public abstract void onResourceFind(T t);

    public abstract void onResourceNotFind(Resource defaultResource, String resKey);

}

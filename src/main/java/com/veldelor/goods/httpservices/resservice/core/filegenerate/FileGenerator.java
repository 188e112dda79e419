/*
 * Base class for mapping a Resource to its final and temporary download files inside the shared
 * cache directory.
 */
package com.veldelor.goods.httpservices.resservice.core.filegenerate;

import com.veldelor.goods.httpservices.resservice.core.Resource;

import java.io.File;

/**
 * 生成文件<p>
 */

public abstract class FileGenerator {
    protected File cache;

    public FileGenerator(File cache) {
        this.cache = cache;
    }

    public abstract File getTargetFile(Resource resource);

    public abstract File getTempFile(Resource resource);
}

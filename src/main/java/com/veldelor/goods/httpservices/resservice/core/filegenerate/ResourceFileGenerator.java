/*
 * Both paths join the cache directory, a separator, resKey and fileType with no separator between
 * key and type; the temp path adds ".temp", so key "a" with type ".zip" gives a.zip and a.zip.temp
 * side by side.
 */
package com.veldelor.goods.httpservices.resservice.core.filegenerate;

import com.veldelor.goods.httpservices.resservice.core.Resource;

import java.io.File;

/**
 * 通过resKey 生成目标文件，和临时文件<p>
 */

public class ResourceFileGenerator extends FileGenerator {

    public ResourceFileGenerator(File cache) {
        super(cache);
    }

    @Override
    public File getTargetFile(Resource resource) {
        String path = cache.getAbsolutePath() + File.separator + resource.getResKey() + resource.getFileType();
        return new File(path);
    }

    @Override
    public File getTempFile(Resource resource) {
        String path = cache.getAbsolutePath() + File.separator + resource.getResKey() + resource.getFileType() + ".temp";
        return new File(path);
    }
}

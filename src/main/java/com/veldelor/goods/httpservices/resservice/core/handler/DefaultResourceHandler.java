/*
 * Handler whose post-processing step always succeeds, so verifyFileAndReplace reports success
 * exactly when the checksum passes and the temp file is moved onto the target.
 */
package com.veldelor.goods.httpservices.resservice.core.handler;

import android.content.Context;

import com.veldelor.goods.httpservices.resservice.core.Resource;
import com.veldelor.goods.httpservices.resservice.core.filechecker.FileChecker;

import java.io.File;

/**
 * 默认的资源处理类<p>
 */

public class DefaultResourceHandler extends ResourceHandler {
    public DefaultResourceHandler(Context context, Resource resource, FileChecker fileChecker) {
        super(context, resource, fileChecker);
    }

    @Override
    protected boolean onProcess(Resource resource, File targetFile) {
        return true;
    }
}

/*
 * A resource handler whose processing step accepts every resource and file without acting on them,
 * leaving the rest of the handling to ResourceHandler.
 */
package com.veldelor.goods.httpservices.resservice.biz.handler;

import android.content.Context;

import com.veldelor.goods.httpservices.resservice.core.Resource;
import com.veldelor.goods.httpservices.resservice.core.filechecker.FileChecker;
import com.veldelor.goods.httpservices.resservice.core.handler.ResourceHandler;

import java.io.File;

public class BrandCurHandler extends ResourceHandler {

    public BrandCurHandler(Context context, Resource res, FileChecker fileChecker) {
        super(context, res, fileChecker);
    }

    /**
     * Ignores both arguments and reports success on every call.
     */
    @Override
    protected boolean onProcess(Resource resource, File file) {
        return true;
    }

}

/*
 * Handles the "area" resource: once the downloaded file is in place, it parses the zipped JSON
 * region list and puts it in ResourceCacheManager under the area key, where it is held only
 * weakly.
 */
package com.veldelor.goods.httpservices.resservice.biz.handler;

import android.content.Context;
import android.text.TextUtils;

import com.veldelor.goods.bean.RegionBean;
import com.veldelor.goods.httpservices.resservice.biz.ResServiceInit;
import com.veldelor.goods.httpservices.resservice.biz.ResourceCacheManager;
import com.veldelor.goods.httpservices.resservice.biz.ZipUtil;
import com.veldelor.goods.httpservices.resservice.core.Resource;
import com.veldelor.goods.httpservices.resservice.core.filechecker.FileChecker;
import com.veldelor.goods.httpservices.resservice.core.handler.ResourceHandler;
import com.veldelor.goods.util.JsonUtil;

import java.io.File;
import java.util.List;

public class AreaHandler extends ResourceHandler {
    public AreaHandler(Context context, Resource resource, FileChecker fileChecker) {
        super(context, resource, fileChecker);

    }

    @Override
    protected boolean onProcess(Resource resource, File resFile) {
        if (resFile == null || resource == null) {
            return false;
        }
        // Returns true even when parsing yields null; put ignores a null value, so in that case
        // nothing is cached.
        List<RegionBean> beans = getRegionFromFile(resFile);
        ResourceCacheManager.put(ResServiceInit.KEY_AREA,beans);
        return true;
    }

    /**
     * Static, so the region list can be parsed from a file without a handler instance; returns
     * null for a null file, a failed read or empty content.
     */
    public static List<RegionBean> getRegionFromFile(File file) {
        if(file==null) return null;
        String content = ZipUtil.readStringFromZipOneFile(file);
        if(TextUtils.isEmpty(content))return null;;

        return JsonUtil.fromJsonArray(content, RegionBean.class);
    }
}

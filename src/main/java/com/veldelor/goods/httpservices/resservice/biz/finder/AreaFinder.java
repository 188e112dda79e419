/*
 * Returns the region list. It tries ResourceCacheManager first, parses the file through
 * AreaHandler only on a cache miss, and stores a successfully parsed list for later calls.
 */
package com.veldelor.goods.httpservices.resservice.biz.finder;

import com.veldelor.goods.bean.RegionBean;
import com.veldelor.goods.httpservices.resservice.biz.ResServiceInit;
import com.veldelor.goods.httpservices.resservice.biz.ResourceCacheManager;
import com.veldelor.goods.httpservices.resservice.biz.handler.AreaHandler;
import com.veldelor.goods.httpservices.resservice.core.Resource;
import com.veldelor.goods.httpservices.resservice.core.finder.ResourceFinder;

import java.io.File;
import java.util.List;

public abstract class AreaFinder extends ResourceFinder<List<RegionBean>> {

    public AreaFinder(String key) {
        super(key);
    }

    @Override
    public List<RegionBean> resourceFind(Resource resource, File file) {
        // The lookup key comes from getResKey, which holds the key passed to the constructor.
        List<RegionBean> list = (List<RegionBean>) ResourceCacheManager.get(getResKey());
        if (list == null) {
            // Checked only after a cache miss, so a cached list is returned even when file is
            // null.
            if (file == null)
                return null;
            list = AreaHandler.getRegionFromFile(file);
            // A null parse result is not cached, so the next call reads the file again.
            if (list != null) {
                ResourceCacheManager.put(ResServiceInit.KEY_AREA, list);
            }
        }
        return list;
    }
}

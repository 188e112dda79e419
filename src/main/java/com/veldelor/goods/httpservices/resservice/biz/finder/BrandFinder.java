/*
 * Seeds BrandDataManager from a bundled zip resource. Parsing happens only when the file exists
 * and BrandDataManager.getLastTime() is not positive, and the parsed list is saved there before it
 * is returned.
 */
package com.veldelor.goods.httpservices.resservice.biz.finder;

import android.text.TextUtils;

import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.httpservices.resservice.biz.ZipUtil;
import com.veldelor.goods.httpservices.resservice.core.Resource;
import com.veldelor.goods.httpservices.resservice.core.finder.ResourceFinder;
import com.veldelor.goods.util.ImageUploadUtils;

import brand.BrandDataManager;

import java.io.File;
import java.util.List;

public abstract class BrandFinder extends ResourceFinder<List<BrandBean>> {

    public BrandFinder(String key) {
        super(key);
    }

    @Override
    public List<BrandBean> resourceFind(Resource resource, File file) {
        if (file == null || !file.exists())
            return null;
        long lastTime = BrandDataManager.getLastTime();
        // Any positive stored time makes this return null without reading the file, so the zip is
        // parsed only while that value is 0 or below.
        if (lastTime > 0)
            return null;
        String jsonStr = ZipUtil.readStringFromZipOneFile(file);
        if (TextUtils.isEmpty(jsonStr))
            return null;
        List<BrandBean> list = ImageUploadUtils.parseArray(jsonStr, BrandBean.class);
        // Saves whatever parseArray returned before the caller receives it.
        BrandDataManager.save(list);
        return list;
    }
}

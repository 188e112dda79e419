/*
 * Parses the current-brand resource into BrandBean objects by reading the text of the single zip
 * entry and passing it to ImageUploadUtils.parseArray.
 */
package com.veldelor.goods.httpservices.resservice.biz.finder;

import android.text.TextUtils;

import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.httpservices.resservice.biz.ResServiceInit;
import com.veldelor.goods.httpservices.resservice.biz.ZipUtil;
import com.veldelor.goods.httpservices.resservice.core.Resource;
import com.veldelor.goods.httpservices.resservice.core.finder.ResourceFinder;
import com.veldelor.goods.util.ImageUploadUtils;

import java.io.File;
import java.util.List;

public abstract class BrandCurFinder extends ResourceFinder<List<BrandBean>> {

    public BrandCurFinder(String key) {
        super(ResServiceInit.KEY_CUR_BRAND);
    }

    @Override
    public List<BrandBean> resourceFind(Resource resource, File file) {
        // A null file or empty text returns null, not an empty list.
        if (file == null)
            return null;
        String jsonStr = ZipUtil.readStringFromZipOneFile(file);
        if (TextUtils.isEmpty(jsonStr))
            return null;
        return ImageUploadUtils.parseArray(jsonStr, BrandBean.class);
    }
}

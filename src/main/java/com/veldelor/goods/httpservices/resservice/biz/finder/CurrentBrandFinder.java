/*
 * Reads the single zip entry registered under ResServiceInit.KEY_CUR_BRAND, passes the raw JSON to
 * an overridable hook, and parses it into NewBrandBean objects with JsonUtil.
 */
package com.veldelor.goods.httpservices.resservice.biz.finder;

import android.text.TextUtils;

import com.veldelor.goods.util.JsonUtil;

import com.veldelor.goods.bean.NewBrandBean;
import com.veldelor.goods.httpservices.resservice.biz.ResServiceInit;
import com.veldelor.goods.httpservices.resservice.biz.ZipUtil;
import com.veldelor.goods.httpservices.resservice.core.Resource;
import com.veldelor.goods.httpservices.resservice.core.finder.ResourceFinder;

import java.io.File;
import java.util.List;

public abstract class CurrentBrandFinder extends ResourceFinder<List<NewBrandBean>> {

    public CurrentBrandFinder() {
        super(ResServiceInit.KEY_CUR_BRAND);
    }

    @Override
    public List<NewBrandBean> resourceFind(Resource resource, File file) {
        // A null file or empty text returns null before the hook runs, so the hook only ever
        // receives non-empty JSON.
        if (file == null)
            return null;
        String jsonStr = ZipUtil.readStringFromZipOneFile(file);
        if (TextUtils.isEmpty(jsonStr))
            return null;
        onGetResourcJsonData(jsonStr);
        return JsonUtil.fromJsonArray(jsonStr, NewBrandBean.class);
    }

    /**
     * Does nothing by default; subclasses override it to receive the unparsed text.
     */
    public void onGetResourcJsonData(String jsonData) {

    }
}

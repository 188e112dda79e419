/*
 * Loads the brand list registered under ResServiceInit.KEY_BRAND. It reads the text of the single
 * entry in a zip file, passes the raw JSON to an overridable hook, then parses it into
 * NewBrandBean objects with JsonUtil.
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

public abstract class AllBrandFinder extends ResourceFinder<List<NewBrandBean>> {

    public AllBrandFinder() {
        super(ResServiceInit.KEY_BRAND);
    }

    @Override
    public List<NewBrandBean> resourceFind(Resource resource, File file) {
        // A missing file or empty text gives null rather than an empty list, so callers must check
        // for null.
        if (file == null)
            return null;
        String jsonStr = ZipUtil.readStringFromZipOneFile(file);
        if (TextUtils.isEmpty(jsonStr))
            return null;
        // Runs before parsing, so a subclass sees the JSON even if parsing fails afterwards.
        onGetResourcJsonData(jsonStr);
        return JsonUtil.fromJsonArray(jsonStr, NewBrandBean.class);
    }

    /**
     * Does nothing by default; overriding it is optional.
     */
    public void onGetResourcJsonData(String jsonData){

    }
}

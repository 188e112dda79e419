/*
 * Loads the zipped brand JSON into BrandCache in two situations. onProcess does it after a fresh
 * download is in place. resourceNotUpdate does it when the FileChecker finds the local file
 * current and no download happens.
 */
package com.veldelor.goods.httpservices.resservice.biz.handler;

import android.content.Context;
import android.text.TextUtils;

import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.httpservices.resservice.biz.ZipUtil;
import com.veldelor.goods.httpservices.resservice.core.Resource;
import com.veldelor.goods.httpservices.resservice.core.filechecker.FileChecker;
import com.veldelor.goods.httpservices.resservice.core.handler.ResourceHandler;
import com.veldelor.goods.util.JsonUtil;

import java.io.File;
import java.util.List;

import brand.BrandCache;

public class BrandHandler extends ResourceHandler {

    public BrandHandler(Context context, Resource resource, FileChecker fileChecker) {
        super(context,resource, fileChecker);
    }

    @Override
    protected boolean onProcess(Resource resource, File file) {
        if(file!=null&&file.exists()){
         String content =   ZipUtil.readStringFromZipOneFile(file);
         // Empty content reports failure and leaves BrandCache unchanged; a missing file does the
         // same.
         if(TextUtils.isEmpty(content))return false;;

         List<BrandBean> brandBeans = JsonUtil.fromJsonArray(content,BrandBean.class);
            BrandCache.setBrands(brandBeans);
            return true;
        }
        return false;
    }

    /**
     * Runs on the download thread when no update is needed, so brands from an existing file still
     * reach BrandCache without a download. It returns quietly on a missing file, on empty content
     * or when brands are already loaded.
     */
    @Override
    public void resourceNotUpdate(Resource resource, File file) {
        if(file!=null&&file.exists()){
            //品牌数据已存在则不再解析
            if(BrandCache.getSize()>0)return;

            String content =   ZipUtil.readStringFromZipOneFile(file);
            if(TextUtils.isEmpty(content))return;;

            List<BrandBean> brandBeans = JsonUtil.fromJsonArray(content,BrandBean.class);
            BrandCache.setBrands(brandBeans);

        }
    }
}

/*
 * Supplies the brand list through the memory, disk, and network chain of BaseObjectModel, using
 * one shared instance. The first load always goes to the network; after that the list is held
 * weakly in memory and read back from the database when it has been collected.
 */
package com.veldelor.goods.ui.model;

import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.cache.CacheHelper;
import com.veldelor.goods.db.CommonDBHelper;
import com.veldelor.goods.httpService.BrandService;
import com.veldelor.goods.util.DataUtil;

import java.util.List;

/**
 * description：品牌model
 */
public class BrandModel extends BaseObjectModel<List<BrandBean>> {
    private static BrandModel _INSTANCE;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static BrandModel getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new BrandModel();
        }
        return _INSTANCE;
    }

    private BrandModel() {
        isWeak = true;
        isCache = true;
        // true makes the first loadData go to the network, and the base class clears it after the
        // first success.
        isUpdate = true;
    }

    @Override
    void requestData() {
        // The model passes itself as the request listener, so the result arrives in onSuccess.
        BrandService.getInstance().getBradList(this);
    }

    @Override
    void cacheToDisK(List<BrandBean> list) {
        // An empty list leaves both the stored time and the saved brands unchanged; the stored
        // time is in seconds, written as a string.
        if (!DataUtil.isEmpty(list)) {
            CacheHelper.getCommonACache().put("brandUpdateTime", (System.currentTimeMillis() / 1000) + "");
            CommonDBHelper.saveBrands(list);
        }
    }

    @Override
    List<BrandBean> getDiskCache() {
        return CommonDBHelper.getAllBrand();
    }
}

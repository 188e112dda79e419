/*
 * Lists the entity classes whose tables each helper creates: commonTables for
 * CommonDBHelper.onCreate and TABLES for UserDBHelper's table setup.
 */
package com.veldelor.goods.db;

import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.BrandGradeBean;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.SizeBean;

/**
 * 文件描述：所用表定义
 */
public class TableConstant {

    /**
     * These tables are created only on a new database file; onUpgrade names its classes directly
     * and does not read this array.
     */
    public static final Class[] commonTables = new Class[]{
            BrandBean.class, //品牌
            BrandGradeBean.class, //品牌级别
            SizeBean.class, //尺码
            ClothingTypeBean.class, //服饰品类
    };

    /**
     * Being empty, this leaves each per-user database with no tables.
     */
    public static final Class[] TABLES = new Class[]{
    };
}

/*
 * Keeps the shared reference data (brands, brand grades, sizes and clothing types) in one SQLite
 * database opened through OrmLite, and reaches it through a single, lazily built instance for the
 * whole process. On a fresh file every table listed in TableConstant.commonTables is created; on
 * an upgrade, chosen tables are dropped and rebuilt empty. Save methods either clear a table and
 * bulk insert, or (for brands) insert or update row by row. Query methods filter on the status,
 * kind, name or keyword columns and return null when the keyword is empty or the query throws. The
 * size, clothing type and brand save methods serialize on the class monitor, the same lock that
 * guards instance creation.
 */
package com.veldelor.goods.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.BrandGradeBean;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.SizeBean;
import com.veldelor.goods.util.DataUtil;

import java.sql.SQLException;
import java.util.List;

/**
 * 公共数据库操作管理类
 */
public class CommonDBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * 数据库名
     */
    private static final String DB_NAME = "comment.db";

    /**
     * 数据库版本
     */
    private static final int DB_VERSION = 5;

    /**
     * 全局唯一的DBHelper对象
     */
    private static volatile CommonDBHelper dbHelper = null;

    //使用单例模式操作数据库。
    public static CommonDBHelper getDBHelper() {
        // Double-checked locking: the volatile field lets the unlocked first check skip the
        // monitor once the helper exists, and the second check under the lock stops two threads
        // that both saw null from each building a helper.
        if (dbHelper == null) {
            synchronized (CommonDBHelper.class) {
                if (dbHelper == null) {
                    // Every caller shares this one helper, bound to the context from
                    // AppApplication.getInstance() and the fixed file name comment.db.
                    dbHelper = new CommonDBHelper(AppApplication.getInstance(), DB_NAME);
                }
            }
        }
        return dbHelper;
    }

    private CommonDBHelper(Context context, String databaseName) {
        // The null is the cursor factory. Passing DB_VERSION makes the base helper run onCreate on
        // a new file and onUpgrade when the stored version is lower, so raising this constant is
        // what triggers the rebuilds below.
        super(context, databaseName, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Only empty tables are created here, so the queries find no rows until the save methods
        // have run.
        createTables(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // An install older than version 4 takes the version 4 case, which rebuilds every table;
        // otherwise only the case equal to newVersion runs. Every rebuild drops the table's rows,
        // which callers must fetch and save again.
        if (newVersion > oldVersion) {
            // Worked cases: old 3 and new 5 selects case 4, which rebuilds brand, size and
            // clothing type and then breaks, so case 5 does not also run. Old 4 and new 5 selects
            // case 5, which rebuilds only the brand table. The brand grade table is not rebuilt by
            // either case.
            switch (oldVersion < 4 ? 4 : newVersion) {
                case 4:
                    try {
                        // The true argument makes the drop ignore errors such as a missing table.
                        // Each table has its own try, so a failure on one still lets the next
                        // table be rebuilt.
                        TableUtils.dropTable(connectionSource, BrandBean.class, true);
                        TableUtils.createTable(connectionSource, BrandBean.class);
                    } catch (SQLException e) {
                    }
                    try {
                        TableUtils.dropTable(connectionSource, SizeBean.class, true);
                        TableUtils.createTable(connectionSource, SizeBean.class);
                    } catch (SQLException e) {
                    }
                    try {
                        TableUtils.dropTable(connectionSource, ClothingTypeBean.class, true);
                        TableUtils.createTable(connectionSource, ClothingTypeBean.class);
                    } catch (Exception e) {
                    }
                    // The break stops case 5 from rebuilding the brand table a second time right
                    // after case 4 has rebuilt it.
                    break;
                case 5:
                    try {
                        TableUtils.dropTable(connectionSource, BrandBean.class, true);
                        TableUtils.createTable(connectionSource, BrandBean.class);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    /**
     * 创建业务相关的表
     */
    private void createTables(ConnectionSource connectionSource) {
        // A failure on one class is printed and the loop goes on to the rest.
        // createTableIfNotExists leaves any table that already exists untouched.
        if (TableConstant.commonTables != null && TableConstant.commonTables.length > 0) {
            for (Class clz : TableConstant.commonTables) {
                try {
                    TableUtils.createTableIfNotExists(connectionSource, clz);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /****************** 品牌 **************************************************************/
    public static void saveBrands(List<BrandBean> brands) {
        // Nothing runs when DataUtil.isEmpty reports the list empty, so the stored brands stay as
        // they were.
        if (!DataUtil.isEmpty(brands)) {
            CommonDBHelper db = getDBHelper();
            // Holds the class monitor, the one also taken by getDBHelper and by the size and
            // clothing type methods, so a brand save does not interleave with them.
            synchronized (CommonDBHelper.class) {
                try {
                    Dao<BrandBean, Integer> brandDao = db.getDao(BrandBean.class);
                    // An empty table takes one bulk insert. Otherwise each brand goes through
                    // createOrUpdate, which updates the row with the same id or inserts a new one.
                    // Brands missing from the new list stay in the table, unlike sizes and types,
                    // which are cleared first.
                    if (brandDao.countOf() <= 0) {
                        brandDao.create(brands);
                    } else {
                        for (BrandBean brand : brands) {
                            brandDao.createOrUpdate(brand);
                        }
                    }
                } catch (SQLException e) {
                }
            }
        }
    }

    /**
     * Returns null, not an empty list, when the keyword is empty or any exception is thrown, so
     * callers must check for null.
     */
    public static List<BrandBean> queryBrand(String keyword) {
        List<BrandBean> list = null;
        if (!TextUtils.isEmpty(keyword)) {
            CommonDBHelper db = getDBHelper();
            try {
                Dao<BrandBean, Integer> brandDao = db.getDao(BrandBean.class);
                QueryBuilder<BrandBean, Integer> builder = brandDao.queryBuilder();
                // The chained and() calls join the three clauses as status = 1 AND kind = 1 AND
                // name LIKE %keyword%. The surrounding % lets "ab" match "xaby", and any % or _
                // inside the keyword also acts as a LIKE wildcard.
                Where<BrandBean, Integer> where = builder.where();
                where.eq("status", 1).and();
                where.eq("kind",1).and();
                where.like("name", "%" + keyword + "%");
                list = builder.query();
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * Works like queryBrand but matches against the keyword column instead of name. It has no kind
     * filter, so a brand of any kind with status 1 can match.
     */
    public static List<BrandBean> queryBrandWithKeyword(String keyword) {
        List<BrandBean> list = null;
        if (!TextUtils.isEmpty(keyword)) {
            CommonDBHelper db = getDBHelper();
            try {
                Dao<BrandBean, Integer> brandDao = db.getDao(BrandBean.class);
                QueryBuilder<BrandBean, Integer> builder = brandDao.queryBuilder();
                Where<BrandBean, Integer> where = builder.where();
                where.eq("status", 1).and();
                where.like("keyword", "%" + keyword + "%");
                list = builder.query();
            } catch (Exception e) {
            }
        }
        return list;
    }

    public static List<BrandBean> queryBrandBagWithKeyword(String keyword) {
        List<BrandBean> list = null;
        if (!TextUtils.isEmpty(keyword)) {
            CommonDBHelper db = getDBHelper();
            try {
                Dao<BrandBean, Integer> brandDao = db.getDao(BrandBean.class);
                QueryBuilder<BrandBean, Integer> builder = brandDao.queryBuilder();
                // The nested form builds status = 1 AND (kind = 2 OR kind = 0) AND keyword LIKE
                // %keyword%, which leaves out kind 1, the only kind queryBrand accepts.
                Where<BrandBean, Integer> where = builder.where();
                where.and(where.eq("status", 1), where.or(where.eq("kind", 2), where.eq("kind", 0)),
                        where.like("keyword", "%" + keyword + "%"));
                list = builder.query();
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * Returns every brand with status 1, whatever its kind. The result is null only if the query
     * throws.
     */
    public static List<BrandBean> getAllBrand() {
        CommonDBHelper db = getDBHelper();
        List<BrandBean> list = null;
        try {
            Dao<BrandBean, Integer> brandDao = db.getDao(BrandBean.class);
            QueryBuilder<BrandBean, Integer> builder = brandDao.queryBuilder();
            Where<BrandBean, Integer> where = builder.where();
            where.eq("status", 1);
            list = builder.query();
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Uses the same kind 2 or 0 filter as queryBrandBagWithKeyword, with no keyword clause.
     */
    public static List<BrandBean> getAllPackSellBrand() {
        CommonDBHelper db = getDBHelper();
        List<BrandBean> list = null;
        try {
            Dao<BrandBean, Integer> brandDao = db.getDao(BrandBean.class);
            QueryBuilder<BrandBean, Integer> builder = brandDao.queryBuilder();
            Where<BrandBean, Integer> where = builder.where();
            where.and(where.eq("status", 1), where.or(where.eq("kind", 2), where.eq("kind", 0)));
            list = builder.query();
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Looks the brand up by primary key. The result is null when no row has this id or the lookup
     * throws.
     */
    public static BrandBean getBrandById(int brandId) {
        CommonDBHelper db = getDBHelper();
        BrandBean brandBean = null;
        try {
            Dao<BrandBean, Integer> brandDao = db.getDao(BrandBean.class);
            brandBean = brandDao.queryForId(brandId);
        } catch (Exception e) {
        }
        return brandBean;
    }



    /**
     * Counts every row regardless of status, so it can exceed brandCountQiyong. The result is 0 on
     * error.
     */
    public static long brandCount() {
        CommonDBHelper db = getDBHelper();
        long count = 0;
        try {
            Dao<BrandBean, Integer> brandDao = db.getDao(BrandBean.class);
            count = brandDao.countOf();
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * Counts only rows with status 1, using a count query rather than loading the rows.
     */
    public static long brandCountQiyong() {
        CommonDBHelper db = getDBHelper();
        long count = 0;
        try {
            Dao<BrandBean, Integer> brandDao = db.getDao(BrandBean.class);
            QueryBuilder<BrandBean, Integer> builder = brandDao.queryBuilder();
            Where<BrandBean, Integer> where = builder.where();
            where.eq("status", 1);
            count = builder.countOf();
        } catch (Exception e) {
        }
        return count;
    }

    /****************** 品牌级别 **************************************************************/
    public static void saveBrandGrades(List<BrandGradeBean> brandGrades) {
        // Replaces the whole table: it is cleared, then the new list is bulk inserted. Unlike
        // saveSize and saveClothingTypes, this runs without taking the class monitor.
        if (!DataUtil.isEmpty(brandGrades)) {
            CommonDBHelper db = getDBHelper();
            try {
                Dao<BrandGradeBean, Integer> brandGradeDao = db.getDao(BrandGradeBean.class);
                TableUtils.clearTable(brandGradeDao.getConnectionSource(), BrandGradeBean.class);
                brandGradeDao.create(brandGrades);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The result is null when no grade has this id or the lookup throws.
     */
    public static BrandGradeBean queryBrandGrade(int brandGradeId) {
        CommonDBHelper db = getDBHelper();
        BrandGradeBean brandGradeBean = null;
        try {
            Dao<BrandGradeBean, Integer> brandGradeDao = db.getDao(BrandGradeBean.class);
            brandGradeBean = brandGradeDao.queryForId(brandGradeId);
        } catch (Exception e) {
        }
        return brandGradeBean;
    }

    /******************** 尺寸 ************************************************************/
    public static void saveSize(List<SizeBean> sizeList) {
        // Clearing first means sizes absent from the new list are gone. Because querySizeList
        // takes the same monitor, it cannot read the table between the clear and the insert.
        if (!DataUtil.isEmpty(sizeList)) {
            CommonDBHelper db = getDBHelper();
            synchronized (CommonDBHelper.class) {
                try {
                    Dao<SizeBean, Integer> sizeDao = db.getDao(SizeBean.class);
                    TableUtils.clearTable(sizeDao.getConnectionSource(), SizeBean.class);
                    sizeDao.create(sizeList);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns every size whose kind column equals the argument. The result is null if the query
     * throws.
     */
    public static List<SizeBean> querySizeList(int kind) {
        CommonDBHelper db = getDBHelper();
        synchronized (CommonDBHelper.class) {
            List<SizeBean> list = null;
            try {
                Dao<SizeBean, Integer> sizeDao = db.getDao(SizeBean.class);
                list = sizeDao.queryForEq("kind", kind);
            } catch (Exception e) {
            }
            return list;
        }
    }

    /************* 类型 ***************************************************************/
    public static void saveClothingTypes(List<ClothingTypeBean> categoryBeens) {
        // Clears and refills the table under the class monitor, as saveSize does. Only
        // SQLException is caught here; any other exception reaches the caller.
        if (!DataUtil.isEmpty(categoryBeens)) {
            CommonDBHelper db = getDBHelper();
            synchronized (CommonDBHelper.class) {
                try {
                    Dao<ClothingTypeBean, Integer> clothingTypeDao = db.getDao(ClothingTypeBean.class);
                    TableUtils.clearTable(clothingTypeDao.getConnectionSource(), ClothingTypeBean.class);
                    clothingTypeDao.create(categoryBeens);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The result is null when no clothing type has this id or the lookup throws.
     */
    public static ClothingTypeBean queryClothingTypesById(int categoryId) {
        CommonDBHelper db = getDBHelper();
        synchronized (CommonDBHelper.class) {
            ClothingTypeBean clothingTypeBean = null;
            try {
                Dao<ClothingTypeBean, Integer> clothingTypeDao = db.getDao(ClothingTypeBean.class);
                clothingTypeBean = clothingTypeDao.queryForId(categoryId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return clothingTypeBean;
        }
    }

    /**
     * Returns true only when the count succeeds and finds at least one row. An empty table and a
     * failed count both return false.
     */
    public static boolean exitClothingTypes() {
        CommonDBHelper db = getDBHelper();
        synchronized (CommonDBHelper.class) {
            try {
                Dao<ClothingTypeBean, Integer> clothingTypeDao = db.getDao(ClothingTypeBean.class);
                long count = clothingTypeDao.countOf();
                if (count > 0) return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return false;
        }
    }

}

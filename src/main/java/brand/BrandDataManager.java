package brand;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.SizeBean;
import com.veldelor.goods.db.CommonDBHelper;
import com.veldelor.goods.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The brands and sizes kept on the device (the brand and size tables of CommonDBHelper).
 * A categoryId (the clothing type) of 0 or less means every category.
 */
public class BrandDataManager {

    private static final String PREFS = "brand_data";
    private static final String KEY_LAST_TIME = "brand_last_time";

    /**
     * Saves the brand list and notes when it was saved.
     */
    public static void save(List<BrandBean> list) {
        if (list == null || list.isEmpty()) return;
        CommonDBHelper.saveBrands(list);
        prefs().edit().putLong(KEY_LAST_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * When the brand table was last saved, 0 if never.
     */
    public static long getLastTime() {
        return prefs().getLong(KEY_LAST_TIME, 0L);
    }

    public static long getBrandCount() {
        return CommonDBHelper.brandCount();
    }

    /**
     * The brand with this id if it belongs to the category, else null.
     */
    public static BrandBean getBrand(int id, int categoryId) {
        BrandBean brand = CommonDBHelper.getBrandById(id);
        if (brand == null || !inCategory(brand, categoryId)) return null;
        return brand;
    }

    public static List<BrandBean> getBrandsByCategory(int categoryId) {
        try {
            Dao<BrandBean, Integer> brandDao = CommonDBHelper.getDBHelper().getDao(BrandBean.class);
            return filterCategory(brandDao.queryForAll(), categoryId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Brands whose name or keyword contains the keyword.
     */
    public static List<BrandBean> searchBrands(String keyword, long categoryId) {
        if (TextUtils.isEmpty(keyword)) return new ArrayList<>();
        List<String> words = new ArrayList<>();
        words.add(keyword);
        return searchBrandsByWords(words, categoryId);
    }

    /**
     * Brands whose name or keyword contains any of the words.
     */
    public static List<BrandBean> searchBrandsByWords(List<String> words, long categoryId) {
        List<BrandBean> result = new ArrayList<>();
        if (words == null || words.isEmpty()) return result;
        try {
            Dao<BrandBean, Integer> brandDao = CommonDBHelper.getDBHelper().getDao(BrandBean.class);
            QueryBuilder<BrandBean, Integer> builder = brandDao.queryBuilder();
            Where<BrandBean, Integer> where = builder.where();
            int clauses = 0;
            for (String word : words) {
                if (TextUtils.isEmpty(word)) continue;
                where.like("name", new SelectArg("%" + word + "%"));
                where.like("keyword", new SelectArg("%" + word + "%"));
                clauses += 2;
            }
            if (clauses == 0) return result;
            where.or(clauses);
            result = filterCategory(builder.query(), categoryId);
        } catch (Exception e) {
        }
        return result;
    }

    public static List<SizeBean> getSizes(int type) {
        return CommonDBHelper.querySizeList(type);
    }

    public static void saveSizes(List<SizeBean> sizes) {
        CommonDBHelper.saveSize(sizes);
    }

    private static List<BrandBean> filterCategory(List<BrandBean> brands, long categoryId) {
        List<BrandBean> result = new ArrayList<>();
        if (brands == null) return result;
        for (BrandBean brand : brands) {
            if (inCategory(brand, categoryId)) result.add(brand);
        }
        return result;
    }

    /**
     * category holds the brand's clothing-type ids as a JSON array.
     */
    private static boolean inCategory(BrandBean brand, long categoryId) {
        if (categoryId <= 0) return true;
        if (TextUtils.isEmpty(brand.getCategory())) return false;
        List<String> typeIds = JsonUtil.fromJsonArray(brand.getCategory(), String.class);
        return typeIds != null && typeIds.contains(String.valueOf(categoryId));
    }

    private static SharedPreferences prefs() {
        return AppApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

/*
 * Keeps a most-recent-first history of at most six brands. add removes a matching entry, trims the
 * list to make room, and inserts the new brand at the front. checkDisableBrand looks each stored
 * brand up again through BrandDataManager and drops any entry that is missing or whose status is
 * not 0.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import brand.BrandDataManager;
import com.veldelor.goods.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PackSellBrandHistoryBean implements Serializable {
    private static final int count = 6;
    private List<BrandBean> brands;

    private String toLowcase(String s) {

        if (TextUtils.isEmpty(s)) return s;
        return s.trim().toLowerCase();
    }

    /**
     * Entries are matched by id when the new brand's id is above 0, and by trimmed, lowercased
     * name otherwise. With six entries and no match, index 5 is dropped and the brand goes to
     * index 0. When a match was removed, the size is already below six, so nothing else is
     * dropped. A null brand returns false.
     */
    public boolean add(BrandBean brand) {
        if (null == brand) return false;
        if (null == brands)
            brands = new ArrayList<>();

        if (brands.size() > 0) {
            if (brand.getId() > 0) {
                for (int i = 0; i < brands.size(); i++) {
                    if (brands.get(i).getId() == brand.getId()) {
                        brands.remove(i);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < brands.size(); i++) {
                    BrandBean b = brands.get(i);
                    // A stored entry's name falls back to its extName when the name is empty. It
                    // counts as a match if it equals either the new brand's extName or its name.
                    String name = toLowcase(TextUtils.isEmpty(b.getName()) ? b.getExtName() : b.getName());
                    String inputname = toLowcase(brand.getName());

                    if (TextUtils.equals(name, toLowcase(brand.getExtName())) ||
                            TextUtils.equals(name, inputname)) {
                        brands.remove(i);
                        break;
                    }
                }
            }
        }

        if (brands.size() >= count)
            brands.remove(count - 1);
        brands.add(0, brand);
        return true;
    }

    /**
     * Returns true if at least one entry was removed. Any exception returns false, but removals
     * made before the exception remain in the list.
     */
    public boolean checkDisableBrand(int sourceType) {
        try {
            if (ListUtils.isEmpty(brands)) return false;

            boolean flag = false;
            Iterator<BrandBean> brandIt = brands.iterator();
            while (brandIt.hasNext()) {
                BrandBean brand = BrandDataManager.getBrand(brandIt.next().getId(), sourceType);
                if (null == brand || (null != brand && brand.getStatus() != 0)) {
                    brandIt.remove();
                    flag = true;
                }
            }
            return flag;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Leaves brands as a non-null empty list in both branches.
     */
    public void clear() {
        if (null == brands)
            brands = new ArrayList<>();
        else
            brands.clear();
    }

    public List<BrandBean> getBrands() {
        return brands;
    }

    public void setBrands(List<BrandBean> brands) {
        this.brands = brands;
    }
}

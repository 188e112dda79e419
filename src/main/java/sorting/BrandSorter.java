package sorting;

import android.text.TextUtils;

import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.util.JsonUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders for brand lists.
 */
public class BrandSorter {

    /**
     * Orders brand search results for one clothing type: brands listed under the type come first,
     * then brands with a higher brandOrder, then active brands (status 1). Ties keep their order.
     * A type of 0 or less matches every brand.
     */
    public static class TypeComparator implements Comparator<BrandBean> {
        private final int type;
        private final Map<BrandBean, Boolean> inType = new HashMap<>();

        public TypeComparator(int type) {
            this.type = type;
        }

        @Override
        public int compare(BrandBean b1, BrandBean b2) {
            int result = Boolean.compare(isInType(b2), isInType(b1));
            if (result == 0) {
                result = Integer.compare(b2.getBrandOrder(), b1.getBrandOrder());
            }
            if (result == 0) {
                result = Boolean.compare(b2.getStatus() == 1, b1.getStatus() == 1);
            }
            return result;
        }

        /**
         * category holds the brand's clothing-type ids as a JSON array.
         */
        private boolean isInType(BrandBean brand) {
            if (type <= 0) return true;
            Boolean cached = inType.get(brand);
            if (cached == null) {
                cached = false;
                if (!TextUtils.isEmpty(brand.getCategory())) {
                    List<String> typeIds = JsonUtil.fromJsonArray(brand.getCategory(), String.class);
                    cached = typeIds != null && typeIds.contains(String.valueOf(type));
                }
                inType.put(brand, cached);
            }
            return cached;
        }
    }
}

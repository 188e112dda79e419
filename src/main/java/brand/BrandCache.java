package brand;

import com.veldelor.goods.bean.BrandBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The brand list read from the brand resource package, kept in memory for the app's run.
 */
public class BrandCache {

    private static volatile List<BrandBean> brands = new ArrayList<>();

    public static void setBrands(List<BrandBean> list) {
        brands = list == null ? new ArrayList<BrandBean>() : new ArrayList<>(list);
    }

    public static int getSize() {
        return brands.size();
    }
}

package listener;

import com.veldelor.goods.bean.ExplainingCancerData;

import java.util.List;

/**
 * Result of loading a live room's explaining products.
 */
public interface ProductListener {
    void onLoaded(List<ExplainingCancerData> products);

    void onFailed(String msg);
}

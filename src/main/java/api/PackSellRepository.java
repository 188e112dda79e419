package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.PackSellTradeProgressBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * Pack-sell requests of the trade progress screen (Volley client; screens pass an HttpCallback). Singleton.
 */
public class PackSellRepository extends BaseHttpService {
    private static PackSellRepository instance;

    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String tradeProgressUrl = prefix + "/packSell/tradeProgress";

    private PackSellRepository() {
    }

    public static PackSellRepository getInstance() {
        if (instance == null) {
            instance = new PackSellRepository();
        }
        return instance;
    }

    /** The trade steps of a consigned product (filtId: the product's filter id of the order list). */
    public void loadTradeProgress(long filtId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("filtId", filtId);
        executeJsonRequest(getRequestParam(tradeProgressUrl, map),
                getResultType(ResultType.Type.OBJECT, PackSellTradeProgressBean.class), l);
    }
}

package sellout;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.BaseHttpService;
import com.veldelor.goods.service.PackDeleteApi;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.util.WebRouter;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import event.RefreshEvent;
import toast.ToastUtil;

/**
 * The seller's actions on a consigned product of a detail screen: see the money, open or close
 * bargaining, give the product up. A null screen (detached) does nothing. Done actions post a
 * RefreshEvent so the screens reload.
 */
public class SellOutCheckAgency {

    /** The money of a sold product is shown in the wallet. */
    public void checkMoney(long orderId, long productId, BaseActivity activity) {
        if (activity == null) {
            return;
        }
        WebRouter.INSTANCE.openWalletHome(activity, null);
    }

    /** state 1 opens bargaining, 0 closes it. */
    public void switchBargain(int state, BaseActivity activity, PackSellListOrderBean item) {
        if (activity == null || item == null) {
            return;
        }
        PackDeleteApi.getInstance().switchBargain(state, item.getId(),
                listener(activity, state == 1 ? "已开启议价" : "已关闭议价"));
    }

    /** Gives the product up (it is not sold on), after the seller confirms. */
    public void abandonProduct(long productId, BaseActivity activity) {
        if (activity == null) {
            return;
        }
        activity.showCommonRemind(null, "确定放弃该宝贝吗？", "再想想", null, "放弃",
                v -> REQUESTS.giveUp(productId, listener(activity, null)));
    }

    private RequestListener<ResultObject> listener(BaseActivity activity, String successMsg) {
        activity.showProcessDialog();
        return new HttpCallback<ResultObject>(activity) {
            @Override
            public void error(ErrorBean err) {
                activity.hideProcessDialog();
                ToastUtil.showToast(err.getMsg());
            }

            @Override
            public void success(ResultObject data) {
                activity.hideProcessDialog();
                if (successMsg != null) {
                    ToastUtil.showToast(successMsg);
                }
                EventBus.getDefault().post(new RefreshEvent());
            }
        };
    }

    private static final Requests REQUESTS = new Requests();

    private static class Requests extends BaseHttpService {
        private final String giveUpUrl = AppConfig.apiUrl + AppConfig.apiVersion + "/packSell/giveUp";

        void giveUp(long procId, RequestListener<ResultObject> l) {
            Map<String, Object> map = getMap();
            map.put("procId", procId);
            executeJsonRequest(getRequestParam(giveUpUrl, map), l);
        }
    }
}

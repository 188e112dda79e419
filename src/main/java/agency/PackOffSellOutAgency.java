package agency;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.BaseHttpService;
import com.veldelor.goods.service.PackDeleteApi;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.util.WebRouter;
import toast.ToastUtil;

import java.util.Map;

/**
 * The seller's actions on a consigned product (take it off sale, put it on sale again, switch
 * bargaining, cancel the delivery, delete it, give it up, see the money). Each action that changes
 * the product asks for confirmation first when the host is a BaseFragment, and reports success to
 * the host through PackOffSellCallback.
 */
public class PackOffSellOutAgency {

    public interface PackOffSellCallback {
        void refreshData();

        void c2cUndercarriageSuccess(int position, long productId);

        void c2cPutOnSaleSuccess(int position, long productId);

        void deleteOrderSuccess(int position, long productId);

        void c2cCancelDeliver(int position, long orderId);
    }

    private final PackOffSellCallback callback;

    public PackOffSellOutAgency(PackOffSellCallback callback) {
        this.callback = callback;
    }

    private BaseFragment host() {
        return callback instanceof BaseFragment ? (BaseFragment) callback : null;
    }

    /** Runs action after the user confirms message; without a fragment host it runs at once. */
    private void confirm(String message, String confirmText, Runnable action) {
        BaseFragment host = host();
        if (host == null) {
            action.run();
            return;
        }
        host.showCommonRemind(null, message, "再想想", null, confirmText, v -> action.run());
    }

    private RequestListener<ResultObject> listener(final String successMsg, final Runnable onSuccess) {
        final BaseFragment host = host();
        if (host != null) {
            host.showProcessDialog();
        }
        return new HttpCallback<ResultObject>(host) {
            @Override
            public void error(ErrorBean err) {
                if (host != null) {
                    host.hideProcessDialog();
                }
                ToastUtil.showToast(err.getMsg());
            }

            @Override
            public void success(ResultObject data) {
                if (host != null) {
                    host.hideProcessDialog();
                }
                if (successMsg != null) {
                    ToastUtil.showToast(successMsg);
                }
                onSuccess.run();
            }
        };
    }

    /** Takes the product off sale; with bargaining open the warning says the offers end too. */
    public void undercarriage(boolean opBargain, final int position, final long productId) {
        confirm(opBargain ? "宝贝正在议价中，下架后议价将关闭，确定下架吗？" : "确定下架宝贝吗？", "下架",
                () -> REQUESTS.send(REQUESTS.undercarriageUrl, productId,
                        listener("下架成功", () -> callback.c2cUndercarriageSuccess(position, productId))));
    }

    public void putOnSale(final int position, final long productId) {
        confirm("确定重新上架宝贝吗？", "上架", () -> PackDeleteApi.getInstance().putOnSale(productId,
                listener("上架成功", () -> callback.c2cPutOnSaleSuccess(position, productId))));
    }

    /** Puts a product that was taken off sale on sale again. */
    public void reSale(int position, long productId) {
        putOnSale(position, productId);
    }

    /** state 1 opens bargaining, 0 closes it. */
    public void switchBargain(int state, long productId) {
        PackDeleteApi.getInstance().switchBargain(state, productId, listener(state == 1 ? "已开启议价" : "已关闭议价", callback::refreshData));
    }

    public void cancelDeliver(final int position, final long orderId) {
        confirm("确定取消发货吗？", "取消发货", () -> PackDeleteApi.getInstance().cancelDelivery(orderId,
                listener("已取消发货", () -> callback.c2cCancelDeliver(position, orderId))));
    }

    public void deleteOrder(final int position, final long productId, int source) {
        confirm("确定删除宝贝吗？", "删除", () -> PackDeleteApi.getInstance().deleteProduct(productId, source,
                listener("删除成功", () -> callback.deleteOrderSuccess(position, productId))));
    }

    /** Gives up the product (it is not sold on). */
    public void giveUp(final long productId) {
        confirm("确定放弃该宝贝吗？", "放弃", () -> REQUESTS.send(REQUESTS.giveUpUrl, productId,
                listener(null, callback::refreshData)));
    }

    /** The money of a sold product is shown in the wallet. */
    public void viewMoney(long orderId, long productId) {
        BaseFragment host = host();
        if (host != null && host.getContext() != null) {
            WebRouter.INSTANCE.openWalletHome(host.getContext(), null);
        }
    }

    public void lookIncomeMoney(long orderId, long productId) {
        viewMoney(orderId, productId);
    }

    private static final Requests REQUESTS = new Requests();

    /** The two actions no API class of the tree sends. */
    private static class Requests extends BaseHttpService {
        private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
        final String undercarriageUrl = prefix + "/packSell/undercarriage";
        final String giveUpUrl = prefix + "/packSell/giveUp";

        void send(String url, long procId, RequestListener<ResultObject> l) {
            Map<String, Object> map = getMap();
            map.put("procId", procId);
            executeJsonRequest(getRequestParam(url, map), l);
        }
    }
}

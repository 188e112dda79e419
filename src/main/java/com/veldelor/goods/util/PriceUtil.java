/*
 * Computes the money total for a list of sell-order screen items, where each handled item counts
 * as either kept (flag true) or cancelled (flag false). selectAllMoney and cancelAllMoney set
 * every handled item's flag and return the matching total. calTotalMoney sums the current mix of
 * flags, and isAllNoChecked tests whether no item is flagged. Cancelled items subtract a return
 * price read from AppConfig.baseConfig.
 */
package com.veldelor.goods.util;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.SellDetailBean;

import java.util.List;

public class PriceUtil {

    //取消全部金额判断
    public static float cancelAllMoney(List<SellDetailBean.ScreenData> screenDataList){
        float total = 0f;
        for(SellDetailBean.ScreenData data : screenDataList){
            if(!data.isHandled()) continue;
            data.setFlag(false);
            // Rejected items (reject 1) cost the reject return price and all others the accept
            // price. For example, with a reject price of 5 and an accept price of 3, one of each
            // gives -8, which a maximum of 6 caps at -6.
            total -= data.getReject() == 1 ? AppConfig.baseConfig.getRejectReturnPrice() : AppConfig.baseConfig.getAcceptReturnPrice();
        }
        float maxReturnPrice = AppConfig.baseConfig.getMaxReturnPrice();
        if(total < -maxReturnPrice){
            total = -maxReturnPrice;
        }
        return total;
    }

    //全选金额判断
    public static float selectAllMoney(List<SellDetailBean.ScreenData> screenDataList){
        float total = 0f;
        for(SellDetailBean.ScreenData data : screenDataList){
            if(!data.isHandled()) continue;
            data.setFlag(true);
            // Only items with reject 0 add their cost price; rejected items add nothing but are
            // still flagged.
            total += data.getReject() == 0 ? data.getCostPrice() : 0f;
        }
        return total;
    }

    /**
     * 计算订单总额
     *
     * @return 真实总额
     */
    public static float calTotalMoney(List<SellDetailBean.ScreenData> screenDataList) {
        float total = 0f;
        for (SellDetailBean.ScreenData data : screenDataList) {
            if (!data.isHandled()) continue;
            if (data.getFlag()) {
                total += data.getReject() == 0 ? data.getCostPrice() : 0f;
            } else {
                total -= data.getReject() == 1 ? AppConfig.baseConfig.getRejectReturnPrice() : AppConfig.baseConfig.getAcceptReturnPrice();
            }
        }
        // Only a negative total is capped; a positive total from kept items is returned as is.
        if (total < 0) {
            float maxReturnPrice = AppConfig.baseConfig.getMaxReturnPrice();
            if (total < -maxReturnPrice) {
                total = -maxReturnPrice;
            }
        }
        return total;
    }

    public static boolean isAllNoChecked(List<SellDetailBean.ScreenData> screenDataList) {
        for (SellDetailBean.ScreenData data : screenDataList) {
            // Unlike the totals, this checks every item, handled or not.
            if (data.isFlag()) {
                return false;
            }
        }
        return true;
    }
}

package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BankBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * The user's payout accounts (type 2 Alipay, 3 bank card): adding one and changing one. The
 * reply holds the saved account. Keys as in BankService, plus the card's region and branch.
 */
public class AccountApi extends BaseHttpService {
    private static AccountApi instance;

    public static AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    private AccountApi() {
    }

    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String addAccountUrl = prefix + "/account/add";
    private final String updateAccountUrl = prefix + "/account/update";

    public void addAccount(int type, int bankId, String accountNo, String realName, String region,
                           String openBankName, int isDefault, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        putAccount(map, type, bankId, accountNo, realName, region, openBankName, isDefault);
        executeJsonRequest(getRequestParam(addAccountUrl, map),
                getResultType(ResultType.Type.OBJECT, BankBean.class), l);
    }

    public void updateAccount(int id, int type, int bankId, String accountNo, String realName, String region,
                              String openBankName, int isDefault, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", id);
        putAccount(map, type, bankId, accountNo, realName, region, openBankName, isDefault);
        executeJsonRequest(getRequestParam(updateAccountUrl, map),
                getResultType(ResultType.Type.OBJECT, BankBean.class), l);
    }

    private void putAccount(Map<String, Object> map, int type, int bankId, String accountNo, String realName,
                            String region, String openBankName, int isDefault) {
        map.put("type", type);
        map.put("bank", bankId);
        map.put("bankNo", accountNo);
        map.put("realName", realName);
        map.put("region", region);
        map.put("branch", openBankName);
        map.put("default", isDefault);
    }
}

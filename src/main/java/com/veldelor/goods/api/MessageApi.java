package com.veldelor.goods.api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.MsgBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * The user's message list of the older screens, a page at a time; the reply data is a list of
 * MsgBean. Screens pass an HttpCallback.
 */
public class MessageApi extends BaseHttpService {
    private static MessageApi instance;

    public static MessageApi getInstance() {
        if (instance == null) {
            instance = new MessageApi();
        }
        return instance;
    }

    private MessageApi() {
    }

    private final String messageListUrl = AppConfig.apiUrl + AppConfig.apiVersion + "/message/list";
    private final String readMessageUrl = AppConfig.apiUrl + AppConfig.apiVersion + "/message/read";

    /**
     * lastId is the id of the last message already shown (0 for the first page).
     */
    public void getMessageList(int page, int pageSize, long lastId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("lastId", lastId);
        executeJsonRequest(getRequestParam(messageListUrl, map), getResultType(ResultType.Type.ARRAY, MsgBean.class), l);
    }

    /** Marks one message read; l may be null when the answer is not needed. */
    public void readMessage(long messageId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("messageId", messageId);
        executeJsonRequest(getRequestParam(readMessageUrl, map), l);
    }

    /**
     * The path, after UrlConfig.shareBaseUrl, of the page that shares the app with friends (the
     * same page as AppConfig.shareZhiEr2Friends); a non-empty query is added after "?".
     */
    public String getShareLink(String query) {
        return query == null || query.isEmpty() ? "/share/index" : "/share/index?" + query;
    }
}

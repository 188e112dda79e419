/*
 * Supplies the request pipeline that every api class here goes through. createParams gives the
 * base parameter map, createRequest or createUploadRequest signs that map and wraps it in
 * RequestParams, and a ParseConfig factory says how to read the reply. sendRequest or
 * executeDirect then passes the request and the ParseConfig to RequestManager. Callers must fill
 * the map before building the request, because signing happens while the request object is
 * created.
 */
package app.api;

import com.alibaba.fastjson.TypeReference;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.http.ParseConfig;
import com.veldelor.goods.http.RequestManager;
import com.veldelor.goods.http.RequestOptions2;
import com.veldelor.goods.http.RequestParams;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.SignUtils;
import com.veldelor.goods.util.RequestParamsBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BaseApi {

    /**
     * Passes a null ParseConfig, so no bean class is named for the reply.
     */
    protected void sendSimple(RequestParams params, ResultCallback<ResultObject> callback) {
        sendRequest(params, null, callback);
    }

    public void executeRequest(RequestParams params, ParseConfig parseConfig,
                                RequestOptions2 options,
                                ResultCallback<ResultObject> callback) {
        RequestManager.getInstance().request(params, parseConfig, options, callback);
    }

    /**
     * Every typed send in the subclasses goes through here with null RequestOptions2.
     */
    protected void sendRequest(RequestParams params, ParseConfig parseConfig,
                               ResultCallback<ResultObject> callback) {
        executeRequest(params, parseConfig, null, callback);
    }

    /**
     * Unlike sendRequest, this routes through RequestManager's requestOnFallbackQueue and takes no
     * options; UserApi uses it for the avatar upload.
     */
    public void executeDirect(RequestParams params, ParseConfig parseConfig, ResultCallback<ResultObject> callback) {
        RequestManager.getInstance().requestOnFallbackQueue(params, parseConfig, callback);
    }

    protected String getServerUrl() {
        return AppConfig.acsUrl;
    }

    public Map<String, Object> createParams() {
        return RequestParamsBuilder.INSTANCE.buildObjectParams();
    }

    /**
     * The map goes to SignUtils.addSign before RequestParams is built, so signing works on the map
     * as it stands at that moment. Parameters put into the map after this call never pass through
     * that step.
     */
    public RequestParams createRequest(int method, String url, Map<String, Object> params) {
        SignUtils.addSign(params, true, method);
        RequestParams requestParams = new RequestParams(method, url, params);
        return requestParams;
    }

    protected RequestParams createPostRequest(String url, Map<String, Object> params) {
        return createRequest(1, url, params);
    }

    /**
     * Always uses method code 1, and signs with false as the second flag where createRequest
     * passes true. The picture is attached under the file key "pic".
     */
    public RequestParams createUploadRequest(String url, Map<String, Object> params, File picture) {
        SignUtils.addSign(params, false, 1);
        RequestParams requestParams = new RequestParams(1, url, params);
        Map<String, File> files = new HashMap<>();
        files.put("pic", picture);
        requestParams.setFiles(files);
        return requestParams;
    }

    protected ParseConfig createTypedResultType(ParseConfig.ParseType parseType, ParseConfig.ResultCount resultCount, TypeReference<?> typeReference) {
        return new ParseConfig(parseType, resultCount, typeReference);
    }

    public ParseConfig createResultType(ParseConfig.ParseType parseType, ParseConfig.ResultCount resultCount, Class result) {
        return new ParseConfig(parseType, resultCount, result);
    }

    public ParseConfig createSimpleResultType(ParseConfig.ParseType parseType, Class result) {
        return new ParseConfig(parseType, result);
    }

    /**
     * Joins AppConfig.apiUrl and apiVersion with no separator; subclasses append paths that start
     * with a slash.
     */
    protected String getApiPrefix() {
        return AppConfig.apiUrl + AppConfig.apiVersion;
    }
}

/*
 * Runs the Retrofit calls of the API singletons and turns every outcome into doSuccess or doError
 * on a ResultCallback. A body with code 100000 counts as success. Transport failures, error
 * statuses and any other code go to doError, and code 999999 also opens the verify-fail dialog, at
 * most about once per second. It also builds the common parameter map each request starts from and
 * turns parameters into multipart text parts.
 */
package api;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;
import com.veldelor.goods.ui.widget.dialog.UserVerifyFailDialog;
import com.veldelor.goods.util.JsonUtil;
import com.veldelor.goods.util.RequestParamsBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BaseRequest {

    /**
     * Held per instance, so each API singleton throttles the dialog on its own.
     */
    private long lastVerifyDialogTime = 0;

    <T> void enqueue(final ResultCallback<T> callback, Call<Result<T>> call) {
        // A null call sends nothing and never reaches the callback.
        if (call == null) return;
        call.enqueue(new Callback<Result<T>>() {

            @Override
            public void onFailure(Call<Result<T>> call, Throwable t) {
                // Transport failures reach the callback as code -1 with a fixed message, and the
                // verify check is skipped.
                Result<T> result = new Result<T>();
                result.setCode(-1);
                result.setMsg("服务器错误");
                if (callback != null) {
                    callback.doError(result);
                }
            }

            @Override
            public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
                Result<T> result = response.body();
                if (result != null && result.getCode() == 100000) {
                    if (callback != null) {
                        callback.doSuccess(result);
                    }
                } else {
                    // The body is null for non-2xx statuses, so the error body is parsed instead.
                    if (result == null) {
                        result = parseBody(response);
                    }
                    // If that fails too, an empty Result carrying the fixed message is reported,
                    // so doError never receives null.
                    if (result == null) {
                        result = new Result<>();
                        result.setMsg("服务器错误");
                    }
                    if (callback != null) {
                        callback.doError(result);
                    }
                    handleVerifyFail(result);
                }
            }

            // 业务失败时尝试从错误响应体中解析结果
            private Result<T> parseBody(Response<Result<T>> response) {
                try {
                    ResponseBody resp = response.errorBody();
                    String content = null;
                    if (resp != null) {
                        content = resp.string();
                    }
                    if (!TextUtils.isEmpty(content)) {
                        return JsonUtil.fromJsonWithTypeRefSafe(content, new TypeReference<Result<T>>() {
                        });
                    }
                } catch (Exception e) {
                }
                return null;
            }
        });
    }

    Map<String, Object> getCommonParams() {
        // A new map is made on each call, so callers can add or remove keys without affecting
        // other requests.
        Map<String, Object> map = new HashMap<>();
        Map<String, ?> params = RequestParamsBuilder.INSTANCE.buildObjectParams();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    Map<String, RequestBody> toRequestBodies(Map<String, Object> params) {
        Map<String, RequestBody> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each value becomes a text part with no media type, and String.valueOf turns a null
            // value into the text null.
            RequestBody body = RequestBody.create(null, String.valueOf(entry.getValue()));
            map.put(entry.getKey(), body);
        }
        return map;
    }

    private <T> void handleVerifyFail(Result<T> result) {
        if (result != null && result.getCode() == 999999) {
            // Repeats within 1000 ms are suppressed: failures at 0 ms and 400 ms open one dialog,
            // and a third at 1200 ms opens another.
            if (System.currentTimeMillis() - lastVerifyDialogTime <= 1000) {
                return;
            }
            lastVerifyDialogTime = System.currentTimeMillis();
            UserVerifyFailDialog.startIntent(result.getCode() + "", "", 0);
        }
    }
}

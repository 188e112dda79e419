/*
 * Singleton that offers generic POST, GET, PUT, DELETE and picture upload to any URL the caller
 * gives. Each method starts from the common parameters and lays the caller's params over them, so
 * caller keys win. It then sends the call through the shared enqueue handling with an untyped
 * Object result.
 */
package api;

import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class UploadApi extends BaseRequest {

    private static UploadApi instance;
    private api2.MiscApi uploadService = null;

    private UploadApi() {
        uploadService = NetworkClient.getInstance().getBaseRetrofit().create(api2.MiscApi.class);
    }

    public static UploadApi getInstance() {
        if (instance == null) {
            instance = new UploadApi();
        }
        return instance;
    }


    public void post(String url, Map<String, Object> params, ResultCallback<Object> callback) {
        Map<String, Object> paramsMap = getCommonParams();
        // Null or empty params leave only the common parameters.
        if (params != null && params.size() > 0) {
            paramsMap.putAll(params);
        }
        Call<Result<Object>> call = uploadService.submitForm(url, paramsMap);
        enqueue(callback, call);
    }

    public void getWithCache(String url, long maxAge, Map<String, Object> params, ResultCallback<Object> callback) {
        Map<String, Object> paramsMap = getCommonParams();
        if (params != null && params.size() > 0) {
            paramsMap.putAll(params);
        }
        Map<String, String> cacheMap = new HashMap<>();
        // maxAge is in seconds, as HTTP Cache-Control expects: 60 yields "public, max-age=60".
        // Zero or a negative value sends no header at all.
        if (maxAge > 0) {
            cacheMap.put("Cache-Control", "public, max-age=" + maxAge);
        }
        // The header map is passed as its own argument, separate from the query parameters.
        Call<Result<Object>> call = uploadService.queryWithParams(url, cacheMap, paramsMap);
        enqueue(callback, call);
    }

    public void put(String url, Map<String, Object> params, ResultCallback<Object> callback) {
        Map<String, Object> paramsMap = getCommonParams();
        if (params != null && params.size() > 0) {
            paramsMap.putAll(params);
        }
        Call<Result<Object>> call = uploadService.updateResource(url, paramsMap);
        enqueue(callback, call);
    }

    public void delete(String url, Map<String, Object> params, ResultCallback<Object> callback) {
        Map<String, Object> paramsMap = getCommonParams();
        if (params != null && params.size() > 0) {
            paramsMap.putAll(params);
        }
        Call<Result<Object>> call = uploadService.deleteResource(url, paramsMap);
        enqueue(callback, call);
    }

    /**
     * 上传图片
     */
    public void uploadPicture(String url, Map<String, Object> params, String filePath, ResultCallback<Object> callback) {
        Map<String, Object> paramsMap = getCommonParams();
        if (params != null && params.size() > 0) {
            paramsMap.putAll(params);
        }
        // filePath must not be null, because new File throws NullPointerException on null.
        File file = new File(filePath);
        // Every parameter, numbers included, becomes a text part named by its key through
        // toRequestBodies.
        Map<String, RequestBody> partMap = toRequestBodies(paramsMap);
        // The file is sent as raw bytes whatever its type, in the part named pic, with the file's
        // own name as the filename.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("pic", file.getName(), requestBody);
        Call<Result<Object>> call = uploadService.uploadFile(url, partMap, part);
        enqueue(callback, call);
    }


}

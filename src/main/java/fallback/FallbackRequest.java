package fallback;

import com.android.volley.Response;
import com.veldelor.goods.http.JsonResultRequest;
import com.veldelor.goods.http.ParseConfig;
import com.veldelor.goods.http.RequestParams;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.multipart.MultiPartRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A JsonResultRequest for the fallback queue that also carries the files of its RequestParams,
 * so FallbackHttpStack sends them as multipart parts.
 */
public class FallbackRequest extends JsonResultRequest implements MultiPartRequest {

    public FallbackRequest(RequestParams params, ParseConfig config,
                           Response.Listener<ResultObject> listener,
                           Response.ErrorListener errorListener) {
        super(params, config, null, listener, errorListener);
    }

    @Override
    public void addFileUpload(String key, File file) {
        Map<String, File> files = getRequest().getFiles();
        if (files == null) {
            files = new HashMap<>();
            getRequest().setFiles(files);
        }
        files.put(key, file);
    }

    @Override
    public void addStringUpload(String key, String content) {
        getRequest().getParams().put(key, content);
    }

    @Override
    public Map<String, Object> getStringUploads() {
        return getRequest().getParams();
    }

    @Override
    public Map<String, File> getFileUploads() {
        return getRequest().getFiles();
    }
}

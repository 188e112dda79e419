/*
 * Downloads files without the shared Result handling. download enqueues the request and passes the
 * raw Response to DownloadCallback.onResponse, and the caller then streams it to disk with
 * writeToFile. writeToFile creates missing folders and copies the body in 10240-byte chunks. It
 * then reports onDownloadSuccess or onFail, and it closes the output stream, the input stream and
 * the body whatever happened.
 */
package api;

import com.veldelor.goods.httpbase.NetworkClient;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***********
 * 不根据通用响应结构处理
 **********/
public class DownloadApi {

    private static DownloadApi instance;
    private final api2.FileApi downloadService = NetworkClient.getInstance().getBaseRetrofit().create(api2.FileApi.class);

    private DownloadApi() {
    }

    public static DownloadApi getInstance() {
        if (instance == null) {
            instance = new DownloadApi();
        }
        return instance;
    }

    /**
     * 把文件写到本地
     */
    public void writeToFile(File file, Response<ResponseBody> response, DownloadCallback callback) {
        // Declared before try so that finally can close whatever was opened, even if an earlier
        // step threw.
        BufferedOutputStream bos = null;
        InputStream is = null;
        try {
            //判断文件夹是否存在,如果不存在则创建文件夹
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // An existing file is kept, and FileOutputStream then truncates it, so the
                // download replaces its contents.
                file.createNewFile();
            }
            bos = new BufferedOutputStream(new FileOutputStream(file));
            is = response.body().byteStream();

            byte[] buff = new byte[10240];
            int len;
            // read returns -1 at end of stream. Only len bytes of each read are written, because
            // the last chunk is usually shorter than the buffer.
            while ((len = is.read(buff, 0, buff.length)) != -1) {
                bos.write(buff, 0, len);
            }
            bos.flush();
            if (callback != null) {
                callback.onDownloadSuccess(file);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(e);
            }
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
            try {
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            } catch (Exception e) {
            }
        }
    }

    public void download(String fileRemotePath, DownloadCallback callback) {
        Call<ResponseBody> call = downloadService.downloadFile(fileRemotePath);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callback != null) {
                    callback.onFail(t);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // HTTP error statuses also land here rather than in onFailure, so the callback has
                // to check the response itself.
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    public interface DownloadCallback {

        void onDownloadSuccess(File file);

        void onFail(Throwable t);

        void onResponse(Response<ResponseBody> response);

    }
}

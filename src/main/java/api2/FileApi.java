/*
 * Fetches a file by full URL and streams the body instead of buffering it in memory.
 */
package api2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface FileApi {
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}

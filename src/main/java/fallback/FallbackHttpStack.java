package fallback;

import com.veldelor.goods.http.MessageSaveCallback;
import com.veldelor.goods.httpbase.NetworkClient;

/**
 * Network stack of RequestManager's fallback queue: the HTTP/1.1 client of NetworkClient.
 */
public class FallbackHttpStack extends MessageSaveCallback {

    public FallbackHttpStack() {
        super(NetworkClient.getInstance().getHttp11Client());
    }
}

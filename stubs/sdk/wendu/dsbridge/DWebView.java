// Stand-in for DSBridge's wendu.dsbridge.DWebView (the project's X5 variant): a WebView with a
// two-way bridge to the page, written here from how the app uses it.
// Page to app: the page calls window._dsbridge.call(method, args), args being a JSON text
// {"data": value, "_dscbstub": "callbackName"}; method is "name" or "namespace.name", the
// namespace being the one given to addJavascriptObject. The object's public method name(Object)
// or name(Object, CompletionHandler) is called; a completion calls window[callbackName](value).
// App to page: callHandler(name, args) calls window[name](...args), through
// window._handleMessageFromNative when the page defines it.
// Links go to the registered IUriRouter (the app's web view clients call router).
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.router.IUriRouter;
import wendu.dsbridge.router.RouterParams;

public class DWebView extends WebView {

    public interface OnLoadedCompleteListener {
        void onLoaded(WebView view, String url);

        void onLoadFail();
    }

    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnLoadedCompleteListener loadedCompleteListener;
    private IUriRouter uriRouter;
    private AppCompatActivity activity;
    private boolean loadError;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void setAppCompatActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setOnLoadedCompleteListener(OnLoadedCompleteListener listener) {
        this.loadedCompleteListener = listener;
    }

    public void registerRouter(IUriRouter router) {
        this.uriRouter = router;
    }

    /** Hands a link the page opened to the registered router. */
    public void router(String url) {
        if (uriRouter == null || url == null) return;
        uriRouter.router(new RouterParams(url), activity != null ? activity : getContext());
    }

    public void onPageFinished(WebView view, String url) {
        if (loadedCompleteListener != null && !loadError) {
            loadedCompleteListener.onLoaded(view, url);
        }
        loadError = false;
    }

    public void onReceivedError() {
        loadError = true;
        if (loadedCompleteListener != null) {
            loadedCompleteListener.onLoadFail();
        }
    }

    /** namespace null or "" puts the object's methods at the top level. */
    public void addJavascriptObject(Object object, String namespace) {
        if (object == null) return;
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public <T> void callHandler(String method, Object[] args, final OnReturnValue<T> handler) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object a : args) array.put(a);
        }
        String call = "(function(){var f=window._handleMessageFromNative;"
                + "if(typeof f==='function'){return f(" + JSONObject.quote(method) + "," + array + ");}"
                + "var g=window[" + JSONObject.quote(method) + "];"
                + "return typeof g==='function'?g.apply(null," + array + "):undefined;})()";
        evaluate(call, handler);
    }

    /** Tells handler whether the page has a function of that name. */
    public void hasJavascriptMethod(String name, final OnReturnValue<Boolean> handler) {
        evaluate("typeof window[" + JSONObject.quote(name) + "]==='function'", new OnReturnValue<Object>() {
            @Override
            public void onValue(Object value) {
                if (handler != null) handler.onValue("true".equals(String.valueOf(value)));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void evaluate(final String script, final OnReturnValue<T> handler) {
        Runnable r = () -> evaluateJavascript(script, value -> {
            if (handler != null) handler.onValue((T) value);
        });
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mainHandler.post(r);
    }

    private void reply(final String callback, final Object value, final boolean last) {
        if (callback == null) return;
        String v = value == null ? "null" : (value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value));
        String script = "(function(){var f=window[" + JSONObject.quote(callback) + "];if(typeof f==='function'){f(" + v + ");}"
                + (last ? "try{delete window[" + JSONObject.quote(callback) + "];}catch(e){}" : "") + "})()";
        evaluate(script, null);
    }

    private Method findMethod(Object target, String name) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && (m.getParameterTypes().length == 1 || m.getParameterTypes().length == 2)) {
                return m;
            }
        }
        return null;
    }

    /** What the page sees as window._dsbridge. */
    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            String namespace = "";
            String name = methodName;
            int dot = methodName.lastIndexOf('.');
            if (dot > 0) {
                namespace = methodName.substring(0, dot);
                name = methodName.substring(dot + 1);
            }
            Object target = javascriptObjects.get(namespace);
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                Method method = target == null ? null : findMethod(target, name);
                if (method == null) {
                    return ret.toString();
                }
                Object data = null;
                String callback = null;
                if (argStr != null && !argStr.isEmpty()) {
                    JSONObject args = new JSONObject(argStr);
                    data = args.opt("data");
                    callback = args.optString("_dscbstub", null);
                }
                if (data == JSONObject.NULL) data = null;
                Object result;
                if (method.getParameterTypes().length == 2) {
                    final String cb = callback;
                    result = method.invoke(target, data, new CompletionHandler<Object>() {
                        @Override
                        public void complete(Object retValue) {
                            reply(cb, retValue, true);
                        }

                        @Override
                        public void complete() {
                            reply(cb, null, true);
                        }

                        @Override
                        public void setProgressData(Object value) {
                            reply(cb, value, false);
                        }
                    });
                } else {
                    result = method.invoke(target, data);
                }
                ret.put("code", 0);
                ret.put("data", result == null ? JSONObject.NULL : result);
            } catch (Exception e) {
                // The page gets code -1.
            }
            return ret.toString();
        }
    }
}

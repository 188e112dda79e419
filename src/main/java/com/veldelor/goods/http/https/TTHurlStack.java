package com.veldelor.goods.http.https;

import com.android.volley.toolbox.HurlStack;

/**
 * The HTTP stack of VolleyClient's JSON queue: Volley's HttpURLConnection stack with the system's
 * TLS settings.
 */
public class TTHurlStack extends HurlStack {
}

package com.veldelor.goods.http.upload;

import com.android.volley.Response;
import com.veldelor.goods.http.RequestParam;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.http.multipart.XPMultiPartRequest;

/**
 * An upload sent on VolleyClient's upload queue; the parts and the reply are handled as in
 * XPMultiPartRequest.
 */
public class CommonMultiPartRequest extends XPMultiPartRequest {

    public CommonMultiPartRequest(RequestParam param, ResultType resultType,
                                  Response.Listener<ResultObject> listener, Response.ErrorListener errorListener) {
        super(param, resultType, listener, errorListener);
    }
}

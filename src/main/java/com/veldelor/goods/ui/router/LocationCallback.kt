/*
 * Turns location callbacks into a JSON reply for JavaScript with latitude and longitude as
 * strings. A received location is also saved in LastLocationHolder. Failure and timeout both
 * answer "0" for each coordinate.
 */
package com.veldelor.goods.ui.router

import app.util.GsonUtils
import com.veldelor.goods.app.location.LastLocationHolder
import com.veldelor.goods.bean.MyLocalation
import wendu.dsbridge.CompletionHandler

class LocationCallback(val function: CompletionHandler<Any>?) : com.veldelor.goods.app.location.LocationCallback{
    override fun onLocationReceived(localation: MyLocalation?) {
        LastLocationHolder.setLastLocation(localation)
        val data = HashMap<String, String>()
        // A null location is still saved and answered, but as an empty JSON object with no
        // coordinates.
        if (localation != null) {
            // Values go out as strings: for example, latitude 31.23 becomes "31.23".
            data["latitude"] = localation.latitude.toString()
            data["longitude"] = localation.longitude.toString()
        }
        function?.complete(GsonUtils.toJson(data))
    }

    override fun onLocationFailed(msg: String?) {
        val data = HashMap<String, String>()
        data["latitude"] = "0"
        data["longitude"] = "0"
        function?.complete(GsonUtils.toJson(data))
    }

    override fun onLocationTimeout(msg: String?) {
        val data = HashMap<String, String>()
        data["latitude"] = "0"
        data["longitude"] = "0"
        // Unlike the other two paths, the timeout reply goes through onComplete with a false flag.
        function?.onComplete(GsonUtils.toJson(data), false)
    }
}

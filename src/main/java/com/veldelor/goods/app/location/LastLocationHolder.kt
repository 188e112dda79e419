/*
 * Keeps the most recent MyLocalation in a single process-wide field that starts as null; callers
 * read and overwrite it through the getter and setter.
 */
package com.veldelor.goods.app.location

import android.content.Context
import com.veldelor.goods.bean.MyLocalation

object LastLocationHolder {

    private var lastLocation:MyLocalation ?= null

    fun prepare(context: Context,gmsPrior:Boolean){
    }

    fun getLastLocation(): MyLocalation?{
        return lastLocation
    }

    fun setLastLocation(lastLocation: MyLocalation?){
        this.lastLocation = lastLocation
    }
}

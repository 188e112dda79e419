/*
 * Declares two callbacks: one takes nullable HomeAtmosphereInfo, the other an isUp flag.
 */
package com.veldelor.goods.ui.fragment.home

import com.veldelor.goods.bean.HomeAtmosphereInfo

interface HomeAtmosphereListener {
    fun callHomeAtmosphereInfo( atmosphereInfo: HomeAtmosphereInfo?)
    fun isShowHideMainTabStoreBlistering(isUp:Boolean)
}
